/*
 * Builds the general statistics page with four grids: games started, finished and won; player
 * counts; rounds taken; and how often each role was taken. createView inflates the layout, binds
 * the RecyclerViews, and fills each grid from the application-wide stats tracker. The role grid
 * comes from buildRoleItems, which produces one section per role index.
 */
package com.aldanor.costarica.statistics.page;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aldanor.costarica.GameApplication;
import com.aldanor.islarica.R;

import java.util.ArrayList;

import unnamed.GamesSection;
import unnamed.GameStatsTracker;
import unnamed.PlayersSection;
import unnamed.Role;
import unnamed.RoleStat;
import unnamed.RoundsStat;
import unnamed.StatisticsPage;
import unnamed.StatisticsSection;

public class GeneralPageView extends StatisticsPage {

    @BindView(R.id.games)
    RecyclerView gamesView;

    @BindView(R.id.players)
    RecyclerView playersView;

    @BindView(R.id.rounds)
    RecyclerView roundsView;

    @BindView(R.id.roles)
    RecyclerView rolesView;

    public GeneralPageView(Context context) {
        this.context = context;
    }

    @Override
    public final String getTitle() {
        return context.getString(R.string.general);
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.view_general_stats, container, false);
        // The four RecyclerView fields are assigned by this call, so it must come before any
        // setupGrid below.
        ButterKnife.bind(this, view);

        {
            final GameStatsTracker st = GameApplication.getInstance().stats;

            final int gamesStarted = st.overallStats.gamesStarted;
            final int gamesFinished = st.overallStats.gamesFinished;
            final int gamesWon = st.overallStats.gamesWon;

            final ArrayList<StatisticsSection> items = new ArrayList<>();
            items.add(new GamesSection(this.context, gamesStarted, gamesFinished, gamesWon));

            setupGrid(gamesView, items);
        }

        {
            final GameStatsTracker st = GameApplication.getInstance().stats;

            // The whole player-count array goes to a single section rather than one section per
            // entry.
            final int[] players = st.overallStats.playersCount;

            final ArrayList<StatisticsSection> items = new ArrayList<>();
            items.add(new PlayersSection(this.context, players));

            setupGrid(playersView, items);
        }

        {
            final GameStatsTracker st = GameApplication.getInstance().stats;

            final int roundsOverall = st.overallStats.roundsTaken;
            final int roundsLastGame = st.lastGameStats.roundsTaken;
            // Rounds are shown as a lifetime total and a last-game value, together with the number
            // of finished games.
            final int gamesFinished = st.overallStats.gamesFinished;

            final ArrayList<StatisticsSection> items = new ArrayList<>();
            items.add(new RoundsStat(this.context, roundsOverall, roundsLastGame, gamesFinished));

            setupGrid(roundsView, items);
        }

        {
            setupGrid(rolesView, buildRoleItems());
        }

        return view;
    }

    /**
     * Walks the role indices of the lifetime array, names each one with new Role(i), and pairs its
     * lifetime count with the last-game count at the same index. The last-game array is read with
     * the same index, so it must be at least as long as the lifetime array or an
     * ArrayIndexOutOfBoundsException follows. The method is static because it reads only the
     * tracker singleton and needs no context.
     */
    private static ArrayList<StatisticsSection> buildRoleItems() {
        final GameStatsTracker st = GameApplication.getInstance().stats;

        final int[] rolesTaken = st.overallStats.rolesTaken;
        final int[] current = st.lastGameStats.rolesTaken;

        final ArrayList<StatisticsSection> items = new ArrayList<>();

        // The grid follows role index order; for example, a seven-entry array yields seven
        // sections, from index 0 to index 6.
        for (int i=0; i<rolesTaken.length; ++i) {
            final String roleName = new Role(i).getName();
            items.add(new RoleStat(roleName, rolesTaken[i], current[i]));
        }

        return items;
    }
}
