/*
 * Shows a dialog that ranks the players and, when there are any achievements, shows them in a
 * horizontal row, with buttons to start a new game or to close. newInstance copies and sorts the
 * players and stores both lists in fields rather than in arguments. onSaveInstanceState therefore
 * writes them to the bundle, and onCreate reads them back when the fragment is recreated.
 * onCreateDialog inflates the layout, binds the views through Butter Knife and attaches one
 * adapter to each list.
 */
package com.aldanor.costarica.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.games.achievement.Achievement;
import com.aldanor.costarica.adapter.AchievementsAdapter;
import com.aldanor.costarica.adapter.LeaderboardAdapter;
import com.aldanor.islarica.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.BaseDialogFragment;
import unnamed.Game;
import unnamed.PlayerOrder;

public class LeaderboardDialogFragment extends BaseDialogFragment {

    @BindView(R.id.players_list) RecyclerView playersList;
    @BindView(R.id.achievements_title) TextView achievementsTitle;
    @BindView(R.id.achievements_list) RecyclerView achievementsList;

    private ArrayList<Game> players;
    private ArrayList<Achievement> achievements;
    private NewGameListener listener;

    public static LeaderboardDialogFragment newInstance(
            List<Game> players, ArrayList<Achievement> achievements) {
        LeaderboardDialogFragment dialog = new LeaderboardDialogFragment();
        // The copy is sorted with PlayerOrder, so the caller's list keeps its own order.
        dialog.players = new ArrayList<>(players);
        Collections.sort(dialog.players, new PlayerOrder());
        // Must be non-null, because onCreateDialog calls isEmpty on it.
        dialog.achievements = achievements;
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a fresh start, the fields set by newInstance are kept. On recreation, they come from
        // the keys written in onSaveInstanceState.
        if (savedInstanceState != null) {
            players = (ArrayList<Game>) savedInstanceState.getSerializable("PLAYERS");
            achievements = savedInstanceState.getParcelableArrayList("ACHIEVEMENTS");
        }
        // Throws ClassCastException if the hosting activity does not implement NewGameListener.
        listener = (NewGameListener) getActivity();
    }

    @SuppressLint("InflateParams")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();

        View view = inflater.inflate(R.layout.dialog_leaderboard, null);
        // Binding must come before the adapter setup below, because it assigns playersList and the
        // achievements views.
        ButterKnife.bind(this, view);

        final LeaderboardAdapter adapter = new LeaderboardAdapter(players);
        playersList.setLayoutManager(new LinearLayoutManager(getContext()));
        playersList.setAdapter(adapter);

        // With no achievements, both the title and the list are hidden, so no empty row is shown.
        if (achievements.isEmpty()) {
            achievementsTitle.setVisibility(View.GONE);
            achievementsList.setVisibility(View.GONE);
        } else {
            AchievementsAdapter achievementsAdapter = new AchievementsAdapter(getContext(), achievements);
            achievementsList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            achievementsList.setAdapter(achievementsAdapter);
            achievementsTitle.setVisibility(View.VISIBLE);
            achievementsList.setVisibility(View.VISIBLE);
        }

        builder.setView(view);
        // Cancelable is set both on the builder and on the fragment itself.
        builder.setCancelable(true);
        AlertDialog dialog = builder.create();
        setCancelable(true);

        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones onCreate reads back.
        outState.putSerializable("PLAYERS", players);
        outState.putParcelableArrayList("ACHIEVEMENTS", achievements);
    }

    /**
     * Runs through the click listener that the binding class attaches to the new_game view, and
     * hands the request to the activity.
     */
    @OnClick
    void startNewGame() {
        listener.onStartNewGame();
    }

    /**
     * Attached by the binding class to the close view.
     */
    @OnClick
    void close() {
        dismiss();
    }

    /**
     * Implemented by the hosting activity, as the cast in onCreate requires.
     */
    public interface NewGameListener {
        void onStartNewGame();
    }
}
