/*
 * Feeds a list of items of any type to a RecyclerView, using holders made by a caller-supplied
 * factory. Every row shares one view type and one Bundle. The Bundle is filled once, from the
 * application's pending order, and is handed to each holder at bind time together with its model.
 * Two internal listeners turn a tapped view back into an adapter position before calling the
 * outside click callbacks. The list methods never notify the RecyclerView, so callers must.
 */
package com.aldanor.costarica.adapter;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.aldanor.costarica.GameApplication;
import com.aldanor.costarica.view.FieldHolder;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdapterCallbacks;
import unnamed.Draggable;
import unnamed.Role;

public class ActionsAdapter<E> extends RecyclerView.Adapter<FieldHolder> implements AdapterCallbacks {

  public static final String IS_TRADER = "IS_TRADER";
  public static final String IS_CRAFTSMAN = "IS_CRAFTSMAN";

  private final ViewHolderFactory factory;
  private List<E> fields;
  private View.OnDragListener dragListener;
  private View.OnTouchListener touchListener;
  private int viewType;
  private Bundle bundle;
  private ItemLongClickListener longClickListener;
  private ItemClickListener clickListener;

  public ActionsAdapter(ViewHolderFactory factory) {
    this.fields = new ArrayList<>();
    bundle = new Bundle();
    this.factory = factory;
    // The role is read only here, so a pendingOrder that changes later is not reflected until a
    // new adapter is built.
    Role role = GameApplication.getInstance().state.pendingOrder;
    // role type 4 is the trader, 3 the craftsman
    bundle.putBoolean(IS_TRADER, role != null && role.type == 4);
    bundle.putBoolean(IS_CRAFTSMAN, role != null && role.type == 3);
  }

  private View.OnClickListener onClickListener = new View.OnClickListener() {
    @Override public void onClick(View v) {
      if (clickListener != null) {
        // Assumes the item view is a direct child of the RecyclerView; the position can be
        // NO_POSITION (-1) while an update is pending.
        RecyclerView recyclerView = (RecyclerView) v.getParent();
        RecyclerView.ViewHolder vh = recyclerView.getChildViewHolder(v);
        clickListener.onItemClicked(recyclerView, vh.getAdapterPosition());
      }
    }
  };

  private View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
    @Override public boolean onLongClick(View v) {
      if (longClickListener != null) {
        RecyclerView recyclerView = (RecyclerView) v.getParent();
        RecyclerView.ViewHolder vh = recyclerView.getChildViewHolder(v);
        return longClickListener.onItemLongClicked(recyclerView, vh.getAdapterPosition(), v);
      } else {
        // Returning false leaves the long press unconsumed when no listener is set.
        return false;
      }
    }
  };

  public E getItem(int position) {
    // There is no range check, so an out-of-range position such as NO_POSITION throws.
    return fields.get(position);
  }

  public void clear() {
    fields.clear();
  }

  public void add(E object) {
    fields.add(object);
  }

  public void addAll(List<E> list) {
    fields.addAll(list);
  }

  public int getPosition(E object) {
    return fields.indexOf(object);
  }

  @SuppressWarnings("unchecked") public void setDraggable(boolean dragEnabled) {
    // Only items implementing Draggable change; all others are skipped.
    for (E field : fields) {
      if (field instanceof Draggable) {
        ((Draggable) field).dragEnabled = dragEnabled;
      }
    }
  }

  public void setViewType(int viewType) {
    this.viewType = viewType;
  }

  @Override public int getItemViewType(int position) {
    // Every position reports the type last passed to setViewType, and onCreateViewHolder forwards
    // it to the factory.
    return viewType;
  }

  @Override public FieldHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return factory.createViewHolder(parent, viewType);
  }

  @SuppressWarnings("unchecked") @Override public void onBindViewHolder(FieldHolder holder, int i) {
    holder.setBundle(bundle);
    holder.setModel(fields.get(i));
    holder.itemView.setOnLongClickListener(onLongClickListener);
    holder.itemView.setOnClickListener(onClickListener);
    // Drag and touch listeners are set only when present, so setting one to null later leaves it
    // on views that were already bound.
    if (dragListener != null) {
      holder.itemView.setOnDragListener(dragListener);
    }
    if (touchListener != null) {
      holder.itemView.setOnTouchListener(touchListener);
    }
  }

  public void setLongClickListener(ItemLongClickListener longClickListener) {
    this.longClickListener = longClickListener;
  }

  public void setTouchListener(View.OnTouchListener touchListener) {
    this.touchListener = touchListener;
  }

  public void setDragListener(View.OnDragListener dragListener) {
    this.dragListener = dragListener;
  }

  public void setOnItemClickListener(ItemClickListener clickListener) {
    this.clickListener = clickListener;
  }

  public interface ViewHolderFactory {
    FieldHolder createViewHolder(ViewGroup parent, int viewType);
  }

  @Override public int getItemCount() {
    return fields.size();
  }
}
