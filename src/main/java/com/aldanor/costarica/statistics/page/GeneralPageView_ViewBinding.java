/*
 * Assigns the games, players, rounds and roles RecyclerView fields of GeneralPageView from the
 * inflated layout by id, and sets them back to null on unbind. The constructor must run before
 * GeneralPageView calls setupGrid, since each grid field is null until this binding fills it.
 */
package com.aldanor.costarica.statistics.page;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.aldanor.islarica.R;

import unnamed.ViewFinder;

public class GeneralPageView_ViewBinding implements Unbinder {
    private GeneralPageView target;

    public GeneralPageView_ViewBinding(GeneralPageView target, View source) {
        this.target = target;

        target.gamesView = ViewFinder.findViewAsType(source, R.id.games, "field 'gamesView'", RecyclerView.class);
        target.playersView = ViewFinder.findViewAsType(source, R.id.players, "field 'playersView'", RecyclerView.class);
        target.roundsView = ViewFinder.findViewAsType(source, R.id.rounds, "field 'roundsView'", RecyclerView.class);
        target.rolesView = ViewFinder.findViewAsType(source, R.id.roles, "field 'rolesView'", RecyclerView.class);
    }

    @Override
    public final void unbind() {
        GeneralPageView target = this.target;
        // Unbinding works only once: nulling target first makes any later call throw
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.gamesView = null;
        target.playersView = null;
        target.roundsView = null;
        target.rolesView = null;
    }
}
