/*
 * Lays out a list of StatisticsSection objects as a flat grid in a RecyclerView. The first row
 * holds column headers taken from the first section, and each section then fills one row that
 * starts with a label cell. getItemViewType picks the cell kind from the position,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fetches the text.
 */
package com.aldanor.costarica.statistics;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.aldanor.islarica.R;

import java.util.ArrayList;

import unnamed.StatisticsSection;

public class StatisticsAdapter
    extends RecyclerView.Adapter<TextViewHolder> {

  private static final int HEADER = 0;
  private static final int ITEM = 1;
  private static final int LABEL = 2;

  private ArrayList<StatisticsSection> statistics;

  public StatisticsAdapter(ArrayList<StatisticsSection> statistics) {
    this.statistics = statistics;
  }

  @Override
  public TextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    TextViewHolder holder;

    if (viewType == HEADER) {
      holder = new TextViewHolder(TextViewHolder.getHeaderView(LayoutInflater.from(parent.getContext()), parent));
    } else if (viewType == LABEL) {
      holder = new TextViewHolder(TextViewHolder.getLabelView(LayoutInflater.from(parent.getContext()), parent));
    } else {
      holder = new TextViewHolder(TextViewHolder.getTextView(LayoutInflater.from(parent.getContext()), parent));
    }
    return holder;
  }

  @Override
  public void onBindViewHolder(TextViewHolder holder, int position) {
    String text;
    if (holder.getItemViewType() == HEADER) {
      // Header text comes from the first section, indexed by column positions 0 to step-1.
      text = statistics.get(0).getHeader(holder.itemView.getContext(), position);

    } else {
      // rows follow the header row; every other row gets a tinted background
      int step = statistics.get(0).getColumnCount();
      // Example with 3 columns: position 7 gives index (7-3)/3 = 1 and column 7%3 = 1, which is
      // the second section's second value.
      int index = (position - step) / step;
      text = statistics.get(index).getValue(position % step);

      // Even section indexes get white_transparent and odd ones plain transparent; label cells
      // pass through this branch too.
      int c = index % 2 == 0 ? R.color.white_transparent : android.R.color.transparent;
      holder.itemView.setBackgroundColor(holder.itemView.getContext().getResources().getColor(c));
    }

    holder.setText(text);
  }

  @Override
  public int getItemViewType(int position) {
    int type = ITEM;

    if (statistics.isEmpty()) {
      type = HEADER;
    } else {
      // first line is a header
      int step = statistics.get(0).getColumnCount();
      if (position < step) {
        type = HEADER;
      } else if (position % step == 0) {
        type = LABEL;
      }
    }
    return type;
  }

  @Override
  public int getItemCount() {
    int count = 0;

    if (!statistics.isEmpty()) {
      int step = statistics.get(0).getColumnCount();
      // One header row plus one row per section. For example, 3 columns and 4 sections give 3 + 12
      // = 15 cells. An empty list gives 0.
      count = step + statistics.size() * step;
    }
    return count;
  }

}
