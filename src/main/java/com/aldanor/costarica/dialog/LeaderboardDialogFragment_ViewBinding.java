/*
 * Wires LeaderboardDialogFragment's two lists and achievements title to views in the inflated
 * layout. It routes clicks on the new_game and close views to the fragment's startNewGame and
 * close methods. The two view references are kept so that unbind can detach those listeners. A
 * second unbind throws IllegalStateException.
 */
package com.aldanor.costarica.dialog;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.aldanor.islarica.R;

import unnamed.DebouncingOnClickListener;
import unnamed.ViewFinder;

public class LeaderboardDialogFragment_ViewBinding implements Unbinder {
  private LeaderboardDialogFragment target;

  /**
   * Kept only so unbind can remove the listener set on it.
   */
  private View view2;

  private View view3;

  public LeaderboardDialogFragment_ViewBinding(final LeaderboardDialogFragment target,
      View source) {
    this.target = target;

    target.playersList = ViewFinder.findRequiredViewAsType(source, R.id.players_list, "field 'playersList'", RecyclerView.class);
    target.achievementsTitle = ViewFinder.findRequiredViewAsType(source, R.id.achievements_title, "field 'achievementsTitle'", TextView.class);
    target.achievementsList = ViewFinder.findRequiredViewAsType(source, R.id.achievements_list, "field 'achievementsList'", RecyclerView.class);
    view2 = ViewFinder.findRequiredView(source, R.id.new_game, "method 'startNewGame'");
    // The anonymous listener captures target, which is why the constructor parameter is final.
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.startNewGame();
      }
    });
    view3 = ViewFinder.findRequiredView(source, R.id.close, "method 'close'");
    view3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.close();
      }
    });
  }

  @Override
  public final void unbind() {
    LeaderboardDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.playersList = null;
    target.achievementsTitle = null;
    target.achievementsList = null;

    // Removing the listeners stops the views from keeping the fragment reachable after unbind.
    view2.setOnClickListener(null);
    view2 = null;
    view3.setOnClickListener(null);
    view3 = null;
  }
}
