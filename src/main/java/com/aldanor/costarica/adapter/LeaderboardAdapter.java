/*
 * Lists players in a RecyclerView below a single header row. Position 0 is the header, inflated
 * from item_leaderboard_header into a plain ViewHolder that binds nothing. Every later position
 * shows players.get(position - 1) in an ItemViewHolder with place, name and point columns.
 */
package com.aldanor.costarica.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aldanor.islarica.R;

import java.util.List;

import unnamed.Game;

public class LeaderboardAdapter extends RecyclerView.Adapter<LeaderboardAdapter.ViewHolder> {

  private static final int HEADER = 0;
  private static final int ITEM = 1;
  private final List<Game> players;

  public LeaderboardAdapter(List<Game> players) {
    this.players = players;
  }

  @Override public int getItemViewType(int position) {
    // Only the first row is the header, so every player sits one position further down.
    return position == 0 ? HEADER : ITEM;
  }

  @Override public LeaderboardAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
      int viewType) {
    if (viewType == HEADER) {
      View itemView = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.item_leaderboard_header, parent, false);

      return new ViewHolder(itemView);
    } else {
      View itemView = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.item_leaderboard, parent, false);
      return new ItemViewHolder(itemView);
    }
  }

  @Override public void onBindViewHolder(ViewHolder holder, int position) {
    if (holder.getItemViewType() == ITEM) {
      // Header rows are skipped; with three players, positions 1 to 3 show players 0 to 2.
      holder.bindData(players.get(position - 1));
    }
  }

  @Override public int getItemCount() {
    // One extra row for the header, so an empty list still gives a count of 1.
    return players.size() + 1;
  }

  class ViewHolder extends RecyclerView.ViewHolder {

    public ViewHolder(View itemView) {
      super(itemView);
    }

    public void bindData(Game game) {

    }
  }

  class ItemViewHolder extends ViewHolder {

    @BindView(R.id.place) TextView place;
    @BindView(R.id.name) TextView name;
    @BindView(R.id.send_points) TextView sendPoints;
    @BindView(R.id.buildings_points) TextView buildingsPoints;
    @BindView(R.id.extra_points) TextView extraPoints;
    @BindView(R.id.sum_points) TextView sumPoints;

    ItemViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }

    @Override public void bindData(Game game) {
      // The place is the adapter position itself, so the first player, at position 1, shows 1. The
      // order of the list sets the ranking.
      place.setText(String.valueOf(getAdapterPosition()));
      name.setText(game.name);
      // The sendPoints column shows the player's money.
      sendPoints.setText(String.valueOf(game.money));
      buildingsPoints.setText(String.valueOf(game.getBuildingVp()));
      extraPoints.setText(String.valueOf(game.getBonusVp()));
      sumPoints.setText(String.valueOf(game.getTotalScore()));
    }
  }
}
