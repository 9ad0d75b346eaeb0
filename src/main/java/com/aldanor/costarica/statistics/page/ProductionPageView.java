/*
 * Builds the production statistics page with three grids: goods produced, goods saved versus
 * destroyed, and plantation tiles taken. Each grid reads the stats tracker and names goods by
 * position with Good.GoodType.fromIndex, so every per-good counter array must keep that index
 * order. createView fills the first grid inline and the other two through buildResourceFlowItems
 * and buildPlantationItems. The plantation builder is an instance method because it needs the
 * stored context for the random label.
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

import unnamed.Good;
import unnamed.GameStatsTracker;
import unnamed.TakenSection;
import unnamed.SavedSection;
import unnamed.ResourceStat;
import unnamed.Statistics;
import unnamed.StatisticsPage;
import unnamed.StatisticsSection;
import unnamed.Tile;

public class ProductionPageView extends StatisticsPage {

    @BindView(R.id.resources)
    RecyclerView resourcesView;

    @BindView(R.id.resources_flow)
    RecyclerView resourcesFlowView;

    @BindView(R.id.plantations)
    RecyclerView plantationsView;

    public ProductionPageView(Context context) {
        this.context = context;
    }

    @Override
    public final String getTitle() {
        return context.getString(R.string.production);
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.view_production_stats, container, false);
        // The three RecyclerView fields stay null until this bind, which must come before any
        // setupGrid call.
        ButterKnife.bind(this, view);

        {
            final GameStatsTracker st = GameApplication.getInstance().stats;

            final int[] overallProduced = st.overallStats.resourcesProduced;
            final int[] overallRoles = st.overallStats.resourcesRoles;
            final Statistics current = st.lastGameStats;
            final int gamesFinished = st.overallStats.gamesFinished;

            final ArrayList<StatisticsSection> items = new ArrayList<>();
            // The loop runs over the length of the lifetime production array, and the role and
            // last-game arrays are indexed with the same i. Those arrays must therefore be at
            // least as long.
            for (int i=0; i<overallProduced.length; ++i) {
                // The last game's production and role-gained goods are merged into one number,
                // while the lifetime values go in separately; for example, 4 produced plus 2 from
                // roles shows 6.
                final int lastGameTotal = current.resourcesProduced[i] + current.resourcesRoles[i];
                final String resourceName = Good.GoodType.fromIndex(i).getName();
                items.add(new ResourceStat(resourceName, overallProduced[i], overallRoles[i], lastGameTotal, gamesFinished));
            }

            setupGrid(resourcesView, items);
        }

        {
            setupGrid(resourcesFlowView, buildResourceFlowItems());
        }

        {
            setupGrid(plantationsView, buildPlantationItems());
        }

        return view;
    }

    /**
     * Pairs, per good index, the lifetime count saved with the count destroyed. The length of the
     * saved array drives the loop, so the destroyed array must be at least that long.
     */
    private static ArrayList<StatisticsSection> buildResourceFlowItems() {
        final GameStatsTracker st = GameApplication.getInstance().stats;

        final int[] preserved = st.overallStats.resourcesSaved;
        final int[] discarded = st.overallStats.resourcesDestroyed;
        final int gamesFinished = st.overallStats.gamesFinished;

        final ArrayList<StatisticsSection> items = new ArrayList<>();

        for (int i=0; i<preserved.length; ++i) {
            final String resourceName = Good.GoodType.fromIndex(i).getName();
            items.add(new SavedSection(resourceName, preserved[i], discarded[i], gamesFinished));
        }

        return items;
    }

    /**
     * Adds one TakenSection per good index, pairing lifetime and last-game plantation counts, then
     * appends a random-plantation section and a quarry section. The grid therefore always ends
     * with these two entries after the goods.
     */
    private ArrayList<StatisticsSection> buildPlantationItems() {
        final GameStatsTracker st = GameApplication.getInstance().stats;

        final int[] plantationsOverall = st.overallStats.plantationsTaken;
        final int[] plantationsCurrent = st.lastGameStats.plantationsTaken;
        final int randomisedOverall = st.overallStats.plantationsRandomised;
        final int randomisedCurrent = st.lastGameStats.plantationsRandomised;
        final int quarriesOverall = st.overallStats.quarriesTaken;
        final int quarriesCurrent = st.lastGameStats.quarriesTaken;
        final int gamesFinished = st.overallStats.gamesFinished;

        final ArrayList<StatisticsSection> items = new ArrayList<>();

        for (int i=0; i<plantationsOverall.length; ++i) {
            final String resourceName = Good.GoodType.fromIndex(i).getName();
            items.add(new TakenSection(resourceName, plantationsOverall[i], plantationsCurrent[i], gamesFinished));
        }

        // The random row takes its label from a string resource through the context, which is why
        // this builder cannot be static like the other one.
        items.add(new TakenSection(this.context.getString(R.string.random), randomisedOverall, randomisedCurrent, gamesFinished));
        items.add(new TakenSection(Tile.TileType.QUARRY.getName(), quarriesOverall, quarriesCurrent, gamesFinished));

        return items;
    }

}
