/*
 * Binds the name and the five goods counters of a PlayersResourcesAdapter row to views found by id
 * in its layout, and clears all six fields again on unbind. The constructor fills the fields
 * directly on the holder passed in, so they are set before the first bindData.
 */
package com.aldanor.costarica.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.aldanor.islarica.R;

import unnamed.ViewFinder;

public class PlayersResourcesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PlayersResourcesAdapter.ViewHolder target;

  public PlayersResourcesAdapter$ViewHolder_ViewBinding(PlayersResourcesAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.name = ViewFinder.findView(source, R.id.name, "field 'name'", TextView.class);
    target.banana = ViewFinder.findView(source, R.id.banana, "field 'banana'", TextView.class);
    target.palmOil = ViewFinder.findView(source, R.id.palmOil, "field 'palmOil'", TextView.class);
    target.sugar = ViewFinder.findView(source, R.id.sugar, "field 'sugar'", TextView.class);
    target.tobacco = ViewFinder.findView(source, R.id.tobacco, "field 'tobacco'", TextView.class);
    target.coffee = ViewFinder.findView(source, R.id.coffee, "field 'coffee'", TextView.class);
  }

  @Override
  public final void unbind() {
    PlayersResourcesAdapter.ViewHolder target = this.target;
    // Calling unbind twice throws, because the first call nulls the target before clearing the
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

    target.name = null;
    target.banana = null;
    target.palmOil = null;
    target.sugar = null;
    target.tobacco = null;
    target.coffee = null;
  }
}
