/*
 * Wires the StartFragment layout. continue_game is stored in continueGameBtn. The continue_game,
 * single_player, tutorial, rules and statistics views each get a click listener that casts the
 * clicked view to Button and passes it to StartFragment.onClick, which branches on its id. Each
 * clicked view is held in a field so that unbind can remove its listener.
 */
package com.aldanor.costarica.fragment;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;

import com.aldanor.islarica.R;

import unnamed.DebouncingOnClickListener;
import unnamed.ViewFinder;

public class StartFragment_ViewBinding implements Unbinder {
  private StartFragment target;

  private View viewContinueGame;

  private View viewSinglePlayer;

  private View viewTutorial;

  private View viewRules;

  private View viewStatistics;

  public StartFragment_ViewBinding(final StartFragment target, View source) {
    this.target = target;

    View view;
    // continue_game is looked up once and serves both as the bound button field and as the click
    // source, so its field and its listener refer to the same view.
    view = ViewFinder.findRequiredView(source, R.id.continue_game, "field 'continueGameBtn' and method 'onClick'");
    target.continueGameBtn = ViewFinder.castView(view, R.id.continue_game, "field 'continueGameBtn'", Button.class);
    viewContinueGame = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        // castParam turns the listener's View argument into the Button that onClick declares. The
        // string arguments name the listener method and the target method.
        target.onClick(ViewFinder.castParam(v, "doClick", "onClick", Button.class));
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.single_player, "method 'onClick'");
    viewSinglePlayer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(ViewFinder.castParam(v, "doClick", "onClick", Button.class));
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.tutorial, "method 'onClick'");
    viewTutorial = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(ViewFinder.castParam(v, "doClick", "onClick", Button.class));
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.rules, "method 'onClick'");
    viewRules = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(ViewFinder.castParam(v, "doClick", "onClick", Button.class));
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.statistics, "method 'onClick'");
    viewStatistics = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(ViewFinder.castParam(v, "doClick", "onClick", Button.class));
      }
    });
  }

  @Override
  public final void unbind() {
    StartFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // target is cleared first, so a second unbind call throws instead of clearing again.
    this.target = null;

    target.continueGameBtn = null;

    // Removing the listeners stops later clicks from reaching the fragment after it is unbound.
    viewContinueGame.setOnClickListener(null);
    viewContinueGame = null;
    viewSinglePlayer.setOnClickListener(null);
    viewSinglePlayer = null;
    viewTutorial.setOnClickListener(null);
    viewTutorial = null;
    viewRules.setOnClickListener(null);
    viewRules = null;
    viewStatistics.setOnClickListener(null);
    viewStatistics = null;
  }
}
