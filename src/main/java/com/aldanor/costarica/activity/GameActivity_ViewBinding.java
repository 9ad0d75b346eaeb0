/*
 * Fills GameActivity's view fields from the source view when constructed and empties them in
 * unbind, which may run only once per binding.
 */
package com.aldanor.costarica.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.aldanor.islarica.R;

import unnamed.ViewFinder;

/**
 * Binds hintView to R.id.hintView and overlay to R.id.overlay; both views must be in the layout.
 */
public class GameActivity_ViewBinding implements Unbinder {
  private GameActivity target;

  public GameActivity_ViewBinding(GameActivity target, View source) {
    this.target = target;

    target.hintView = ViewFinder.findRequiredViewAsType(source, R.id.hintView, "field 'hintView'", TextView.class);
    target.overlay = ViewFinder.findRequiredView(source, R.id.overlay, "field 'overlay'");
  }

  @Override
  public final void unbind() {
    GameActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the view fields, so any later unbind call fails the null check above instead
    // of clearing them again.
    this.target = null;

    target.hintView = null;
    target.overlay = null;
  }
}
