/*
 * Generic RecyclerView adapter over models of type E, shown by holders of type F that the caller's
 * factory creates without regard to view type. Every bind clears the holder's selection and passes
 * it one shared Bundle. That Bundle's DATA_TYPE entry starts as NAME and is changed by showData.
 * The bind then sets the model and wires the click, long-click, touch and drag listeners. Click
 * callbacks get the adapter position of the tapped view. List changes are never announced to the
 * RecyclerView, so callers must notify it.
 */
package com.aldanor.costarica.adapter;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.aldanor.costarica.view.FieldHolder;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdapterCallbacks;
import unnamed.Draggable;

public class FieldsAdapter<E, F extends FieldHolder<E>>
    extends RecyclerView.Adapter<F> implements AdapterCallbacks {

  public static final String DATA_TYPE = "DATA_TYPE";
  public static final int NAME = 0;
  public static final int NUMBER = 1;
  private ViewHolderFactory<F> factory;
  private ArrayList<E> fields;
  private View.OnDragListener dragListener;
  private ItemLongClickListener longClickListener;
  private ItemClickListener clickListener;
  private View.OnTouchListener touchListener;
  private Bundle bundle;

  public FieldsAdapter(ViewHolderFactory<F> factory) {
    this.fields = new ArrayList<>();
    this.factory = factory;
    bundle = new Bundle();
    bundle.putInt(DATA_TYPE, NAME);
  }

  @Override public F onCreateViewHolder(ViewGroup parent, int viewType) {
    return factory.createViewHolder(parent);
  }

  @SuppressWarnings("unchecked") @Override public void onBindViewHolder(F holder, int i) {
    // Reset first, because a recycled holder may still be marked selected from the row it showed
    // before.
    holder.setSelected(false);
    holder.setBundle(bundle);
    holder.setModel(fields.get(i));
    holder.itemView.setOnLongClickListener(onLongClickListener);
    holder.itemView.setOnClickListener(onClickListener);
    if (touchListener != null) {
      holder.itemView.setOnTouchListener(touchListener);
    }
    if (dragListener != null) {
      holder.itemView.setOnDragListener(dragListener);
    }
  }

  private View.OnClickListener onClickListener = new View.OnClickListener() {
    @Override public void onClick(View v) {
      if (clickListener != null) {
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
        return false;
      }
    }
  };

  public void setTouchListener(View.OnTouchListener touchListener) {
    this.touchListener = touchListener;
  }

  public void setLongClickListener(ItemLongClickListener longClickListener) {
    this.longClickListener = longClickListener;
  }

  public void setDragListener(View.OnDragListener dragListener) {
    this.dragListener = dragListener;
  }

  public void setOnItemClickListener(ItemClickListener clickListener) {
    this.clickListener = clickListener;
  }

  public boolean isBig(E object) {
    return false;
  }

  public void showData(int type) {
    // Only the shared Bundle changes. The adapter sends no notification, so rows are rebound only
    // when the caller asks.
    bundle.putInt(DATA_TYPE, type);
  }

  @SuppressWarnings("unchecked") public void setDraggable(boolean dragEnabled) {
    for (E field : fields) {
      if (field instanceof Draggable) {
        ((Draggable) field).dragEnabled = dragEnabled;
      }
    }
  }

  public interface ViewHolderFactory<E extends FieldHolder> {
    E createViewHolder(ViewGroup parent);
  }

  public E getItem(int position) {
    // Returns null outside the list, including for the NO_POSITION of -1 that a click listener can
    // pass.
    return position >= 0 && fields.size() > position ? fields.get(position) : null;
  }

  public void add(E object) {
    fields.add(object);
  }

  public void addAll(List<E> list) {
    fields.addAll(list);
  }

  public int remove(E object) {
    // Returns the old index, e.g. 2, ready for notifyItemRemoved, or -1 when the item is absent.
    // remove(Object) drops the first equal element, which is the one indexOf found.
    int position = fields.indexOf(object);
    if (position >= 0) {
      fields.remove(object);
    }
    return position;
  }

  public void clear() {
    fields.clear();
  }

  @Override public int getItemCount() {
    return fields.size();
  }
}
