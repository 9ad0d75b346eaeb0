/*
 * Fills the holder's title field from the cell layout and clears it again on unbind.
 */
package com.aldanor.costarica.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.aldanor.islarica.R;

import unnamed.ViewFinder;

public class PlantationFieldHolder_ViewBinding implements Unbinder {
  private PlantationFieldHolder target;

  public PlantationFieldHolder_ViewBinding(PlantationFieldHolder target, View source) {
    this.target = target;

    target.title = ViewFinder.findRequiredView(source, R.id.title, "field 'title'", TextView.class);
  }

  /**
   * Usable once, because target is nulled before clearing and a second call throws.
   */
  @Override
  public final void unbind() {
    PlantationFieldHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.title = null;
  }
}
