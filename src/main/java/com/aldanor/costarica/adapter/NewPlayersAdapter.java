/*
 * Drives a RecyclerView for editing the player list before a game. It shows one row per entry in
 * the supplied list, followed by an add row while the list holds fewer than MAX_SIZE entries. Rows
 * edit the given list in place, so the caller's list reflects deletions. Each edit, selection
 * change or add request is reported through the OnPlayersChangedListener set by setListener, and
 * the game mode is handed to every player row when it is bound.
 */
package com.aldanor.costarica.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.aldanor.costarica.GameApplication;
import com.aldanor.costarica.view.NewPlayerViewHolder;

import java.util.List;

import unnamed.Game;

public class NewPlayersAdapter extends RecyclerView.Adapter<NewPlayerViewHolder> {

    /**
     * Cap on entries; once reached, getItemCount drops the trailing add row.
     */
    private static final int MAX_SIZE = 5;
    private final List<Game> players;
    private OnPlayersChangedListener listener;
    private GameApplication.GameMode gameType;

    public NewPlayersAdapter(List<Game> players, GameApplication.GameMode gameType) {
        this.players = players;
        this.gameType = gameType;
    }

    @Override
    public NewPlayerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View cellView = NewPlayerViewHolder.getCellView(inflater, parent);
        return new NewPlayerViewHolder(cellView);
    }

    @Override
    public void onBindViewHolder(final NewPlayerViewHolder holder, int position) {
        if (position < players.size()) {
            holder.bindData(players.get(position), gameType, new NewPlayerViewHolder.Listener() {
                @Override
                public void onDeleteRequested() {
                    // The position is read at click time, because rows deleted earlier shift this
                    // row away from the position it was bound at.
                    int adapterPosition = holder.getAdapterPosition();
                    players.remove(adapterPosition);
                    notifyItemRemoved(adapterPosition);
                    listener.onPlayersChanged();
                }

                @Override
                public void onSelectionChanged() {
                    listener.onPlayersChanged();
                }
            });
            holder.getName().setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only the Done action is handled: the keyboard is hidden, focus is dropped
                    // and the typed text is stored on the row before listeners hear of it.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        InputMethodManager inputMethodManager = (InputMethodManager) holder.itemView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        holder.getName().clearFocus();
                        holder.setText(v.getText().toString());
                        if (listener != null) {
                            listener.onPlayersChanged();
                        }
                    }
                    // Returning false leaves the action unconsumed, so the view's default handling
                    // still runs.
                    return false;
                }
            });
        } else {
            // Positions at or past the list size can only be the trailing add row.
            holder.showAddMode(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAddPlayerClicked();
                    }
                }
            });
        }

        // The first row can't be deleted or have its choice changed. With an empty list, position
        // 0 is the add row and gets the same treatment.
        if (position == 0) {
            holder.disableChoice();
            holder.hideDelete();
        }
    }

    public void setListener(OnPlayersChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Example: 3 players give 4 rows, the last being the add row; 5 players give 5 rows and no
        // add row.
        return players.size() < MAX_SIZE ? players.size() + 1 : players.size();
    }

    public interface OnPlayersChangedListener {
        void onPlayersChanged();
        void onAddPlayerClicked();
    }
}
