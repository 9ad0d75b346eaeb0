/*
 * Shows a good type as a selectable cell, reusing the field_resource layout. setModel starts with
 * every extra view hidden. It then uses the bundle flags IS_CRAFTSMAN and IS_TRADER to pick the
 * border, the price or the market background. It finishes with refreshView so the icon's selected
 * state matches the holder.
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

public class ResourceTypeFieldHolder extends FieldHolder<Good.GoodType> {

    @BindView(R.id.title) TextView title;
    @BindView(R.id.resource) ImageView resource;
    @BindView(R.id.goldCost) LinearLayout goldCost;
    @BindView(R.id.gold) TextView gold;
    @BindView(R.id.market_bkg) ImageView marketBkg;

    public static ResourceTypeFieldHolder newInstance(View view){
        return new ResourceTypeFieldHolder(view);
    }

    public ResourceTypeFieldHolder(View itemView) {
        super(itemView);
    }

    public ResourceTypeFieldHolder(View itemView, Bundle bundle){
        super(itemView, bundle);
    }

    public static View getCellView(LayoutInflater  inflater, ViewGroup root){
        return inflater.inflate(R.layout.field_resource, root, false);
    }


    @Override
    public void setModel(Good.GoodType model) {
        this.model = model;
        title.setVisibility(View.GONE);
        goldCost.setVisibility(View.GONE);
        marketBkg.setVisibility(View.GONE);

        // Bundle.getBoolean without a default returns false when the key is absent, so a missing
        // flag means not craftsman.
        if(bundle.getBoolean("IS_CRAFTSMAN")){
            resource.setBackgroundResource(0);
        }else{
            resource.setBackgroundResource(R.drawable.default_border);
        }

        // A null model leaves the icon empty.
        if(model!=null) {
            resource.setImageResource(model.getIconRes());
        }else{
            resource.setImageResource(0);
        }
        if(bundle.getBoolean("IS_TRADER")){
            GameApplication application = GameApplication.getInstance();
            goldCost.setVisibility(View.VISIBLE);
            int value = GameSetup.computeGoodValue(application.state.hasPrivilege(), model, application.state.currentIsland());
            // Same scaling as ResourceFieldHolder: a positive value of 4 is shown as 20.
            if(value>0) value *= 5;
            gold.setText(String.valueOf(value));
        }else if(!bundle.getBoolean("IS_CRAFTSMAN")){
            marketBkg.setVisibility(View.VISIBLE);
        }

        refreshView();
    }

    @Override
    public void refreshView(){
        super.refreshView();
        // Runs after the base refresh, so the image's selected state always matches the holder's.
        resource.setSelected(isSelected());
    }

    public ImageView getImage() {
        return resource;
    }
}
