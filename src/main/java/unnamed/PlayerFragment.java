/*
 * Shows one player's island board and handles drag-and-drop of workers and goods onto it.
 * onCreateView connects a PlayerViewHolder to this fragment as drag listener, and to the selection
 * and drag-permission callbacks that the host context provides. While a drag runs, onDrag
 * disables, highlights and resets slots. On a drop it moves a worker from the colonist supply or
 * from another building or tile, or assigns a good to a warehouse. Every drop broadcasts
 * REFRESH_VIEW, which the registered fragments answer by redrawing. The warehouse list is rebuilt
 * from the player's used buildings whenever it is made visible.
 */
package unnamed;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.aldanor.costarica.GameApplication;
import com.aldanor.costarica.fragment.GameFragment;
import com.aldanor.costarica.view.FieldHolder;
import com.aldanor.costarica.view.PlayerViewHolder;
import com.aldanor.islarica.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment containing player's view.
 */
public final class PlayerFragment extends BaseFragment implements View.OnDragListener {

	private WarehouseListener warehouseListener;
	private GameFragment.SelectionListener fragmentListener;
	private DraggableProvider draggableProvider;

	public PlayerViewHolder playerHolder;

	private int playerIndex;

	/**
	 * One entry per storage slot. setWarehousesVisible replaces the entries, and drops on a
	 * warehouse change their good fields in place.
	 */
	public List<Warehouse> warehouses = new ArrayList<>();

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			// A missing key gives -1; with no arguments at all, playerIndex keeps its default 0
			// until setPlayerIndex is called.
			playerIndex = getArguments().getInt("PLAYER_INDEX", -1);
		}
		registerAction("REFRESH_VIEW");
	}

	@Override public void onAttach(Context context) {
		super.onAttach(context);
		// The parent fragment must implement WarehouseListener, and the context must implement
		// both SelectionListener and DraggableProvider, or these casts throw ClassCastException.
		warehouseListener = (WarehouseListener) getParentFragment();
		fragmentListener = (GameFragment.SelectionListener) context;
		draggableProvider = (DraggableProvider) context;
	}

	public void setPlayerIndex(int playerIndex) {
		this.playerIndex = playerIndex;
		// Before onCreateView there is no holder; onCreateView binds the stored index later.
		if (playerHolder != null) {
			playerHolder.setPlayerIndex(playerIndex);
		}
	}

	@Override public View onCreateView(
		LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		playerHolder = PlayerViewHolder.newInstance(inflater, container);
		playerHolder.setDragListener(this);
		playerHolder.bindData(playerIndex);
		playerHolder.setListener(fragmentListener);
		// DraggableProvider decides from the player's Game whether the board accepts drops;
		// refreshView asks again each time.
		playerHolder.setDraggable(draggableProvider.canDrop(getPlayer()));
		return playerHolder.itemView;
	}

	@Override public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Only a layout that contains the city fragment container tells the parent that the city
		// is ready.
		if (view.findViewById(R.id.cityFragment) != null) {
			warehouseListener.onCityFragmentReady();
		}
	}

	@Override public void onResume() {
		super.onResume();
		refreshView();
	}

	public void refreshView() {
		// Skips the redraw if the index has no player or the view is not built yet.
		if (GameApplication.getInstance().getPlayer(playerIndex) != null && playerHolder != null) {
			playerHolder.setDraggable(draggableProvider.canDrop(getPlayer()));
			playerHolder.refreshView();
		}
	}

	public void setWarehousesVisible(boolean visible) {
		if (visible) {
			// Rebuilding creates new Warehouse objects, so goods assigned to warehouses earlier
			// are dropped. Example: with both WAREHOUSE and LARGE_WAREHOUSE used, the list has
			// four entries, starting with the one built with null. When hiding, the list is left
			// as it is and only handed on.
			if (warehouses == null) {
				warehouses = new ArrayList<>();
			}
			warehouses.clear();
			warehouses.add(new Warehouse(null));
			if (getPlayer().isBuildingUsed(Building.BuildingType.WAREHOUSE)) {
				warehouses.add(new Warehouse(Building.BuildingType.WAREHOUSE));
			}
			if (getPlayer().isBuildingUsed(Building.BuildingType.LARGE_WAREHOUSE)) {
				warehouses.add(new Warehouse(Building.BuildingType.LARGE_WAREHOUSE));
				warehouses.add(new Warehouse(Building.BuildingType.LARGE_WAREHOUSE));
			}
		}
		if (playerHolder != null) {
			playerHolder.setShowWarehouses(visible);
			playerHolder.setWarehousesItems(warehouses);
			playerHolder.refreshView();
		}
	}

	@Override protected void onAction(String msg) {
		if (msg.equals("REFRESH_VIEW")) {
			refreshView();
		}
	}

	private Game getPlayer() {
		return GameApplication.getInstance().getPlayer(playerIndex);
	}

	public void setDraggable(boolean draggable) {
		if (playerHolder != null) {
			playerHolder.setDraggable(draggable);
		}
	}

	@Override public boolean onDrag(View view, DragEvent event) {
		// Slots inside a RecyclerView take their model from the view holder. Other views carry the
		// model as a tag and have no holder, so the highlight cases skip them.
		final ViewParent parent = view.getParent();
		FieldHolder holder = null;
		final Object draggedOverObject;
		if (parent instanceof RecyclerView) {
			holder = (FieldHolder) ((RecyclerView) parent).findContainingViewHolder(view);
			draggedOverObject = holder.getModel();
		} else {
			draggedOverObject = view.getTag();
		}
		final ClipData data = event.getClipData();
		switch (event.getAction()) {
		case DragEvent.ACTION_DRAG_STARTED:
			// At drag start, unless the slot is marked taken, upgraded tiles and buildings with
			// usedSpace 0 are shown disabled; the drop branch ignores both.
			if (holder == null || holder.isTaken()) {
				break;
			}
			if (draggedOverObject instanceof Tile) {
				Tile tile = (Tile) draggedOverObject;
				if (tile.upgraded) {
					holder.setDisabled(true);
					holder.refreshView();
				}
			} else if (draggedOverObject instanceof Building) {
				Building building = (Building) draggedOverObject;
				if (building.usedSpace == 0) {
					holder.setDisabled(true);
					holder.refreshView();
				}
			}
			break;

		case DragEvent.ACTION_DRAG_ENTERED:
			if (holder == null) {
				break;
			}
			holder.setSelected(true);
			holder.refreshView();
			break;

		case DragEvent.ACTION_DROP:
			// The clip carries two texts, a source class name and a position. An empty name, a
			// missing clip or a different item count leave extra at -1, which means the worker
			// comes from the colonist supply.
			String name = "";
			int extra = -1;
			if (data != null && data.getItemCount() == 2) {
				name = (String) data.getItemAt(0).getText();
				if (name.equals("")) {
					extra = -1;
				} else {
					extra = Integer.parseInt((String) data.getItemAt(1).getText());
				}
			}
			final Game game = GameApplication.getInstance().state.currentIsland();
			if (draggedOverObject instanceof Building && ((Building) draggedOverObject).usedSpace > 0) {
				// place a worker on the building
				final RecyclerView list = (RecyclerView) view.getParent();
				final int pos = list.getChildAdapterPosition(view);
				final FieldHolder buildingHolder = (FieldHolder) list.findViewHolderForAdapterPosition(pos);
				final Building originalModel = (Building) buildingHolder.getModel();
				final Building playerBuilding = findBuilding(game, originalModel.type);
				// A worker from the supply needs colonists above 0. A worker moved from another
				// building or tile is added only if takeWorkerFrom removed it first.
				if (extra == -1) {
					if (game.colonists > 0) {
						playerBuilding.release(1);
						game.addBuildingProduction(playerBuilding, 1);
						game.setBuildingUsed(playerBuilding.type, true);
						game.addColonists(-1);
					}
				} else {
					if (takeWorkerFrom(game, name, extra)) {
						playerBuilding.release(1);
						game.addBuildingProduction(playerBuilding, 1);
						game.setBuildingUsed(playerBuilding.type, true);
					}
				}
			} else if (draggedOverObject instanceof Tile) {
				Tile tile = (Tile) draggedOverObject;
				if (!tile.upgraded) {
					final int pos = ((RecyclerView) view.getParent()).getChildAdapterPosition(view);
					// The tile is replaced by the game's tile at the same adapter position, so the
					// list order must match game.tiles.
					tile = game.tiles.get(pos);
					if (extra == -1) {
						if (game.colonists > 0) { // source is colonist supply
							tile.upgraded = true;
							game.countTile(tile);
							game.addColonists(-1);
						}
					} else {
						if (takeWorkerFrom(game, name, extra)) {
							tile.upgraded = true;
							game.countTile(tile);
						}
					}
				}
			} else if (draggedOverObject instanceof Warehouse) {
				// The good type comes from the drag's local state, which this branch expects to be
				// a Good.
				final Good.GoodType newType = ((Good) event.getLocalState()).type;
				Warehouse target = (Warehouse) draggedOverObject;
				target.good = newType;
				// Clears the same good from every other warehouse, so each type sits in at most
				// one warehouse; dropping a good where it already is keeps it there.
				for (Warehouse warehouse : warehouses) {
					if (warehouse.good == newType && warehouse != target) {
						warehouse.good = null;
					}
				}
			}
			// setPackage limits the broadcast to this app's package; receivers registered for
			// REFRESH_VIEW redraw.
			view.getContext().sendBroadcast(new Intent("REFRESH_VIEW").setPackage(view.getContext().getPackageName()));
			break;

		// Drag end resets all three slot flags, undoing the disabled marks set at drag start.
		case DragEvent.ACTION_DRAG_ENDED:
			if (holder == null) {
				break;
			}
			holder.setSelected(false);
			holder.setTaken(false);
			holder.setDisabled(false);
			holder.refreshView();
			break;

		case DragEvent.ACTION_DRAG_EXITED:
			if (holder == null) {
				break;
			}
			holder.setSelected(false);
			holder.refreshView();
			break;

		default:
			break;
		}
		// Always true, so every view that got the start event keeps receiving events for this
		// drag.
		return true;
	}

	/**
	 * Returns the first building of that type in the game, or null when there is none.
	 */
	private static Building findBuilding(Game game, Building.BuildingType type) {
		for (Building building : game.buildings) {
			if (building.type == type) {
				return building;
			}
		}
		return null;
	}

	/**
	 * @param name full name of the class
	 * @param extra position in the holder or index in the array
	 * @return true if a worker was taken from the source building or tile
	 */
	private boolean takeWorkerFrom(Game game, String name, int extra) {
		// A Building source is read from the buildings adapter at position extra and matched to
		// the game's building by type. Any other name treats extra as an index into game.tiles.
		if (name.equals(Building.class.getName())) {
			Building original = (Building) playerHolder.getBuildingsAdapter().getItem(extra);
			Building originalPlayerBuilding = findBuilding(game, original.type);
			if (originalPlayerBuilding.getWorkers() > 0) {
				originalPlayerBuilding.occupy(1);
				game.addBuildingProduction(originalPlayerBuilding, -1);
				// The building stays marked as used only while getWorkers is non-zero.
				game.setBuildingUsed(originalPlayerBuilding.type, originalPlayerBuilding.getWorkers() != 0);
				return true;
			}
		} else {
			final Tile original = game.tiles.get(extra);
			if (original.upgraded) {
				original.upgraded = false;
				game.countTile(original);
				return true;
			}
		}
		return false;
	}

	/**
	 * Also true when the list is empty; the entry built with null counts like any other.
	 */
	public boolean allWarehousesFilled() {
		for (Warehouse warehouse : warehouses) {
			if (warehouse.good == null) {
				return false;
			}
		}
		return true;
	}

	public interface WarehouseListener {
		void onCityFragmentReady();
	}

	public interface DraggableProvider {

		boolean canDrop(Game game);
	}
}
