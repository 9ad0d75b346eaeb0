/*
 * Configures one shared alert layout for several kinds of message, chosen by which constructor is
 * used. Each constructor fills some of the title, message, prefilled text and cancel settings.
 * createView copies whatever is set onto the views, preferring literal strings over resource ids,
 * and setupButtons reveals the buttons. AlertDialogHolder_ViewBinding assigns the view fields, and
 * they must be bound before either method uses them.
 */
package com.aldanor.costarica.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;

import com.aldanor.islarica.R;

import unnamed.AdLoader;

public class AlertDialogHolder extends AdLoader.DialogHolder {

    /**
     * A value of 0 means no resource id. createView then leaves that view's text as the layout has
     * it.
     */
    private int titleResId;
    private int messageResId;
    private String titleText;
    private String messageText;
    private String editTextValue;
    /**
     * Becomes true only through the three-argument int constructor, and so also through the String
     * and char constructor that delegates to it.
     */
    private boolean showCancel = false;

    public AlertDialogHolder(int titleResId, int messageResId) {
        this.titleResId = titleResId;
        this.messageResId = messageResId;
    }

    public AlertDialogHolder(String text) {
        this.titleText = text;
        // The given text is used as the title and is paired with a fixed message resource.
        this.messageResId = R.string.player_turn_body;
    }

    // The byte parameter only selects this overload.
    public AlertDialogHolder(String messageText, byte ignored) {
        this.titleResId = R.string.games_error_title;
        this.messageText = messageText;
    }

    // The byte parameter only selects this overload; the cancel button is always shown.
    public AlertDialogHolder(int titleResId, int messageResId, byte ignored) {
        this(titleResId, messageResId);
        this.showCancel = true;
    }

    // The char parameter only selects this overload.
    public AlertDialogHolder(String value, char ignored) {
        // Delegating through the byte overload turns on the cancel button, so the name prompt gets
        // both accept and cancel.
        this(R.string.enter_name, R.string.edit_name_hint, (byte) 0);
        this.editTextValue = value;
    }

    @BindView(R.id.title) TextView title;
    @BindView(R.id.message) TextView message;
    @BindView(R.id.edit_text) public TextView editText;
    @BindView(R.id.accept) Button accept;
    @BindView(R.id.cancel) Button cancel;

    @Override
    public final int getLayoutRes() {
        return R.layout.dialog_alert;
    }

    @Override
    public final View createView(Activity activity) {
        super.createView(activity);
        // A literal title wins over a resource id. With neither set, the title keeps its layout
        // text.
        if (titleText != null) {
            title.setText(titleText);
        } else if (titleResId != 0) {
            title.setText(titleResId);
        }
        // The message is made visible only when some message is supplied. A holder built without
        // one leaves the message's visibility as the layout sets it.
        if (messageText != null) {
            message.setText(messageText);
            message.setVisibility(View.VISIBLE);
        } else if (messageResId != 0) {
            message.setText(messageResId);
            message.setVisibility(View.VISIBLE);
        }
        // An empty prefill string is treated like null, so the edit field's text and visibility
        // are left untouched.
        if (editTextValue != null && !editTextValue.isEmpty()) {
            editText.setText(editTextValue);
            editText.setVisibility(View.VISIBLE);
        }

        return dialogView;
    }

    @Override
    public final void setupButtons(Context context) {
        // Accept is always revealed, and cancel only when showCancel was set.
        accept.setVisibility(View.VISIBLE);
        if (showCancel) {
            cancel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * No compound button is bound in this holder, so the listener is ignored.
     */
    @Override
    public final void setCheckedListener(CompoundButton.OnCheckedChangeListener listener) {
    }

    @Override
    public final Button getAcceptButton() {
        return accept;
    }

    @Override
    public final Button getCancelButton() {
        return cancel;
    }
}
