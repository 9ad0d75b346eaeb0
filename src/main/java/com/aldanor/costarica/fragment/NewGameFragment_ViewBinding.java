/*
 * Connects a NewGameFragment to its inflated layout. The constructor looks up the players list,
 * the not-enough-players message and the start button into the fragment's fields. It attaches
 * click listeners to the start and cancel views that call onStartGame and onCancel. The two
 * clickable views are kept in fields so that unbind can detach their listeners, and unbind works
 * only once per instance.
 */
package com.aldanor.costarica.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;

import com.aldanor.islarica.R;

import unnamed.DebouncingOnClickListener;
import unnamed.ViewFinder;

public class NewGameFragment_ViewBinding implements Unbinder {
  private NewGameFragment target;

  private View viewStartGame;

  private View viewCancel;

  /**
   * target is final so the anonymous listeners below can capture it. The start view is found once
   * and serves both as the startGameBtn field and as the click source.
   */
  public NewGameFragment_ViewBinding(final NewGameFragment target, View source) {
    this.target = target;

    View view;
    target.playersList = ViewFinder.findRequiredViewAsType(source, R.id.players_list, "field 'playersList'", RecyclerView.class);
    target.noEnoughPlayersMsg = ViewFinder.findRequiredViewAsType(source, R.id.no_enough_players, "field 'noEnoughPlayersMsg'", TextView.class);
    view = ViewFinder.findRequiredView(source, R.id.start_game, "field 'startGameBtn' and method 'onStartGame'");
    target.startGameBtn = ViewFinder.castView(view, R.id.start_game, "field 'startGameBtn'", Button.class);
    viewStartGame = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onStartGame();
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.cancel, "method 'onCancel'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onCancel();
      }
    });
  }

  @Override
  public final void unbind() {
    NewGameFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.playersList = null;
    target.noEnoughPlayersMsg = null;
    target.startGameBtn = null;

    viewStartGame.setOnClickListener(null);
    viewStartGame = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
