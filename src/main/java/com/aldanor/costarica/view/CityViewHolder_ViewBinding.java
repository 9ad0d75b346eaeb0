/*
 * Fills the six view fields of a CityViewHolder by id: the trade house and shore backgrounds,
 * their two grids, and the captain and trader player lists. unbind clears target first and then
 * nulls every field, so a second unbind throws IllegalStateException.
 */
package com.aldanor.costarica.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.aldanor.islarica.R;

import unnamed.ViewFinder;

public class CityViewHolder_ViewBinding implements Unbinder {
    private CityViewHolder target;

    public CityViewHolder_ViewBinding(CityViewHolder target, View source) {
        this.target = target;

        target.tradeHouseImg = ViewFinder.findRequiredViewAsType(source, R.id.tradeHouseBkg, "field 'tradeHouseImg'", ImageView.class);
        target.tradeHouse = ViewFinder.findRequiredViewAsType(source, R.id.tradeHouse, "field 'tradeHouse'", RecyclerView.class);
        target.shoreImg = ViewFinder.findRequiredViewAsType(source, R.id.shoreBkg, "field 'shoreImg'", ImageView.class);
        target.shore = ViewFinder.findRequiredViewAsType(source, R.id.shore, "field 'shore'", RecyclerView.class);
        target.captainPlayersList = ViewFinder.findRequiredViewAsType(source, R.id.captainPlayersList, "field 'captainPlayersList'", RecyclerView.class);
        target.traderPlayersList = ViewFinder.findRequiredViewAsType(source, R.id.traderPlayersList, "field 'traderPlayersList'", RecyclerView.class);
    }

    @Override
    public final void unbind() {
        CityViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // After this, CityViewHolder's setUp and refresh methods must not run, because they use
        // the views nulled below.
        this.target = null;

        target.tradeHouseImg = null;
        target.tradeHouse = null;
        target.shoreImg = null;
        target.shore = null;
        target.captainPlayersList = null;
        target.traderPlayersList = null;
    }
}
