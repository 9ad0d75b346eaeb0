/*
 * Binds PlantationDialogHolder's title, description and image fields to views in the inflated
 * plantation layout, and clears them on unbind. A second unbind throws IllegalStateException,
 * because the first one clears target before nulling the fields.
 */
package com.aldanor.costarica.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.aldanor.islarica.R;

import unnamed.ViewFinder;

public class PlantationDialogHolder_ViewBinding implements Unbinder {
  private PlantationDialogHolder target;

  public PlantationDialogHolder_ViewBinding(PlantationDialogHolder target, View source) {
    this.target = target;

    target.title = ViewFinder.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.description = ViewFinder.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.image = ViewFinder.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
  }

  @Override
  public final void unbind() {
    PlantationDialogHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the dialog's views.
    target.title = null;
    target.description = null;
    target.image = null;
  }
}
