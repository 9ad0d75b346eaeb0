/*
 * Binds the five views of a ResourceTypeFieldHolder, including the market background it uses from
 * the shared field_resource layout, and releases them in unbind.
 */
package com.aldanor.costarica.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.aldanor.islarica.R;

import unnamed.ViewFinder;

public class ResourceTypeFieldHolder_ViewBinding implements Unbinder {
    private ResourceTypeFieldHolder target;

    public ResourceTypeFieldHolder_ViewBinding(ResourceTypeFieldHolder target, View source) {
        this.target = target;

        target.title = ViewFinder.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.resource = ViewFinder.findRequiredViewAsType(source, R.id.resource, "field 'resource'", ImageView.class);
        target.goldCost = ViewFinder.findRequiredViewAsType(source, R.id.goldCost, "field 'goldCost'", LinearLayout.class);
        target.gold = ViewFinder.findRequiredViewAsType(source, R.id.gold, "field 'gold'", TextView.class);
        // The id market_bkg is stored in the field marketBkg; the label names the field, not the
        // id.
        target.marketBkg = ViewFinder.findRequiredViewAsType(source, R.id.market_bkg, "field 'marketBkg'", ImageView.class);
    }

    @Override
    public final void unbind() {
        ResourceTypeFieldHolder target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields stops the holder from keeping the cell's views.
        target.title = null;
        target.resource = null;
        target.goldCost = null;
        target.gold = null;
        target.marketBkg = null;
    }
}
