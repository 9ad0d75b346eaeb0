/*
 * Assigns BuildingsPageView's RecyclerView field from the inflated layout by id, and sets it back
 * to null on unbind so the page keeps no reference to the old view.
 */
package com.aldanor.costarica.statistics.page;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.aldanor.islarica.R;

import unnamed.ViewFinder;

public class BuildingsPageView_ViewBinding implements Unbinder {
    private BuildingsPageView target;

    public BuildingsPageView_ViewBinding(BuildingsPageView target, View source) {
        this.target = target;

        target.buildingsView = ViewFinder.findViewAsType(source, R.id.buildings, "field 'buildingsView'", RecyclerView.class);
    }

    @Override
    public final void unbind() {
        BuildingsPageView target = this.target;
        // Unbinding works only once: target is nulled before the field is cleared, so a second
        // call throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.buildingsView = null;
    }
}
