/*
 * Shows one row per island in the application's shared game state, handing each row only its
 * index, so rows read their own data. Every bind turns on resource display, redraws the row and
 * attaches the selection listener given at construction.
 */
package com.aldanor.costarica.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.aldanor.costarica.GameApplication;
import com.aldanor.costarica.fragment.GameFragment;
import com.aldanor.costarica.view.PlayerViewHolder;

public class PlayersAdapter extends RecyclerView.Adapter<PlayerViewHolder> {

    private GameFragment.SelectionListener listener;

    public PlayersAdapter(GameFragment.SelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public PlayerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return PlayerViewHolder.newInstance(inflater, parent);
    }

    @Override
    public void onBindViewHolder(PlayerViewHolder holder, int position) {
        holder.bindData(position);
        holder.setShowResources(true);
        holder.refreshView();
        holder.setListener(listener);
    }

    @Override
    public int getItemCount() {
        // The count follows the global state, so the adapter has to be notified after the islands
        // change.
        return GameApplication.getInstance().state.islands.size();
    }
}
