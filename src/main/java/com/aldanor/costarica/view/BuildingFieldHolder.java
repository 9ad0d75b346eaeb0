/*
 * Shows one placed building as a grid cell: its name, its border drawable and a row of worker
 * slots drawn by a WorkersIndicatorView helper. setModel sets the parts that depend only on the
 * building type, such as the title, background, slot count and empty icon, and then calls
 * refreshView. refreshView works out the filled slot count and the selected and disabled flags
 * from the FieldHolder state and reapplies the colours. Animation calls from FieldHolder go
 * straight to the same indicator.
 */
package com.aldanor.costarica.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.aldanor.islarica.R;

import unnamed.AnimationEndListener;
import unnamed.Building;
import unnamed.Building.BuildingType;

public class BuildingFieldHolder extends FieldHolder<Building> {

    /**
     * Bound to itemView in both constructors, after super has run the ButterKnife binding.
     * setModel and refreshView set its public fields before they call its style method.
     */
    private WorkersIndicatorView workers = new WorkersIndicatorView();

    @BindView(R.id.title)
    TextView title;

    public BuildingFieldHolder(View itemView) {
        super(itemView);
        workers.bindViews(itemView);
    }

    /**
     * The bundle is kept by FieldHolder, but this class never reads it.
     */
    public BuildingFieldHolder(View itemView, Bundle bundle) {
        super(itemView, bundle);
        workers.bindViews(itemView);
    }

    /**
     * The view is inflated without attaching it, so the RecyclerView can attach it later.
     * BuildingTypeFieldHolder inflates the same layout.
     */
    public static View getCellView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.field_building, parent, false);
    }

    public static BuildingFieldHolder newInstance(View itemView) {
        return new BuildingFieldHolder(itemView);
    }

    @Override
    public void setModel(Building model) {
        this.model = model;
        title.setLongClickable(false);
        title.setTextColor(itemView.getContext().getResources().getColor(R.color.black));
        BuildingType type = model.type;
        title.setText(type.getName());
        itemView.setBackgroundResource(type.getBorderDrawable());
        // The number of slots shown equals the type's capacity.
        workers.workerCount = type.capacity;
        workers.emptyIconRes = R.drawable.worker;
        // Must run last, because refreshView reads model.type and the indicator fields set above.
        refreshView();
    }

    @Override
    public void refreshView() {
        super.refreshView();

        // Filled slots are the used space plus one while the holder is marked taken. For example,
        // usedSpace 1 on a taken holder gives an offset of 2.
        int count = model.usedSpace + (isTaken() ? 1 : 0);
        BuildingType type = model.type;

        workers.offset = count;
        workers.hasSelection = isSelected();
        workers.disabled = isDisabled();
        // The selected colour is passed for two parameters, and the disabled colour comes from
        // getDisabledRes.
        workers.applyColonistStyles(type.getColor(), type.getSelectedColor(), type.getSelectedColor(), getDisabledRes(type));
    }

    /**
     * The small and large mills of a crop share one disabled colour. Any type not listed here
     * falls back to special_disabled.
     */
    private int getDisabledRes(BuildingType type) {
        switch (type) {
            case COFFEE_ROASTER:
                return R.color.coffee_disabled;
            case TOBACCO_STORAGE:
                return R.color.tobacco_disabled;
            case PALM_OIL_MILL:
                return R.color.palm_oil_disabled;
            case LARGE_PALM_OIL_MILL:
                return R.color.palm_oil_disabled;
            case SUGAR_MILL:
                return R.color.sugar_disabled;
            case LARGE_SUGAR_MILL:
                return R.color.sugar_disabled;

            default:
                return R.color.special_disabled;
        }
    }

    @Override
    public void animateOccupation(int difference, AnimationEndListener animationListener) {
        workers.animateColonists(difference, animationListener);
    }

    @Override
    public void cancelAnimation() {
        workers.clearAnimations();
    }

    /**
     * Overrides FieldHolder's null default, so callers get this holder's indicator.
     */
    @Override
    public WorkersIndicatorView getWorkersIndicator() {
        return workers;
    }

}
