/*
 * Builds the earnings statistics page with four grids: victory points, money earned, money spent
 * and colonists gained. createView inflates the layout and binds the four RecyclerViews. It then
 * fills each grid in its own block with one section built from the lifetime counters and the
 * last-game counters of the application-wide stats tracker. Money counters, both lifetime and
 * last-game, are multiplied by five before display, while point and colonist counters are shown as
 * stored. getTitle uses the context set in the constructor.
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

import unnamed.ColonistsStat;
import unnamed.GameStatsTracker;
import unnamed.OverallSection;
import unnamed.MoneySection;
import unnamed.StatisticsPage;
import unnamed.StatisticsSection;
import unnamed.Statistics;
import unnamed.VpStat;

public class EarningsPageView extends StatisticsPage {

    @BindView(R.id.vp)
    RecyclerView vpView;

    @BindView(R.id.money)
    RecyclerView moneyView;

    @BindView(R.id.money_spent)
    RecyclerView moneySpentView;

    @BindView(R.id.colonists)
    RecyclerView colonistsView;

    public EarningsPageView(Context context) {
        this.context = context;
    }

    @Override
    public final String getTitle() {
        return context.getString(R.string.earnings);
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.view_earnings_stats, container, false);
        // All four RecyclerView fields are null until this bind call, so every setupGrid below
        // depends on it running first.
        ButterKnife.bind(this, view);

        {
            final GameStatsTracker st = GameApplication.getInstance().stats;

            final int vpOverall = st.overallStats.vpOverall;
            final int vpMax = st.overallStats.vpMax;
            // The counter read here is vpResources, but it is passed to VpStat in the argument
            // position named for shipping points.
            final int vpShipping = st.overallStats.vpResources;
            final int lastGameVp = st.lastGameStats.vpOverall;
            final int gamesFinished = st.overallStats.gamesFinished;

            final ArrayList<StatisticsSection> items = new ArrayList<>();
            items.add(new VpStat(this.context, vpOverall, vpMax, vpShipping, lastGameVp, gamesFinished));

            setupGrid(vpView, items);
        }

        {
            final GameStatsTracker st = GameApplication.getInstance().stats;

            // stored money counts are multiplied by 5 for display
            final int moneyRoles = st.overallStats.moneyRoles * 5;
            final int moneySelling = st.overallStats.moneySelling * 5;
            final int moneyBuildings = st.overallStats.moneyBuildings * 5;
            final Statistics lastGame = st.lastGameStats;
            // The three last-game counters are added first and scaled once. For example, selling
            // 2, buildings 1 and roles 3 give (2+1+3)*5 = 30, the same as scaling each part and
            // summing.
            final int lastGameMoneyTotal = (lastGame.moneySelling + (lastGame.moneyBuildings + lastGame.moneyRoles)) * 5;

            final ArrayList<StatisticsSection> items = new ArrayList<>();
            items.add(new MoneySection(this.context, moneyRoles, moneySelling, moneyBuildings, lastGameMoneyTotal));

            setupGrid(moneyView, items);
        }

        {
            final GameStatsTracker st = GameApplication.getInstance().stats;

            // The same factor of five is used as in the earnings grid, so spent and earned amounts
            // are shown in the same units.
            final int moneySpent = st.overallStats.moneySpent * 5;
            final int lastGameMoneySpent = st.lastGameStats.moneySpent * 5;

            final ArrayList<StatisticsSection> items = new ArrayList<>();
            items.add(new OverallSection(this.context, moneySpent, lastGameMoneySpent));

            setupGrid(moneySpentView, items);
        }

        {
            final GameStatsTracker st = GameApplication.getInstance().stats;

            final int colonistsFromMayor = st.overallStats.workersTaken;
            final int colonistsFromBuildings = st.overallStats.workersBuildings;
            final int colonistsMax = st.overallStats.workersMax;
            final Statistics lastGame = st.lastGameStats;
            // The last-game total adds the two colonist sources; for example, 7 taken plus 2 from
            // buildings shows 9. The max counter is passed only as a lifetime value.
            final int lastGameColonistsTotal = lastGame.workersTaken + lastGame.workersBuildings;
            final int gamesFinished = st.overallStats.gamesFinished;

            final ArrayList<StatisticsSection> items = new ArrayList<>();
            items.add(new ColonistsStat(this.context, colonistsFromMayor, colonistsFromBuildings, colonistsMax, lastGameColonistsTotal, gamesFinished));

            setupGrid(colonistsView, items);
        }

        return view;
    }

}
