/*
 * Binds a WarehouseFieldHolder's title, good icon and image, and releases them in unbind.
 */
package com.aldanor.costarica.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.aldanor.islarica.R;

import unnamed.ViewFinder;

public class WarehouseFieldHolder_ViewBinding implements Unbinder {
    private WarehouseFieldHolder target;

    public WarehouseFieldHolder_ViewBinding(WarehouseFieldHolder target, View source) {
        this.target = target;

        // The lookups use the ids title, resource and image, each labelled with the field it
        // fills.
        target.title = ViewFinder.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.resource = ViewFinder.findRequiredViewAsType(source, R.id.resource, "field 'resource'", ImageView.class);
        target.image = ViewFinder.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    }

    @Override
    public final void unbind() {
        WarehouseFieldHolder target = this.target;
        // Fails on a second call, since the first one sets target to null before clearing the
        // fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.resource = null;
        target.image = null;
    }
}
