/*
 * Fills PlayersListFragment.players from the inflated view in the constructor and clears it again
 * in unbind.
 */
package com.aldanor.costarica.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.aldanor.islarica.R;

import unnamed.ViewFinder;

public class PlayersListFragment_ViewBinding implements Unbinder {
  private PlayersListFragment target;

  public PlayersListFragment_ViewBinding(PlayersListFragment target, View source) {
    this.target = target;

    target.players = ViewFinder.findRequiredViewAsType(source, R.id.playersList, "field 'players'", RecyclerView.class);
  }

  @Override
  public final void unbind() {
    PlayersListFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Because target is cleared before the field, a second unbind call hits the null check above
    // and throws.
    this.target = null;

    target.players = null;
  }
}
