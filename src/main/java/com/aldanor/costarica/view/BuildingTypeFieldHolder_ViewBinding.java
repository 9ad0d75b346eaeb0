/*
 * Fills six views of a BuildingTypeFieldHolder from the source view by id: the title, the
 * subtitle, the points and gold containers, and their text views. unbind nulls all six after
 * clearing target. A second unbind therefore throws IllegalStateException, and the holder must not
 * use these fields after unbinding.
 */
package com.aldanor.costarica.view;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.aldanor.islarica.R;

import unnamed.ViewFinder;

public class BuildingTypeFieldHolder_ViewBinding implements Unbinder {
    private BuildingTypeFieldHolder target;

    public BuildingTypeFieldHolder_ViewBinding(BuildingTypeFieldHolder target, View source) {
        this.target = target;

        target.title = ViewFinder.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.subtitle = ViewFinder.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", TextView.class);
        target.pointsAmount = ViewFinder.findRequiredViewAsType(source, R.id.pointsAmount, "field 'pointsAmount'", RelativeLayout.class);
        target.points = ViewFinder.findRequiredViewAsType(source, R.id.points, "field 'points'", TextView.class);
        target.goldCost = ViewFinder.findRequiredViewAsType(source, R.id.goldCost, "field 'goldCost'", RelativeLayout.class);
        target.gold = ViewFinder.findRequiredViewAsType(source, R.id.gold, "field 'gold'", TextView.class);
    }

    @Override
    public final void unbind() {
        BuildingTypeFieldHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes unbind work only once.
        this.target = null;

        target.title = null;
        target.subtitle = null;
        target.pointsAmount = null;
        target.points = null;
        target.goldCost = null;
        target.gold = null;
    }
}
