/*
 * Fills a ResourceFieldHolder's title, icon, price container and gold text from its cell view, and
 * clears them again in unbind.
 */
package com.aldanor.costarica.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.aldanor.islarica.R;

import unnamed.ViewFinder;

public class ResourceFieldHolder_ViewBinding implements Unbinder {
    private ResourceFieldHolder target;

    public ResourceFieldHolder_ViewBinding(ResourceFieldHolder target, View source) {
        this.target = target;

        // Each lookup goes through ViewFinder with a label naming the holder field it fills.
        target.title = ViewFinder.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.resource = ViewFinder.findRequiredViewAsType(source, R.id.resource, "field 'resource'", ImageView.class);
        target.goldCost = ViewFinder.findRequiredViewAsType(source, R.id.goldCost, "field 'goldCost'", LinearLayout.class);
        target.gold = ViewFinder.findRequiredViewAsType(source, R.id.gold, "field 'gold'", TextView.class);
    }

    @Override
    public final void unbind() {
        ResourceFieldHolder target = this.target;
        // Only the first unbind succeeds. Because target is nulled before the fields, a later call
        // throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After these assignments the holder no longer references any of the four views.
        target.title = null;
        target.resource = null;
        target.goldCost = null;
        target.gold = null;
    }
}
