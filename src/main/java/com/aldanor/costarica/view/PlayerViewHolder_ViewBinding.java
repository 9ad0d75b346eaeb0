/*
 * Connects a PlayerViewHolder to the views inside its layout, following ButterKnife's Unbinder
 * contract. The constructor finds each view by id through ViewFinder and stores it straight into
 * the holder's fields. It then hooks a touch listener on the colonists image that forwards to the
 * holder. unbind reverses all of this and is valid only once.
 */
package com.aldanor.costarica.view;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.aldanor.islarica.R;

import unnamed.ViewFinder;

public class PlayerViewHolder_ViewBinding implements Unbinder {
    private PlayerViewHolder target;

    /**
     * Kept apart from target.colonistsImg so that unbind can still reach the view and detach its
     * listener after the holder's fields are cleared.
     */
    private View colonistsImgView;

    /**
     * Silences lint's accessibility warning, which the setOnTouchListener call below would raise.
     */
    @SuppressLint("ClickableViewAccessibility")
    public PlayerViewHolder_ViewBinding(final PlayerViewHolder target, View source) {
        this.target = target;

        View view;
        target.resources = ViewFinder.findRequiredViewAsType(source, R.id.resources, "field 'resources'", LinearLayout.class);
        target.playerName = ViewFinder.findRequiredViewAsType(source, R.id.playerName, "field 'playerName'", TextView.class);
        target.banana = ViewFinder.findRequiredViewAsType(source, R.id.banana, "field 'banana'", TextView.class);
        target.palmOil = ViewFinder.findRequiredViewAsType(source, R.id.palmOil, "field 'palmOil'", TextView.class);
        target.sugar = ViewFinder.findRequiredViewAsType(source, R.id.sugar, "field 'sugar'", TextView.class);
        target.tobacco = ViewFinder.findRequiredViewAsType(source, R.id.tobacco, "field 'tobacco'", TextView.class);
        target.coffee = ViewFinder.findRequiredViewAsType(source, R.id.coffee, "field 'coffee'", TextView.class);
        target.freeColonists = ViewFinder.findRequiredViewAsType(source, R.id.freeColonists, "field 'freeColonists'", TextView.class);
        target.colonistsIcon = ViewFinder.findRequiredViewAsType(source, R.id.colonistsIcon, "field 'colonistsIcon'", LinearLayout.class);
        target.colonists = ViewFinder.findRequiredViewAsType(source, R.id.colonists, "field 'colonists'", TextView.class);
        target.gold = ViewFinder.findRequiredViewAsType(source, R.id.gold, "field 'gold'", TextView.class);
        // Fetched as a plain View first because it serves both the colonistsImg field and the
        // listener, as the description string notes.
        view = ViewFinder.findRequiredView(source, R.id.colonistsImg, "field 'colonistsImg' and method 'onTouch'");
        target.colonistsImg = ViewFinder.castView(view, R.id.colonistsImg, "field 'colonistsImg'", ImageView.class);
        colonistsImgView = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View v, MotionEvent event) {
                // The holder's return value goes back to Android: true consumes the touch, and
                // false lets it pass on.
                return target.onTouch(v, event);
            }
        });
        target.plantations = ViewFinder.findRequiredViewAsType(source, R.id.plantations, "field 'plantations'", RecyclerView.class);
        target.buildings = ViewFinder.findRequiredViewAsType(source, R.id.buildings, "field 'buildings'", RecyclerView.class);
        target.warehouses = ViewFinder.findRequiredViewAsType(source, R.id.warehouses, "field 'warehouses'", RecyclerView.class);
        // Uses findViewById directly instead of ViewFinder, so cityLayout is null when the layout
        // has no cityFragment.
        target.cityLayout = source.findViewById(R.id.cityFragment);
    }

    @Override
    public final void unbind() {
        PlayerViewHolder target = this.target;
        // A null target means unbind already ran. Because this.target is cleared before the views,
        // any repeat call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.resources = null;
        target.playerName = null;
        target.banana = null;
        target.palmOil = null;
        target.sugar = null;
        target.tobacco = null;
        target.coffee = null;
        target.freeColonists = null;
        target.colonistsIcon = null;
        target.colonists = null;
        target.gold = null;
        target.colonistsImg = null;
        target.plantations = null;
        target.buildings = null;
        target.warehouses = null;
        target.cityLayout = null;

        // Removing the listener drops the anonymous class that captured the holder, so the view no
        // longer keeps the holder reachable.
        colonistsImgView.setOnTouchListener(null);
        colonistsImgView = null;
    }
}
