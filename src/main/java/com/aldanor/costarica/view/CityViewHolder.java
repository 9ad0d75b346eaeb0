/*
 * Drives the city screen: a trade house grid of goods, a shore grid of cargo ships, and two player
 * lists that take the place of one grid during certain roles. Build it with create, assign
 * dragListener, and then call setUp, which creates the adapters and does the first fill. After
 * that, refreshTradeHouse and refreshShore reread GameApplication state each time they run. Both
 * do nothing before setUp, because the adapters are still null. One PlayersResourcesAdapter backs
 * both player lists.
 */
package com.aldanor.costarica.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aldanor.costarica.GameApplication;
import com.aldanor.costarica.adapter.FieldsAdapter;
import com.aldanor.costarica.adapter.PlayersResourcesAdapter;
import com.aldanor.costarica.adapter.SpanningGridLayoutManager;
import com.aldanor.islarica.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.Allocation;
import unnamed.Building.BuildingType;
import unnamed.Game;
import unnamed.Good.GoodType;
import unnamed.Role;

public class CityViewHolder {

    @BindView(R.id.tradeHouseBkg)
    ImageView tradeHouseImg;
    @BindView(R.id.tradeHouse)
    public RecyclerView tradeHouse;

    @BindView(R.id.shoreBkg)
    ImageView shoreImg;
    @BindView(R.id.shore)
    public RecyclerView shore;

    @BindView(R.id.captainPlayersList)
    RecyclerView captainPlayersList;
    @BindView(R.id.traderPlayersList)
    RecyclerView traderPlayersList;


    /**
     * These stay null until setUp, and the refresh methods check for that.
     */
    private FieldsAdapter<GoodType, ResourceTypeFieldHolder> tradeHouseAdapter;
    private FieldsAdapter<Allocation, CargoShipFieldHolder> shoreAdapter;
    private PlayersResourcesAdapter playersAdapter;

    protected View rootView;
    /**
     * Read only in setUp, so assigning it afterwards does not reach the grids.
     */
    public View.OnDragListener dragListener;

    public CityViewHolder(View rootView) {
        this.rootView = rootView;
        ButterKnife.bind(this, rootView);
    }

    public static CityViewHolder create(LayoutInflater inflater, ViewGroup container) {
        return new CityViewHolder(inflater.inflate(R.layout.fragment_city, container, false));
    }

    public final void setUp(final Context context) {
        // Each factory captures context to inflate cells into the parent it is given.
        tradeHouseAdapter = new FieldsAdapter<>(new FieldsAdapter.ViewHolderFactory() {
            @Override
            public final FieldHolder createViewHolder(ViewGroup parent) {
                return ResourceTypeFieldHolder.newInstance(ResourceTypeFieldHolder.getCellView(LayoutInflater.from(context), parent));
            }
        });
        tradeHouse.setAdapter(tradeHouseAdapter);
        tradeHouse.setLayoutManager(new SpanningGridLayoutManager(context, 2));
        // With no item animator, change notifications redraw cells in place.
        tradeHouse.setItemAnimator(null);
        tradeHouse.setOnDragListener(dragListener);

        shoreAdapter = new FieldsAdapter<>(new FieldsAdapter.ViewHolderFactory() {
            @Override
            public final FieldHolder createViewHolder(ViewGroup parent) {
                return CargoShipFieldHolder.newInstance(CargoShipFieldHolder.getCellView(LayoutInflater.from(context), parent));
            }
        });
        shore.setLayoutManager(new SpanningGridLayoutManager(context, 2, 2));
        shore.setItemAnimator(null);
        shore.setAdapter(shoreAdapter);
        shore.setOnDragListener(dragListener);

        playersAdapter = new PlayersResourcesAdapter();
        // The players are set only here. Later refreshes only notify the adapter.
        playersAdapter.setPlayers(GameApplication.getInstance().state.islands);

        captainPlayersList.setLayoutManager(new LinearLayoutManager(context));
        captainPlayersList.setAdapter(playersAdapter);

        traderPlayersList.setLayoutManager(new LinearLayoutManager(context));
        // The same adapter instance backs both lists, so one notifyDataSetChanged updates
        // whichever list is visible.
        traderPlayersList.setAdapter(playersAdapter);

        refreshTradeHouse();
        refreshShore();
    }

    public final void refreshTradeHouse() {
        if (tradeHouseAdapter != null) {
            GameApplication application = GameApplication.getInstance();
            // The copy means the padding nulls never enter state.stats.goods. For example, two
            // goods get two null cells, four cells in all. More than four goods are all shown.
            int fieldsCount = 4;
            tradeHouseAdapter.clear();
            List<GoodType> goods = new ArrayList<>(application.state.stats.goods);
            // pad with empty fields up to the trade house size
            if (goods.size() < fieldsCount) {
                int diff = fieldsCount - goods.size();
                for (int i = 0; i < diff; i++) {
                    goods.add(null);
                }
            }
            tradeHouseAdapter.addAll(goods);
            tradeHouseAdapter.notifyItemRangeChanged(0, goods.size());

            // This method decides the shore area's visibility and refreshShore decides the trade
            // house's, so both must run after a role change.
            Role currentRole = application.state.pendingOrder;
            // role type 4: show the trader's player list instead of the shore
            if (currentRole != null && currentRole.type == 4 && playersAdapter != null) {
                shoreImg.setVisibility(View.GONE);
                shore.setVisibility(View.GONE);

                traderPlayersList.setVisibility(View.VISIBLE);
                playersAdapter.notifyDataSetChanged();
            } else {
                shoreImg.setVisibility(View.VISIBLE);
                shore.setVisibility(View.VISIBLE);

                traderPlayersList.setVisibility(View.GONE);
            }
        }
    }

    public final void refreshShore() {
        if (shoreAdapter != null) {
            GameApplication application = GameApplication.getInstance();
            Game game = application.state.currentIsland();
            // The size is captured before clearing. For example, three allocations plus the wharf
            // deck make 4; if the count was already 4, a range change is enough, otherwise the
            // whole list is renewed.
            int oldSize = shoreAdapter.getItemCount();
            shoreAdapter.clear();
            shoreAdapter.addAll(application.state.allocations);
            // The deck is added as one extra ship cell only when the current island uses the
            // WHARF.
            if (game.isBuildingUsed(BuildingType.WHARF)) {
                shoreAdapter.add(game.deck);
            }
            if (oldSize == shoreAdapter.getItemCount()) {
                shoreAdapter.notifyItemRangeChanged(0, oldSize);
            } else {
                shoreAdapter.notifyDataSetChanged();
            }

            Role currentRole = application.state.pendingOrder;
            // role type 5: show the captain's player list instead of the trade house
            if (currentRole != null && currentRole.type == 5 && playersAdapter != null) {
                tradeHouseImg.setVisibility(View.GONE);
                tradeHouse.setVisibility(View.GONE);

                captainPlayersList.setVisibility(View.VISIBLE);
                playersAdapter.notifyDataSetChanged();
            } else {
                tradeHouseImg.setVisibility(View.VISIBLE);
                tradeHouse.setVisibility(View.VISIBLE);

                captainPlayersList.setVisibility(View.GONE);
            }
        }
    }

    public final View getRootView() {
        return this.rootView;
    }

}
