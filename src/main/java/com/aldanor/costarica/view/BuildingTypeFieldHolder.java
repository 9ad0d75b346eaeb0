/*
 * Shows one building type as a card with its name, victory points, gold cost and a row of icons,
 * one for each copy. setModel picks one of two presentations, depending on whether the bundle
 * holds a "DATA_TYPE" key. With the key, the cost comes from the type itself and the slots count
 * the copies no longer in supply. Without it, the cost comes from GameApplication.getBuildCost,
 * the plain colour replaces the selected colour, and tablets get a short-name subtitle. Both paths
 * end by giving the worker indicator its count, offset and colours.
 */
package com.aldanor.costarica.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.aldanor.costarica.GameApplication;
import com.aldanor.islarica.R;

import unnamed.Building.BuildingType;
import unnamed.DeviceUtil;

public class BuildingTypeFieldHolder extends FieldHolder<BuildingType> {

    private WorkersIndicatorView workers = new WorkersIndicatorView();
    /**
     * Worked out once for each holder, in its constructor.
     */
    private boolean isTablet;

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.subtitle)
    TextView subtitle;
    @BindView(R.id.pointsAmount)
    RelativeLayout pointsAmount;
    @BindView(R.id.points)
    TextView points;
    @BindView(R.id.goldCost)
    RelativeLayout goldCost;
    @BindView(R.id.gold)
    TextView gold;

    public BuildingTypeFieldHolder(View itemView) {
        super(itemView);
        workers.bindViews(itemView);
        isTablet = DeviceUtil.isTablet(itemView.getContext());
    }

    public BuildingTypeFieldHolder(View itemView, Bundle bundle) {
        super(itemView, bundle);
        workers.bindViews(itemView);
        isTablet = DeviceUtil.isTablet(itemView.getContext());
    }

    /**
     * The field_building layout must contain the subtitle, points and gold views bound below.
     */
    public static View getCellView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.field_building, parent, false);
    }

    /**
     * This factory leaves bundle null. setModel calls bundle.containsKey, so setBundle must run
     * before the first setModel.
     */
    public static BuildingTypeFieldHolder newInstance(View itemView) {
        return new BuildingTypeFieldHolder(itemView);
    }

    @Override
    public void setModel(BuildingType model) {
        this.model = model;
        title.setLongClickable(false);
        title.setTextColor(itemView.getContext().getResources().getColor(R.color.black));
        title.setText(model.getName());

        pointsAmount.setVisibility(View.VISIBLE);
        points.setText(String.valueOf(model.victoryPoints));
        goldCost.setVisibility(View.VISIBLE);

        int cost;
        // The selected colour is kept in the DATA_TYPE branch, and the else branch replaces it.
        int color = model.getSelectedColor();
        int offset = 0;
        if (bundle.containsKey("DATA_TYPE")) {
            // copies also becomes workerCount below. For example, copies 3 and inSupply 1
            // give an offset of 2.
            offset = model.copies - model.inSupply;
            // When no copies are left in supply, the title turns grey.
            if (model.inSupply == 0) {
                title.setTextColor(itemView.getContext().getResources().getColor(R.color.grey));
            }
            workers.emptyIconRes = R.drawable.building;
            // The displayed cost is five times the type's cost. For example, a cost of 3 shows 15.
            cost = model.cost * 5;
            gold.setText(String.valueOf(cost));
        } else {
            color = model.getColor();
            // The same five-fold scaling applies to the cost from getBuildCost.
            cost = GameApplication.getInstance().getBuildCost(model) * 5;
            gold.setText(String.valueOf(cost));
            // The subtitle is set only on tablets. Elsewhere its visibility is left as the layout
            // defines it.
            if (isTablet) {
                subtitle.setText(GameApplication.getInstance().getString(model.shortNameRes));
                subtitle.setVisibility(View.VISIBLE);
            }
        }
        itemView.setBackgroundResource(model.getBorderDrawable());
        workers.workerCount = model.copies;
        // Outside the DATA_TYPE branch, offset stays 0, so no slot counts as filled.
        workers.offset = offset;
        workers.showColonists(model.getColor(), model.getSelectedColor(), color);
    }

}
