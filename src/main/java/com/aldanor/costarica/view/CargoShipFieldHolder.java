/*
 * Shows one Allocation as a ship cell, with a crop icon and a "remaining/capacity" label. setModel
 * fills in the content and then calls refreshView, which copies the FieldHolder selection onto the
 * image's selected state. getImage exposes the icon view to callers.
 */
package com.aldanor.costarica.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.aldanor.islarica.R;

import unnamed.Allocation;

public class CargoShipFieldHolder extends FieldHolder<Allocation> {

    @BindView(R.id.resource)
    ImageView resource;
    @BindView(R.id.title)
    TextView title;

    public CargoShipFieldHolder(View itemView) {
        super(itemView);
    }

    public CargoShipFieldHolder(View itemView, Bundle bundle) {
        super(itemView, bundle);
    }

    public static View getCellView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.field_ship, parent, false);
    }

    public static CargoShipFieldHolder newInstance(View itemView) {
        return new CargoShipFieldHolder(itemView);
    }

    @Override
    public void setModel(Allocation model) {
        this.model = model;
        // A crop id of -1 clears the image with resource 0 and does not read model.crop.
        if (model.getCropId() != -1) {
            resource.setImageResource(model.crop.getIconRes());
        } else {
            resource.setImageResource(0);
        }
        // The label shows free space over capacity. For example, capacity 5 with current 2 shows
        // "3/5".
        int count = model.capacity - model.current;
        title.setText(count + "/" + model.capacity);
        refreshView();
    }

    @Override
    public void refreshView() {
        super.refreshView();
        // Sets the view's selected state so that state-based drawables follow the selection.
        resource.setSelected(isSelected());
    }

    public ImageView getImage() {
        return resource;
    }

}
