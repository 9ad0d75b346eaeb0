/*
 * Assigns the resources, resource-flow and plantation RecyclerView fields of ProductionPageView
 * from the inflated layout by id, and sets them back to null on unbind. ProductionPageView relies
 * on this constructor having run before it fills its three grids.
 */
package com.aldanor.costarica.statistics.page;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.aldanor.islarica.R;

import unnamed.ViewFinder;

public class ProductionPageView_ViewBinding implements Unbinder {
    private ProductionPageView target;

    public ProductionPageView_ViewBinding(ProductionPageView target, View source) {
        this.target = target;

        target.resourcesView = ViewFinder.findViewAsType(source, R.id.resources, "field 'resourcesView'", RecyclerView.class);
        target.resourcesFlowView = ViewFinder.findViewAsType(source, R.id.resources_flow, "field 'resourcesFlowView'", RecyclerView.class);
        target.plantationsView = ViewFinder.findViewAsType(source, R.id.plantations, "field 'plantationsView'", RecyclerView.class);
    }

    @Override
    public final void unbind() {
        ProductionPageView target = this.target;
        // Unbinding works only once: nulling target first makes a repeated call throw
        // IllegalStateException rather than clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.resourcesView = null;
        target.resourcesFlowView = null;
        target.plantationsView = null;
    }
}
