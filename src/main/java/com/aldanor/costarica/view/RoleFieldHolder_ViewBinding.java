/*
 * Binds a RoleFieldHolder's title, subtitle, gold container and gold text, and clears them in
 * unbind.
 */
package com.aldanor.costarica.view;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.aldanor.islarica.R;

import unnamed.ViewFinder;

public class RoleFieldHolder_ViewBinding implements Unbinder {
    private RoleFieldHolder target;

    public RoleFieldHolder_ViewBinding(RoleFieldHolder target, View source) {
        this.target = target;

        target.title = ViewFinder.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.subtitle = ViewFinder.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", TextView.class);
        // goldCost is a RelativeLayout here, unlike the LinearLayout used by the resource holders.
        target.goldCost = ViewFinder.findRequiredViewAsType(source, R.id.goldCost, "field 'goldCost'", RelativeLayout.class);
        target.gold = ViewFinder.findRequiredViewAsType(source, R.id.gold, "field 'gold'", TextView.class);
    }

    @Override
    public final void unbind() {
        RoleFieldHolder target = this.target;
        // unbind works once. Because target is cleared before the fields, a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After these assignments the holder no longer references any of the four views.
        target.title = null;
        target.subtitle = null;
        target.goldCost = null;
        target.gold = null;
    }
}
