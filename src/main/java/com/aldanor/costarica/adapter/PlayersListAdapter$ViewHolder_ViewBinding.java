/*
 * Binds the name text and role image of a PlayersListAdapter row to views found by id in the row's
 * layout, and clears them again on unbind.
 */
package com.aldanor.costarica.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.aldanor.islarica.R;

import unnamed.ViewFinder;

public class PlayersListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PlayersListAdapter.ViewHolder target;

  public PlayersListAdapter$ViewHolder_ViewBinding(PlayersListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.name = ViewFinder.findView(source, R.id.name, "field 'name'", TextView.class);
    target.role = ViewFinder.findView(source, R.id.role, "field 'role'", ImageView.class);
  }

  @Override
  public final void unbind() {
    PlayersListAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first one nulls the target before clearing the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

    target.name = null;
    target.role = null;
  }
}
