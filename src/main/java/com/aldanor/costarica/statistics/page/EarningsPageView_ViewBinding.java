/*
 * Assigns the four RecyclerView fields of EarningsPageView from the inflated layout, each by its
 * own view id, and sets all of them back to null on unbind. The bind must happen before
 * EarningsPageView fills its grids, and unbind drops the page's references to those views.
 */
package com.aldanor.costarica.statistics.page;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.aldanor.islarica.R;

import unnamed.ViewFinder;

public class EarningsPageView_ViewBinding implements Unbinder {
    private EarningsPageView target;

    public EarningsPageView_ViewBinding(EarningsPageView target, View source) {
        this.target = target;

        target.vpView = ViewFinder.findViewAsType(source, R.id.vp, "field 'vpView'", RecyclerView.class);
        target.moneyView = ViewFinder.findViewAsType(source, R.id.money, "field 'moneyView'", RecyclerView.class);
        target.moneySpentView = ViewFinder.findViewAsType(source, R.id.money_spent, "field 'moneySpentView'", RecyclerView.class);
        target.colonistsView = ViewFinder.findViewAsType(source, R.id.colonists, "field 'colonistsView'", RecyclerView.class);
    }

    @Override
    public final void unbind() {
        EarningsPageView target = this.target;
        // Unbinding works only once: target is cleared before the fields, so calling unbind again
        // throws IllegalStateException instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vpView = null;
        target.moneyView = null;
        target.moneySpentView = null;
        target.colonistsView = null;
    }
}
