/*
 * Looks up the name TextView inside the holder's item view and stores it on TextViewHolder. unbind
 * nulls it and throws IllegalStateException if called a second time.
 */
package com.aldanor.costarica.statistics;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.aldanor.islarica.R;

import unnamed.ViewFinder;

public class TextViewHolder_ViewBinding implements Unbinder {
  private TextViewHolder target;

  public TextViewHolder_ViewBinding(TextViewHolder target, View source) {
    this.target = target;

    target.name = ViewFinder.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
  }

  @Override
  public final void unbind() {
    TextViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.name = null;
  }
}
