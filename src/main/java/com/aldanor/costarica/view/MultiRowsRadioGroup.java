/*
 * A RadioGroup that keeps one selection among RadioButtons nested inside rows, not only among
 * direct children. It listens to its own hierarchy. When a child ViewGroup is added, it searches
 * that child for RadioButtons, gives any button without an id a new id, and adopts an already
 * checked button as the selection. It also attaches a listener that sends each new check to
 * check(id). Removing a child detaches those listeners. The checking flag stops check from running
 * again inside itself while RadioGroup toggles buttons.
 */
package com.aldanor.costarica.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;

public class MultiRowsRadioGroup extends RadioGroup implements ViewGroup.OnHierarchyChangeListener {

    private boolean checking = false;

    public MultiRowsRadioGroup(Context context) {
        super(context);
        setOnHierarchyChangeListener(this);
    }

    public MultiRowsRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnHierarchyChangeListener(this);
    }

    /**
     * A null root gives an empty list.
     */
    private ArrayList<RadioButton> findRadioButtons(ViewGroup root) {
        final ArrayList<RadioButton> list;
        if (root == null) list = new ArrayList<>();
        else {
            list = new ArrayList<>();
            collectRadioButtons(root, list);
        }
        return list;
    }

    /**
     * Searches depth-first in child order, and descends into any nested ViewGroup. A RadioButton
     * is collected and is not searched further.
     */
    private void collectRadioButtons(ViewGroup root, ArrayList<RadioButton> out) {
        final int n = root.getChildCount();
        for (int i = 0; i < n; i++) {
            View v = root.getChildAt(i);
            if (v instanceof RadioButton) out.add((RadioButton) v);
            else if (v instanceof ViewGroup) collectRadioButtons((ViewGroup) v, out);
        }
    }

    @Override
    public void check(int id) {
        // super.check toggles buttons whose listeners call back into check. The flag drops those
        // nested calls, so only the outer id takes effect.
        if (!checking) {
            checking = true;
            super.check(id);
            checking = false;
        }
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
        // Only ViewGroup children directly under this group are scanned, and a direct RadioButton
        // child is skipped here.
        if (parent == this && child instanceof ViewGroup) {
            final ArrayList<RadioButton> radios = findRadioButtons((ViewGroup) child);
            for (RadioButton radio : radios) radio.setOnCheckedChangeListener(null);
        }
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        if (parent == this && child instanceof ViewGroup) {
            final ArrayList<RadioButton> radios = findRadioButtons((ViewGroup) child);
            for (RadioButton radio : radios) {
                int radioId = radio.getId();
                if (radioId == View.NO_ID) {
                    // API 17 and later use generateViewId. Older versions fall back to the
                    // button's hashCode.
                    if (Build.VERSION.SDK_INT >= 17) radioId = generateViewId();
                    else radioId = radio.hashCode();
                    radio.setId(radioId);
                }
                // If several buttons arrive already checked, the last one found in depth-first
                // order wins.
                if (radio.isChecked()) check(radioId);
                radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Unchecks are ignored, because the group itself unchecks the previous
                        // button.
                        if (isChecked) {
                            // The listener is detached during the check, so this button's own
                            // state change cannot re-enter it, and then it is attached again.
                            radio.setOnCheckedChangeListener(null);
                            MultiRowsRadioGroup.this.check(buttonView.getId());
                            radio.setOnCheckedChangeListener(this);
                        }
                    }
                });
            }
        }
    }

}
