/*
 * Binds AlertDialogHolder's five view fields to views found by id in the inflated dialog layout,
 * and clears them again on unbind. The constructor does every lookup at once. unbind may run only
 * once per instance.
 */
package com.aldanor.costarica.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;

import com.aldanor.islarica.R;

import unnamed.ViewFinder;

public class AlertDialogHolder_ViewBinding implements Unbinder {
  private AlertDialogHolder target;

  public AlertDialogHolder_ViewBinding(AlertDialogHolder target, View source) {
    this.target = target;

    target.title = ViewFinder.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.message = ViewFinder.findRequiredViewAsType(source, R.id.message, "field 'message'", TextView.class);
    target.editText = ViewFinder.findRequiredViewAsType(source, R.id.edit_text, "field 'editText'", TextView.class);
    target.accept = ViewFinder.findRequiredViewAsType(source, R.id.accept, "field 'accept'", Button.class);
    target.cancel = ViewFinder.findRequiredViewAsType(source, R.id.cancel, "field 'cancel'", Button.class);
  }

  @Override
  public final void unbind() {
    AlertDialogHolder target = this.target;
    // Clearing target first makes a second unbind throw here rather than repeat silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the dialog's views.
    target.title = null;
    target.message = null;
    target.editText = null;
    target.accept = null;
    target.cancel = null;
  }
}
