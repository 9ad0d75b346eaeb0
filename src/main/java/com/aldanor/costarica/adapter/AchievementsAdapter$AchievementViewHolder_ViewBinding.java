/*
 * Fills the four view fields of an AchievementsAdapter.AchievementViewHolder from its row view and
 * clears them again. The constructor looks each one up by resource id through ViewFinder, giving a
 * field description and the expected view class. unbind drops the holder reference and then nulls
 * the same fields, so it can run only once.
 */
package com.aldanor.costarica.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.aldanor.islarica.R;

import unnamed.ViewFinder;

public class AchievementsAdapter$AchievementViewHolder_ViewBinding implements Unbinder {
  private AchievementsAdapter.AchievementViewHolder target;

  /**
   * ButterKnife.bind in the holder's constructor finds this class by name: the holder's class name
   * plus _ViewBinding.
   */
  public AchievementsAdapter$AchievementViewHolder_ViewBinding(AchievementsAdapter.AchievementViewHolder target,
      View source) {
    this.target = target;

    target.icon = ViewFinder.findRequiredView(source, R.id.icon, "field 'icon'", ImageView.class);
    target.title = ViewFinder.findRequiredView(source, R.id.title, "field 'title'", TextView.class);
    target.description = ViewFinder.findRequiredView(source, R.id.description, "field 'description'", TextView.class);
    target.progress = ViewFinder.findRequiredView(source, R.id.progress, "field 'progress'", TextView.class);
  }

  @Override
  public final void unbind() {
    AchievementsAdapter.AchievementViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.title = null;
    target.description = null;
    target.progress = null;
  }
}
