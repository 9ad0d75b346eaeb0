/*
 * Binds the title TextView of a BuildingFieldHolder, taken by id from the source view, and
 * releases it again in unbind. unbind clears target before it nulls the field, so a second call
 * throws IllegalStateException.
 */
package com.aldanor.costarica.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.aldanor.islarica.R;

import unnamed.ViewFinder;

public class BuildingFieldHolder_ViewBinding implements Unbinder {
    private BuildingFieldHolder target;

    public BuildingFieldHolder_ViewBinding(BuildingFieldHolder target, View source) {
        this.target = target;

        target.title = ViewFinder.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    }

    @Override
    public final void unbind() {
        BuildingFieldHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
    }
}
