/*
 * Shows information about one tile type, or about a random plantation when the type is null, and
 * has no buttons. createView first picks a title string for the type, then a description and an
 * icon. A null type gets the random-plantation texts and no image. A quarry gets its own
 * description and no image. Any other type uses its descRes and its cropKind's icon.
 */
package com.aldanor.costarica.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.aldanor.costarica.GameApplication;
import com.aldanor.islarica.R;

import unnamed.AdLoader;
import unnamed.Tile;

public class PlantationDialogHolder extends AdLoader.DialogHolder {

    @BindView(R.id.title) TextView title;
    @BindView(R.id.description) TextView description;
    @BindView(R.id.image) ImageView image;

    private Tile.TileType plantation;

    public PlantationDialogHolder(Tile.TileType plantation) {
        this.plantation = plantation;
    }

    @Override
    public final int getLayoutRes() {
        return R.layout.dialog_plantation;
    }

    @Override
    public final View createView(Activity activity) {
        super.createView(activity);

        // Maps five plantation types and QUARRY to their title strings, and any other non-null
        // type gets an empty title. For example, TOBACCO_FIELD fails the first test and matches
        // the second.
        if (plantation != null) {
            title.setText(
                    plantation == Tile.TileType.COFFEE_FIELD ? GameApplication.getInstance().getString(R.string.coffee_plantation)
                            : plantation == Tile.TileType.TOBACCO_FIELD ?
                                    GameApplication.getInstance().getString(R.string.tobacco_plantation)
                                    : plantation == Tile.TileType.SUGAR_FIELD ?
                                    GameApplication.getInstance().getString(R.string.sugar_plantation)
                                    : plantation == Tile.TileType.BANANA_FIELD ?
                                    GameApplication.getInstance().getString(R.string.banana_plantation)
                                    : plantation == Tile.TileType.PALM_OIL_FIELD ?
                                    GameApplication.getInstance().getString(R.string.palm_oil_plantation)
                                    : plantation == Tile.TileType.QUARRY ?
                                    GameApplication.getInstance().getString(R.string.quarry)
                                    : ""
            );
        }

        // The null case sets its own title here, because the mapping above is skipped for null.
        if (plantation == null) {
            title.setText(R.string.random_plantation);
            description.setText(R.string.random_desc);
            image.setVisibility(View.GONE);
        } else if (plantation == Tile.TileType.QUARRY) {
            description.setText(activity.getString(R.string.quarry_desc));
            image.setVisibility(View.GONE);
        } else {
            // Each type that is neither null nor QUARRY reaches this branch, so each needs a
            // descRes and a cropKind with an icon.
            description.setText(GameApplication.getInstance().getString(plantation.descRes));
            image.setImageResource(plantation.cropKind.getIconRes());
            image.setVisibility(View.VISIBLE);
        }

        return dialogView;
    }

    /**
     * No buttons are bound in this holder, so there is nothing to set up.
     */
    @Override
    public final void setupButtons(Context context) {
    }

    @Override
    public final void setCheckedListener(CompoundButton.OnCheckedChangeListener listener) {
    }

    /**
     * Returns null, because this dialog has neither an accept nor a cancel button.
     */
    @Override
    public final Button getAcceptButton() {
        return null;
    }

    @Override
    public final Button getCancelButton() {
        return null;
    }
}
