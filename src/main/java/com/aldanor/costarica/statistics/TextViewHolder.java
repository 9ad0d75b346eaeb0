/*
 * Holds a single TextView with id name, bound when the holder is built. The three static helpers
 * inflate the header, label and plain statistics cell layouts.
 */
package com.aldanor.costarica.statistics;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aldanor.islarica.R;

class TextViewHolder
    extends RecyclerView.ViewHolder {

  @BindView(R.id.name)
          TextView name;

  TextViewHolder(View itemView) {
    super(itemView);
    ButterKnife.bind(this, itemView);
  }

  static View getHeaderView(LayoutInflater inflater, ViewGroup container) {
    // attachToRoot is false because RecyclerView attaches item views itself. Each of these layouts
    // must contain a view with id name for the constructor's binding.
    return inflater.inflate(R.layout.item_stats_header, container, false);
  }

  static View getLabelView(LayoutInflater inflater, ViewGroup container) {
    return inflater.inflate(R.layout.item_stats_label, container, false);
  }

  static View getTextView(LayoutInflater inflater, ViewGroup container) {
    return inflater.inflate(R.layout.item_stats, container, false);
  }

  void setText(String text) {
    name.setText(text);
  }
}
