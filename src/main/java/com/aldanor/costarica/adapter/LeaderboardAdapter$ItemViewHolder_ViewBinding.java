/*
 * Fills the six text fields of a LeaderboardAdapter.ItemViewHolder from its row view and clears
 * them again. The constructor looks each one up by resource id through ViewFinder, giving a field
 * description and TextView as the expected class. unbind drops the holder reference, then nulls
 * the same six fields.
 */
package com.aldanor.costarica.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.aldanor.islarica.R;

import unnamed.ViewFinder;

public class LeaderboardAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private LeaderboardAdapter.ItemViewHolder target;

  public LeaderboardAdapter$ItemViewHolder_ViewBinding(LeaderboardAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    target.place = ViewFinder.findRequiredView(source, R.id.place, "field 'place'", TextView.class);
    target.name = ViewFinder.findRequiredView(source, R.id.name, "field 'name'", TextView.class);
    target.sendPoints = ViewFinder.findRequiredView(source, R.id.send_points, "field 'sendPoints'", TextView.class);
    target.buildingsPoints = ViewFinder.findRequiredView(source, R.id.buildings_points, "field 'buildingsPoints'", TextView.class);
    target.extraPoints = ViewFinder.findRequiredView(source, R.id.extra_points, "field 'extraPoints'", TextView.class);
    target.sumPoints = ViewFinder.findRequiredView(source, R.id.sum_points, "field 'sumPoints'", TextView.class);
  }

  @Override
  public final void unbind() {
    LeaderboardAdapter.ItemViewHolder target = this.target;
    // Because target is cleared before the fields, a second unbind fails here instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.place = null;
    target.name = null;
    target.sendPoints = null;
    target.buildingsPoints = null;
    target.extraPoints = null;
    target.sumPoints = null;
  }
}
