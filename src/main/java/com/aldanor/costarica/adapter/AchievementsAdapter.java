/*
 * Shows a list of Play Games achievements in a RecyclerView, one item_achievement row each. The
 * adapter keeps the list it was given and one ImageManager built from the context. Each bind hands
 * the achievement at that position and the shared ImageManager to the holder. The holder picks an
 * icon by unlock state, fills in the title and description, and shows a step counter only for
 * incremental achievements.
 */
package com.aldanor.costarica.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.images.ImageManager;
import com.google.android.gms.games.achievement.Achievement;
import com.aldanor.islarica.R;

import java.util.ArrayList;

public class AchievementsAdapter extends RecyclerView.Adapter<AchievementsAdapter.AchievementViewHolder> {

  private final ArrayList<Achievement> achievements;
  private ImageManager imageManager;

  public AchievementsAdapter(Context context, ArrayList<Achievement> achievements) {
    this.imageManager = ImageManager.create(context);
    this.achievements = achievements;
  }

  @Override public AchievementViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View itemView =
        LayoutInflater.from(parent.getContext()).inflate(R.layout.item_achievement, parent, false);
    return new AchievementViewHolder(itemView);
  }

  @Override public void onBindViewHolder(AchievementViewHolder holder, int position) {
    holder.bind(achievements.get(position), imageManager);
  }

  @Override public int getItemCount() {
    // A null list counts as empty, so no row is ever bound and achievements.get is not reached.
    return achievements != null ? achievements.size() : 0;
  }


  class AchievementViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.icon) ImageView icon;
    @BindView(R.id.title) TextView title;
    @BindView(R.id.description) TextView description;
    @BindView(R.id.progress) TextView progress;

    AchievementViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }

    void bind(Achievement data, ImageManager imageManager) {

      // Unlocked achievements use the unlocked image URI; every other state uses the revealed
      // image.
      if (data.getState() == Achievement.STATE_UNLOCKED) {
        imageManager.loadImage(icon, data.getUnlockedImageUri());
      } else {
        imageManager.loadImage(icon, data.getRevealedImageUri());
      }

      title.setText(data.getName());
      description.setText(data.getDescription());
      // For an incremental achievement at 3 of 10 steps, achievement_progress gets 3 and 10 as its
      // arguments. Other types set the view to GONE, which also resets a recycled row that was
      // showing progress.
      if (data.getType() == Achievement.TYPE_INCREMENTAL) {
        progress.setVisibility(View.VISIBLE);
        progress.setText(itemView.getContext()
            .getString(R.string.achievement_progress, data.getCurrentSteps(),
                data.getTotalSteps()));
      } else {
        progress.setVisibility(View.GONE);
      }
    }
  }
}
