/*
 * Lets the player drag a good onto the city's shore list or trade-house list, and turns a valid
 * drop into a cargo choice or a sale. onCreateView builds the holder and makes this fragment its
 * drag listener. onDrag then highlights acceptable slots when a drag starts, acts on the drop and
 * clears the highlights when the drag ends. Which list reacts depends on the pending role in the
 * shared application state, and canDropOnField holds the shore rules that both the highlighting
 * and the drop use. A REFRESH_VIEW action or a resume redraws both lists.
 */
package unnamed;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aldanor.costarica.GameApplication;
import com.aldanor.costarica.activity.GameActivity;
import com.aldanor.costarica.view.CargoShipFieldHolder;
import com.aldanor.costarica.view.CityViewHolder;
import com.aldanor.costarica.view.FieldHolder;
import com.aldanor.costarica.view.ResourceTypeFieldHolder;

import java.util.List;

public final class CityFragment extends BaseFragment implements View.OnDragListener {

	public GameActivity gameActivity;
	public CityViewHolder cityHolder;

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast throws ClassCastException unless the hosting activity is a GameActivity; the
		// drop branch needs it for chooseGoodAmount and sellGood.
		gameActivity = (GameActivity) getActivity();
		// Registers for REFRESH_VIEW, the action name PlayerFragment broadcasts after each drop;
		// onAction below redraws both lists on it.
		registerAction("REFRESH_VIEW");
	}

	@Override public View onCreateView(
		LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		cityHolder = CityViewHolder.create(inflater, container);
		// With this fragment as listener, onDrag receives events with the shore list or the
		// trade-house list as v.
		cityHolder.dragListener = this;
		cityHolder.setUp(getActivity());
		return cityHolder.getRootView();
	}

	public void refreshView() {
		cityHolder.refreshTradeHouse();
		cityHolder.refreshShore();
	}

	@Override protected void onAction(String msg) {
		if (msg.equals("REFRESH_VIEW")) {
			refreshView();
		}
	}

	@Override public void onResume() {
		super.onResume();
		refreshView();
	}

	@Override public boolean onDrag(View v, DragEvent event) {
		boolean result = true;
		// A drag whose local state is not a Good gets false, so this listener receives no further
		// events for that drag.
		if (event.getLocalState() instanceof Good) {
			// v is taken to be one of the holder's RecyclerViews. childCount is the adapter size,
			// and findViewHolderForAdapterPosition returns null for items not laid out, which the
			// loops skip.
			final RecyclerView recyclerView = (RecyclerView) v;
			final int childCount = recyclerView.getAdapter().getItemCount();
			final Good draggedGood = (Good) event.getLocalState();
			final Good.GoodType type = draggedGood.type;
			final Role role = GameApplication.getInstance().state.pendingOrder;
			// the current role decides whether the shore (5) or the trade house (4) accepts goods
			boolean shoreAccepts = role.type == 5 && v == cityHolder.shore;
			boolean tradeHouseAccepts = role.type == 4 && v == cityHolder.tradeHouse;
			switch (event.getAction()) {
			case DragEvent.ACTION_DRAG_STARTED:
				if (shoreAccepts) {
					for (int i = 0; i < childCount; i++) {
						CargoShipFieldHolder holder =
							(CargoShipFieldHolder) cityHolder.shore.findViewHolderForAdapterPosition(i);
						if (holder != null && canDropOnField(holder.getModel(), draggedGood)) {
							holder.setSelected(true);
							holder.refreshView();
						}
					}
				} else if (tradeHouseAccepts) {
					boolean inTradeHouse = GameApplication.getInstance().state.stats.containsGood(type);
					boolean hasOffice = GameApplication.getInstance().state.currentIsland()
						.isBuildingUsed(Building.BuildingType.OFFICE);
					for (int i = 0; i < childCount; i++) {
						ResourceTypeFieldHolder holder = (ResourceTypeFieldHolder)
							recyclerView.findViewHolderForAdapterPosition(i);
						// Only empty trade-house slots are highlighted. A good listed in
						// the trade house is offered nowhere unless the office is in use.
						if (holder == null || holder.getModel() != null || (inTradeHouse && !hasOffice)) {
							continue;
						}
						holder.setSelected(true);
						holder.refreshView();
					}
				}
				break;
			case DragEvent.ACTION_DROP:
				// The drop point is in v's coordinates, so findChildViewUnder finds the slot under
				// the finger; a drop on empty space does nothing.
				final View view = recyclerView.findChildViewUnder((int) event.getX(), (int) event.getY());
				if (view != null) {
					final int position = recyclerView.getChildAdapterPosition(view);
					final FieldHolder holder = (FieldHolder) recyclerView.findContainingViewHolder(view);
					// Shore drop: the slot must hold an Allocation that passes canDropOnField, and
					// then the activity asks for an amount for that adapter position.
					if (holder != null && holder.getModel() instanceof Allocation && role.type == 5) {
						Allocation allocation = (Allocation) holder.getModel();
						if (canDropOnField(allocation, draggedGood)) {
							gameActivity.chooseGoodAmount(type, position);
						}
					} else if (holder != null && holder.getModel() == null && role.type == 4) {
						boolean inTradeHouse = GameApplication.getInstance().state.stats.containsGood(type);
						boolean hasOffice = GameApplication.getInstance().state.currentIsland()
							.isBuildingUsed(Building.BuildingType.OFFICE);
						if (!inTradeHouse || hasOffice) {
							gameActivity.sellGood(type);
						}
					}
				}
				break;
			case DragEvent.ACTION_DRAG_ENDED:
				// Clears the highlight on every laid-out slot of this list, whatever role was
				// active.
				for (int i = 0; i < childCount; i++) {
					FieldHolder holder = (FieldHolder) recyclerView.findViewHolderForAdapterPosition(i);
					if (holder != null) {
						holder.setSelected(false);
						holder.refreshView();
					}
				}
				break;
			default:
				break;
			}
		} else {
			result = false;
		}
		return result;
	}

	/**
	 * Decides whether draggedGood may go onto allocation, both for highlighting and for accepting
	 * a drop. Example: take two empty allocations with current 3 and 5 and a dragged amount of 4.
	 * The one with 5 passes. The one with 3 fails, because 3 < 4 and an empty field has 5.
	 */
	private static boolean canDropOnField(Allocation allocation, Good draggedGood) {
		// An allocation with current 0 never accepts.
		if (draggedGood == null || allocation.current == 0) {
			return false;
		}

		// An allocation that already holds a crop accepts only that same type.
		if (allocation.crop != null) {
			return allocation.crop.equals(draggedGood.type);
		} else {
			// A capacity of 11 skips the remaining checks and accepts any type.
			if (allocation.capacity == 11) {
				return true;
			}

			// don't allow to place good on field if there is another one with the same production:
			List<Allocation> fields = GameApplication.getInstance().state.allocations;
			for (int i = 0, len = fields.size(); i < len; i++) {
				Allocation other = fields.get(i);
				if (other.crop != null && other.crop.equals(draggedGood.type)) {
					return false;
				}
			}

			if (allocation.current < draggedGood.amount) {
				// allow to place good only if no empty field has more room than this one:
				for (int i = fields.size() - 1; i >= 0; i--) {
					Allocation other = fields.get(i);
					if (other.crop == null && other.current > allocation.current) {
						return false;
					}
				}
				return true;
			}
			return true;
		}
	}
}
