/*
 * Builds a statistics page that shows how often each of 23 building kinds was built, as a grid of
 * percent sections. createView inflates the layout and binds the RecyclerView through ButterKnife.
 * It then reads the lifetime build counters from the application-wide stats tracker and pairs each
 * counter with a building name taken from the building type id. The resulting list is handed to
 * setupGrid. getTitle reads its string resource through the context stored by the constructor.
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

import unnamed.Building;
import unnamed.BuildingPercentSection;
import unnamed.GameStatsTracker;
import unnamed.StatisticsPage;
import unnamed.StatisticsSection;

public class BuildingsPageView extends StatisticsPage {

    @BindView(R.id.buildings)
    RecyclerView buildingsView;

    public BuildingsPageView(Context context) {
        this.context = context;
    }

    @Override
    public final String getTitle() {
        return context.getString(R.string.buildings);
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.view_buildings_stats, container, false);
        // Binding has to run before setupGrid, because buildingsView stays null until the
        // generated binding assigns it from the inflated view.
        ButterKnife.bind(this, view);

        GameStatsTracker st = GameApplication.getInstance().stats;

        // Array order must match building type ids 0 to 22, because the loop looks up the name for
        // index i and shows built[i] under it. Reordering only one side would put a count under
        // the wrong building's name.
        int[] built = new int[] { st.overallStats.palmOilMillBuilt, st.overallStats.sugarMillBuilt,
                st.overallStats.largePalmOilMillBuilt, st.overallStats.largeSugarMillBuilt,
                st.overallStats.tobaccoStorageBuilt, st.overallStats.coffeeRoasterBuilt, st.overallStats.marketBuilt,
                st.overallStats.haciendaBuilt, st.overallStats.constructionHutBuilt, st.overallStats.warehouseBuilt,
                st.overallStats.hospiceBuilt, st.overallStats.officeBuilt, st.overallStats.largeMarketBuilt,
                st.overallStats.largeWarehouseBuilt, st.overallStats.universityBuilt, st.overallStats.factoryBuilt,
                st.overallStats.harborBuilt, st.overallStats.wharfBuilt, st.overallStats.guildHallBuilt,
                st.overallStats.residenceBuilt, st.overallStats.fortressBuilt, st.overallStats.customsHouseBuilt,
                st.overallStats.cityHallBuilt };

        final int gamesFinished = st.overallStats.gamesFinished;

        final ArrayList<StatisticsSection> items = new ArrayList<>();

        // The bound 23 equals the length of built. Adding a building means growing both the array
        // and this bound; otherwise built[i] throws or a counter is silently left out.
        for (int i=0; i<23; ++i) {
            final String buildingName = Building.BuildingType.fromTypeId(i).getName();
            // Every section receives the same gamesFinished total alongside its own build count.
            items.add(new BuildingPercentSection(buildingName, built[i], gamesFinished));
        }

        setupGrid(buildingsView, items);

        return view;
    }

}
