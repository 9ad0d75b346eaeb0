/*
 * Binds the title and resource views of a CargoShipFieldHolder from the source view by id. unbind
 * nulls both after clearing target, so any later unbind throws IllegalStateException. After
 * unbinding, the holder's setModel and refreshView must not run, because both use these fields.
 */
package com.aldanor.costarica.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.aldanor.islarica.R;

import unnamed.ViewFinder;

public class CargoShipFieldHolder_ViewBinding implements Unbinder {
    private CargoShipFieldHolder target;

    public CargoShipFieldHolder_ViewBinding(CargoShipFieldHolder target, View source) {
        this.target = target;

        target.title = ViewFinder.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.resource = ViewFinder.findRequiredViewAsType(source, R.id.resource, "field 'resource'", ImageView.class);
    }

    @Override
    public final void unbind() {
        CargoShipFieldHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.resource = null;
    }
}
