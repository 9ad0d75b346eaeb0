/*
 * Shows one Good as a cell: its icon plus either the amount held or, in trader mode, a gold price.
 * setModel reads the holder's bundle to choose the mode. It sets every visibility again on each
 * call, so a holder given a new model keeps nothing from the previous one.
 */
package com.aldanor.costarica.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.aldanor.costarica.GameApplication;
import com.aldanor.islarica.R;

import unnamed.GameSetup;
import unnamed.Good;

public class ResourceFieldHolder extends FieldHolder<Good> {

    @BindView(R.id.title) TextView title;
    @BindView(R.id.resource) ImageView resource;
    @BindView(R.id.goldCost) LinearLayout goldCost;
    @BindView(R.id.gold) TextView gold;

    public static ResourceFieldHolder newInstance(View view){
        return new ResourceFieldHolder(view);
    }

    public ResourceFieldHolder(View itemView) {
        super(itemView);
    }

    public ResourceFieldHolder(View itemView, Bundle bundle){
        super(itemView, bundle);
    }

    public static View getCellView(LayoutInflater  inflater, ViewGroup root){
        // attachToRoot is false: root only supplies layout params, and the caller adds the view
        // itself.
        return inflater.inflate(R.layout.field_resource, root, false);
    }

    @Override
    public void setModel(Good model) {
        this.model = model;
        // Resets to the default state, with the title shown and the price hidden, before choosing
        // a mode.
        title.setVisibility(View.VISIBLE);
        resource.setVisibility(View.VISIBLE);
        resource.setBackgroundResource(0);
        goldCost.setVisibility(View.GONE);

        GameApplication application = GameApplication.getInstance();
        if(bundle.getBoolean("IS_TRADER", false)){
            title.setVisibility(View.GONE);
            goldCost.setVisibility(View.VISIBLE);
            int value = GameSetup.computeGoodValue(application.state.hasPrivilege(), model.type, application.state.currentIsland());
            // Positive values are shown five times larger, so 3 becomes 15. Zero or negative
            // values are shown unchanged.
            if(value>0) value *= 5;
            gold.setText(String.valueOf(value));

        }else{
            title.setText(String.valueOf(model.amount));
        }
        resource.setImageResource(model.type.getIconRes());
        // Writes back into the model, flagging it as shown.
        model.displayed = true;
        itemView.setBackgroundResource(0);
    }
}
