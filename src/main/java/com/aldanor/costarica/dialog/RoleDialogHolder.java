/*
 * Fills a role dialog's views from a Role and an optional owner name, then configures its accept
 * and cancel buttons and the always-accept checkbox. createView first defers to the superclass,
 * then fills the title, icon, action and privilege texts, and returns the inherited dialogView.
 * setupButtons sets the accept label, and setCheckedListener, when used, reveals the checkbox and
 * hides the owner line. The view fields are assigned by RoleDialogHolder_ViewBinding, so they stay
 * null until that binding has run.
 */
package com.aldanor.costarica.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.aldanor.costarica.GameApplication;
import com.aldanor.islarica.R;

import unnamed.AdLoader;
import unnamed.Role;

public class RoleDialogHolder extends AdLoader.DialogHolder {
  @BindView(R.id.title) TextView title;
  @BindView(R.id.action_description) TextView actionDescription;
  @BindView(R.id.privilege_description) TextView privilegeDescription;
  @BindView(R.id.image) ImageView image;
  @BindView(R.id.playerName) TextView playerName;
  @BindView(R.id.always_accept) CheckBox alwaysAccept;
  @BindView(R.id.accept) Button accept;
  @BindView(R.id.cancel) Button cancel;

  private Role role;
  private String ownerName;

  /**
   * ownerName may be null, in which case createView adds no player line.
   */
  public RoleDialogHolder(Role role, String ownerName) {
    this.role = role;
    this.ownerName = ownerName;
  }

  @Override public final View createView(Activity activity) {
    super.createView(activity);
    // A null owner leaves playerName at whatever visibility the layout gives it.
    if (ownerName != null) {
      playerName.setVisibility(View.VISIBLE);
      playerName.setText(activity.getString(R.string.player_choice, ownerName));
    }
    image.setImageResource(role.getIconRes());
    title.setText(role.getName());

    GameApplication application = GameApplication.getInstance();
    String action;
    // role.type picks the action text: 0 through 5 each have their own string, 6 and 7 share the
    // prospector text, and any other value leaves the description empty.
    switch (role.type) {
      case 0:
        action = application.getString(R.string.mayor_action);
        break;
      case 1:
        action = application.getString(R.string.settler_action);
        break;
      case 2:
        action = application.getString(R.string.builder_action);
        break;
      case 3:
        action = application.getString(R.string.craftsman_action);
        break;
      case 4:
        action = application.getString(R.string.trader_action);
        break;
      case 5:
        action = application.getString(R.string.captain_action);
        break;
      case 6:
      case 7:
        action = application.getString(R.string.prospector_action);
        break;
      default:
        action = "";
        break;
    }
    actionDescription.setText(action);

    GameApplication app = GameApplication.getInstance();
    String privilege;
    // Same type mapping as the action switch above, applied to the privilege text, so the two
    // switches must be changed together when a type is added.
    switch (role.type) {
      case 0:
        privilege = app.getString(R.string.mayor_privilege);
        break;
      case 1:
        privilege = app.getString(R.string.settler_privilege);
        break;
      case 2:
        privilege = app.getString(R.string.builder_privilege);
        break;
      case 3:
        privilege = app.getString(R.string.craftsman_privilege);
        break;
      case 4:
        privilege = app.getString(R.string.trader_privilege);
        break;
      case 5:
        privilege = app.getString(R.string.captain_privilege);
        break;
      case 6:
      case 7:
        privilege = app.getString(R.string.prospector_privilege);
        break;
      default:
        privilege = "";
        break;
    }
    privilegeDescription.setText(privilege);
    return dialogView;
  }

  @Override public final void setupButtons(Context context) {
    accept.setVisibility(View.VISIBLE);
    // Only a role with count above zero gets the cash label and icon; at zero the button keeps its
    // layout text. The amount is five per count, so a count of 3 shows 15.
    if (role.count > 0) {
      int cash = role.count * 5;
      accept.setText(context.getString(R.string.accept_with_cash, cash));
      // show the cash icon to the right of the button text
      Drawable drawable = accept.getContext().getResources().getDrawable(R.drawable.real);
      int size = accept.getContext().getResources().getDimensionPixelSize(R.dimen.cash_image_size);
      // setCompoundDrawables draws nothing sensible without explicit bounds, so the icon is sized
      // to the square cash_image_size dimension rather than its intrinsic size.
      drawable.setBounds(0, 0, size, size);
      accept.setCompoundDrawables(null, null, drawable, null);
    }
    cancel.setVisibility(View.VISIBLE);
  }

  @Override public final Button getAcceptButton() {
    return accept;
  }

  @Override public final Button getCancelButton() {
    return cancel;
  }

  /**
   * Hides playerName even if createView made it visible, so the checkbox takes the place of the
   * owner line whenever a listener is supplied.
   */
  @Override  public final void setCheckedListener(CompoundButton.OnCheckedChangeListener listener) {
    alwaysAccept.setVisibility(View.VISIBLE);
    alwaysAccept.setOnCheckedChangeListener(listener);
    playerName.setVisibility(View.GONE);
  }

  @Override public final int getLayoutRes() {
    return R.layout.dialog_role;
  }
}
