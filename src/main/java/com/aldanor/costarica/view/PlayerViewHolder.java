/*
 * Shows one player's board: grids of plantations, buildings and warehouses, plus either a
 * free-colonist count or a full resource panel. The player is never stored; each use looks it up
 * in GameApplication by playerIndex. The drag listener must be set before bindData, which creates
 * the adapters, and the flags before refreshView, which reads them. addBuilding, addPlantation and
 * moveColonists change adapter contents with targeted notifications. The stored
 * AnimationEndListener runs once a FieldsAnimator reports the animation finished.
 */
package com.aldanor.costarica.view;

import android.content.ClipData;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTouch;

import com.aldanor.costarica.GameApplication;
import com.aldanor.costarica.adapter.FieldsAdapter;
import com.aldanor.costarica.adapter.FieldsAnimator;
import com.aldanor.costarica.fragment.GameFragment;
import com.aldanor.islarica.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdapterCallbacks;
import unnamed.AnimationEndListener;
import unnamed.AnimationHelper;
import unnamed.Building;
import unnamed.Draggable;
import unnamed.Game;
import unnamed.Good;
import unnamed.Tile;
import unnamed.Warehouse;

public class PlayerViewHolder extends RecyclerView.ViewHolder implements AdapterCallbacks.ItemLongClickListener,
        View.OnTouchListener, FieldsAnimator.Listener {

    public static final String TAG = "PlayerViewHolder";

    @BindView(R.id.plantations)
    RecyclerView plantations;
    @BindView(R.id.buildings)
    RecyclerView buildings;
    @BindView(R.id.warehouses)
    RecyclerView warehouses;

    @BindView(R.id.resources)
    LinearLayout resources;
    @BindView(R.id.cityFragment)
    View cityLayout;
    @BindView(R.id.colonistsIcon)
    LinearLayout colonistsIcon;
    @BindView(R.id.colonistsImg)
    ImageView colonistsImg;

    @BindView(R.id.banana)
    TextView banana;
    @BindView(R.id.palmOil)
    TextView palmOil;
    @BindView(R.id.sugar)
    TextView sugar;
    @BindView(R.id.tobacco)
    TextView tobacco;
    @BindView(R.id.coffee)
    TextView coffee;
    @BindView(R.id.gold)
    TextView gold;
    @BindView(R.id.freeColonists)
    TextView freeColonists;
    @BindView(R.id.playerName)
    TextView playerName;
    @BindView(R.id.colonists)
    TextView colonists;

    /**
     * Shown as given in the warehouses grid. It stays empty until setWarehousesItems replaces it.
     */
    private List<Warehouse> warehousesItems = new ArrayList<>();
    private FieldsAdapter<Tile, PlantationFieldHolder> plantationsAdapter;
    private FieldsAdapter<Building, BuildingFieldHolder> buildingsAdapter;
    private FieldsAdapter<Warehouse, WarehouseFieldHolder> warehousesAdapter;

    /**
     * Pending callback for the latest add or move. Each new call replaces it, and it is cleared
     * once fired.
     */
    private AnimationEndListener animationListener;
    /**
     * Counts update reports from the two animators during one colonist move. It is reset to 0 when
     * the callback is scheduled.
     */
    private int adaptersUpdated;

    private int playerIndex;
    private GameFragment.SelectionListener listener;
    private View.OnDragListener dragListener;
    private boolean showResources;
    private boolean showWarehouses;
    private boolean isDraggable;

    public PlayerViewHolder(View rootView) {
        super(rootView);
        ButterKnife.bind(this, rootView);
    }

    public static PlayerViewHolder newInstance(LayoutInflater inflater, ViewGroup parent) {
        return new PlayerViewHolder(getView(inflater, parent));
    }

    private static View getView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.fragment_player, parent, false);
    }

    public void setPlayerIndex(int playerIndex) {
        this.playerIndex = playerIndex;
    }

    /**
     * Must be called before bindData, which passes the current listener to each new adapter.
     */
    public void setDragListener(View.OnDragListener dragListener) {
        this.dragListener = dragListener;
    }

    public void setWarehousesItems(List<Warehouse> warehousesItems) {
        this.warehousesItems = warehousesItems;
    }

    public void setListener(GameFragment.SelectionListener listener) {
        this.listener = listener;
    }

    public void bindData(int playerIndex) {
        try {
            this.playerIndex = playerIndex;

            // Plantations and buildings use six-column grids, with this holder as animator, touch
            // and long-click listener. Warehouses use four columns, no FieldsAnimator and no
            // long-click listener.
            plantationsAdapter = new FieldsAdapter<>(parent -> PlantationFieldHolder.newInstance(
                    PlantationFieldHolder.getCellView(LayoutInflater.from(parent.getContext()), parent)));
            plantations.setAdapter(plantationsAdapter);
            plantations.setLayoutManager(new GridLayoutManager(itemView.getContext(), 6));
            plantations.setItemAnimator(new FieldsAnimator(this));
            plantationsAdapter.setTouchListener(this);
            plantationsAdapter.setLongClickListener(this);
            plantationsAdapter.setDragListener(dragListener);

            // Two-slot buildings are reported as big, matching the double entries that
            // getBuildingsList produces.
            buildingsAdapter = new FieldsAdapter<Building, BuildingFieldHolder>(parent -> BuildingFieldHolder.newInstance(
                    BuildingFieldHolder.getCellView(LayoutInflater.from(parent.getContext()), parent))) {
                @Override
                public boolean isBig(Building item) {
                    return item.type.townSlots == 2;
                }
            };
            buildings.setAdapter(buildingsAdapter);
            buildings.setLayoutManager(new GridLayoutManager(itemView.getContext(), 6));
            buildings.setItemAnimator(new FieldsAnimator(this));
            buildingsAdapter.setLongClickListener(this);
            buildingsAdapter.setTouchListener(this);
            buildingsAdapter.setDragListener(dragListener);

            warehousesAdapter = new FieldsAdapter<>(parent -> WarehouseFieldHolder.newInstance(
                    WarehouseFieldHolder.getCellView(LayoutInflater.from(parent.getContext()), parent)));
            warehouses.setAdapter(warehousesAdapter);
            warehouses.setLayoutManager(new GridLayoutManager(itemView.getContext(), 4));
            warehousesAdapter.setTouchListener(this);
            warehousesAdapter.setDragListener(dragListener);
        } catch (NullPointerException ignored) {}
    }

    public void refreshView() {
        Game player = GameApplication.getInstance().getPlayer(playerIndex);

        // Skips the refresh when the player does not exist, the views are unbound, or bindData has
        // not yet created the adapters.
        if (player == null || colonists == null || plantationsAdapter == null) {
            return;
        }
        try {
            refreshResources(player);

            plantationsAdapter.clear();
            plantationsAdapter.addAll(player.tiles);
            plantationsAdapter.notifyDataSetChanged();
            buildingsAdapter.clear();
            buildingsAdapter.addAll(getBuildingsList());
            buildingsAdapter.notifyDataSetChanged();
            warehousesAdapter.clear();
            warehousesAdapter.addAll(warehousesItems);
            warehousesAdapter.notifyDataSetChanged();

            plantationsAdapter.setDraggable(isDraggable);
            buildingsAdapter.setDraggable(isDraggable);
            // Warehouses stay draggable even when the rest of the board is not.
            warehousesAdapter.setDraggable(true);

            // The colonist icon pulses only when there are free colonists and dragging is allowed.
            if (player.colonists > 0 && isDraggable) {
                AnimationHelper.pulse(null, true, colonistsImg);
            } else {
                colonistsImg.clearAnimation();
            }

            // In warehouse mode the buildings grid turns invisible but keeps its space, while the
            // plantations and colonist views leave the layout.
            if (showWarehouses) {
                buildings.setVisibility(View.INVISIBLE);
                plantations.setVisibility(View.GONE);
                colonists.setVisibility(View.GONE);
                colonistsImg.setVisibility(View.GONE);
                warehouses.setVisibility(View.VISIBLE);
            } else {
                buildings.setVisibility(View.VISIBLE);
                plantations.setVisibility(View.VISIBLE);
                colonists.setVisibility(View.VISIBLE);
                colonistsImg.setVisibility(View.VISIBLE);
                warehouses.setVisibility(View.GONE);
            }

            if (cityLayout != null && showResources) {
                cityLayout.setVisibility(View.GONE);
            }
        } catch (NullPointerException ignored) { }
    }

    private void refreshResources(Game player) {
        resources.setVisibility(showResources ? View.VISIBLE : View.GONE);
        colonistsIcon.setVisibility(!showResources ? View.VISIBLE : View.GONE);

        Context context = itemView.getContext();
        if (showResources) {
            List<Good> goods = player.goods;
            banana.setText(context.getString(R.string.string_amount,
                    goods.get(Good.GoodType.BANANA.index).amount));
            palmOil.setText(context.getString(R.string.string_amount,
                    goods.get(Good.GoodType.PALM_OIL.index).amount));
            sugar.setText(context.getString(R.string.string_amount,
                    goods.get(Good.GoodType.SUGAR.index).amount));
            tobacco.setText(context.getString(R.string.string_amount,
                    goods.get(Good.GoodType.TOBACCO.index).amount));
            coffee.setText(context.getString(R.string.string_amount,
                    goods.get(Good.GoodType.COFFEE.index).amount));

            freeColonists.setText(context.getString(R.string.string_amount, player.colonists));
            // Gold is shown as five times vpFromGoods, so 3 is shown as 15.
            gold.setText(context.getString(R.string.string_amount, player.vpFromGoods * 5));

            playerName.setText(player.name);

        } else {
            colonists.setText(context.getString(R.string.string_amount, player.colonists));
        }
    }

    /**
     * Two-slot buildings are added twice so they fill two grid cells. For example, A with one slot
     * and B with two give A, B, B.
     */
    private List<Building> getBuildingsList() {
        List<Building> items = new ArrayList<>();
        for (Building item : getPlayer().buildings) {
            items.add(item);
            if (item.type.townSlots == 2) {
                items.add(item);
            }
        }
        return items;
    }

    public void setShowResources(boolean showResources) {
        this.showResources = showResources;
    }

    public void setShowWarehouses(boolean showWarehouses) {
        this.showWarehouses = showWarehouses;
    }

    public Game getPlayer() {
        return GameApplication.getInstance().getPlayer(playerIndex);
    }

    public void setDraggable(boolean isDraggable) {
        this.isDraggable = isDraggable;
    }

    /**
     * Forwards the type of a long-clicked tile or building to the listener, and the listener's
     * answer decides whether the click is consumed. Warehouses, empty cells and a missing listener
     * return false.
     */
    @Override
    public boolean onItemLongClicked(RecyclerView parent, int position, View view) {
        FieldHolder holder = (FieldHolder) parent.findContainingViewHolder(view);
        Object model = holder != null ? holder.getModel() : null;

        if (model != null
                && model instanceof Tile
                && listener != null) {
            return listener.onTileSelected(((Tile) model).type);
        } else if (model != null
                && model instanceof Building
                && listener != null) {
            return listener.onBuildingSelected(((Building) model).type);
        }
        return false;
    }

    @Override
    @OnTouch
    public boolean onTouch(View view, MotionEvent event) {
        boolean handled = false;
        // Only a press while the board is draggable can start a drag. The return value tells the
        // framework whether the touch was consumed.
        if (event.getAction() == MotionEvent.ACTION_DOWN && isDraggable) {

            // Grid cells are dragged through their model. Any other view starts a colonist drag,
            // with empty clip data and the view as local state, but only when the player has free
            // colonists.
            if (view.getParent() instanceof RecyclerView) {
                FieldHolder holder = (FieldHolder) ((RecyclerView) view.getParent())
                        .findContainingViewHolder(view);
                handled = handleDragAction(view, holder);
            } else if (getPlayer().colonists > 0) {
                ClipData data = ClipData.newPlainText("", "");
                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
                view.startDrag(data, shadowBuilder, view, 0);
                handled = true;
            }
        }
        return handled;
    }

    /**
     * Because && binds tighter than ||, a field can be dragged in three cases: a building with
     * workers, an upgraded tile, or any warehouse. The model must implement Draggable for the cast
     * to succeed.
     */
    private boolean handleDragAction(View view, FieldHolder holder) {
        if (holder.getModel() instanceof Building
                && ((Building) holder.getModel()).getWorkers() > 0
                || (holder.getModel() instanceof Tile) && ((Tile) holder.getModel()).upgraded
                || holder.getModel() instanceof Warehouse) {
            return ((Draggable) holder.getModel()).beginDrag(view, holder);
        }
        return false;
    }

    public FieldsAdapter<Building, BuildingFieldHolder> getBuildingsAdapter() {
        return buildingsAdapter;
    }

    public FieldsAdapter<Tile, PlantationFieldHolder> getPlantationsAdapter() {
        return plantationsAdapter;
    }

    /**
     * A two-slot building is appended twice and announced as one range. With 5 items before,
     * positions 5 and 6 are reported as inserted.
     */
    public void addBuilding(Building building, AnimationEndListener listener) {
        this.animationListener = listener;

        int oldSize = buildingsAdapter.getItemCount();
        buildingsAdapter.add(building);
        int spaceOccupied = 1;
        if (building.type.townSlots == 2) {
            buildingsAdapter.add(building);
            spaceOccupied = 2;
        }
        buildingsAdapter.notifyItemRangeInserted(oldSize, spaceOccupied);
    }

    public void addPlantation(Tile tile, AnimationEndListener listener) {
        this.animationListener = listener;

        int oldSize = plantationsAdapter.getItemCount();
        plantationsAdapter.add(tile);
        plantationsAdapter.notifyItemInserted(oldSize);
    }

    /**
     * Refills both adapters and reports every position as changed. The stored callback then waits
     * for onUpdateFinished.
     */
    public void moveColonists(AnimationEndListener listener) {
        refreshResources(getPlayer());
        this.animationListener = listener;

        plantationsAdapter.clear();
        plantationsAdapter.addAll(getPlayer().tiles);
        buildingsAdapter.clear();
        buildingsAdapter.addAll(getBuildingsList());

        plantationsAdapter.notifyItemRangeChanged(0, plantationsAdapter.getItemCount());
        buildingsAdapter.notifyItemRangeChanged(0, buildingsAdapter.getItemCount());
    }

    @Override
    public void onAddFinished() {
        // Posting runs the callback after the animator's own callback returns. Nulling the field
        // limits it to one call per add.
        itemView.post(() -> {
            if (animationListener != null) {
                animationListener.onAnimationEnd(null);
                animationListener = null;
            }
        });
    }

    @Override
    public void onUpdateFinished() {
        // The plantations and buildings animators each report once per move, so the callback fires
        // on the second report. With no buildings it fires on the first report instead.
        adaptersUpdated++;
        if (adaptersUpdated == 2 || buildingsAdapter.getItemCount() == 0) {
            adaptersUpdated = 0;
            itemView.post(() -> {
                if (animationListener != null) {
                    animationListener.onAnimationEnd(null);
                    animationListener = null;
                }
            });
        }
    }
}
