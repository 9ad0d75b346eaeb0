/*
 * Shows a Warehouse as a cell: the icon of its stored good, if any, plus an image and label that
 * depend on whether it has a building.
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

import unnamed.Warehouse;

public class WarehouseFieldHolder extends FieldHolder<Warehouse>{

    @BindView(R.id.title) TextView title;
    @BindView(R.id.resource) ImageView resource;
    @BindView(R.id.image) ImageView image;

    public static WarehouseFieldHolder newInstance(View view){
        return new WarehouseFieldHolder(view);
    }

    public WarehouseFieldHolder(View itemView) {
        super(itemView);
    }

    public WarehouseFieldHolder(View itemView, Bundle bundle){
        super(itemView, bundle);
    }

    public static View getCellView(LayoutInflater inflater, ViewGroup root){
        return inflater.inflate(R.layout.field_warehouse, root, false);
    }

    @Override
    public void setModel(Warehouse model) {
        this.model = model;

        // When no good is stored, resource id 0 leaves the icon empty.
        if(model.good==null){
            resource.setImageResource(0);
        }else {
            resource.setImageResource(model.good.getIconRes());
        }

        // Without a building, the cell shows the craftsman image and the label 1. With one, it
        // shows the warehouse image and an empty label.
        if(model.building==null){
            image.setImageResource(R.drawable.craftsman);
            title.setText("1");

        }else{
            image.setImageResource(R.drawable.warehouse);
            title.setText("");
        }
    }
}
