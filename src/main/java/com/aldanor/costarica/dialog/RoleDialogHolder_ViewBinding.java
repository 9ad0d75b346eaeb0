/*
 * Binds RoleDialogHolder's view fields from an inflated dialog view and clears them again. The
 * constructor looks up each id as a required view of the stated type, passing a description that
 * names the field for error reporting. unbind nulls every field and may succeed only once per
 * binding.
 */
package com.aldanor.costarica.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.aldanor.islarica.R;

import unnamed.ViewFinder;

public class RoleDialogHolder_ViewBinding implements Unbinder {
  private RoleDialogHolder target;

  /**
   * Each required lookup must find its id in source with the given widget type, so a layout change
   * to any of these eight ids breaks binding.
   */
  public RoleDialogHolder_ViewBinding(RoleDialogHolder target, View source) {
    this.target = target;

    target.title = ViewFinder.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.actionDescription = ViewFinder.findRequiredViewAsType(source, R.id.action_description, "field 'actionDescription'", TextView.class);
    target.privilegeDescription = ViewFinder.findRequiredViewAsType(source, R.id.privilege_description, "field 'privilegeDescription'", TextView.class);
    target.image = ViewFinder.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.playerName = ViewFinder.findRequiredViewAsType(source, R.id.playerName, "field 'playerName'", TextView.class);
    target.alwaysAccept = ViewFinder.findRequiredViewAsType(source, R.id.always_accept, "field 'alwaysAccept'", CheckBox.class);
    target.accept = ViewFinder.findRequiredViewAsType(source, R.id.accept, "field 'accept'", Button.class);
    target.cancel = ViewFinder.findRequiredViewAsType(source, R.id.cancel, "field 'cancel'", Button.class);
  }

  @Override
  public final void unbind() {
    RoleDialogHolder target = this.target;
    // A second unbind finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // target is cleared before the fields so a repeated call is caught by the check above.
    this.target = null;

    target.title = null;
    target.actionDescription = null;
    target.privilegeDescription = null;
    target.image = null;
    target.playerName = null;
    target.alwaysAccept = null;
    target.accept = null;
    target.cancel = null;
  }
}
