/*
 * Draws one plantation cell: a title, a background border and colonist icons shown through a
 * WorkersIndicatorView. setModel picks the text and drawables from the Tile and an optional
 * DATA_TYPE entry in the holder's bundle. refreshView later recomputes the indicator offset and
 * the selection and disabled styling from the holder's state. Occupation animations and their
 * cancellation are handed to the same indicator.
 */
package com.aldanor.costarica.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.aldanor.costarica.adapter.FieldsAdapter;
import com.aldanor.islarica.R;

import unnamed.AnimationEndListener;
import unnamed.Tile;

public class PlantationFieldHolder extends FieldHolder<Tile> {
    
    /**
     * Created with the holder. Each constructor binds it to the cell's views once the superclass
     * has set up the item view.
     */
    private WorkersIndicatorView workers = new WorkersIndicatorView();

    @BindView(R.id.title)
    TextView title;

    public PlantationFieldHolder(View itemView) {
        super(itemView);
        workers.bindViews(itemView);
    }

    public PlantationFieldHolder(View itemView, Bundle dataBundle) {
        super(itemView, dataBundle);
        workers.bindViews(itemView);
    }

    public static View getCellView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.field_plantation, parent, false);
    }

    @Override
    public void setModel(Tile model) {
        this.model = model;

        // These defaults are kept unless a branch overrides them: the default border, the wood
        // icon, no offset and zero colonists.
        int borderDrawable = R.drawable.default_border;
        int colonistDrawable = R.drawable.wood;
        int offset = 0, colonistsCount = 0;

        title.setLongClickable(false);

        Tile.TileType type = model.type;
        // A data type of 0 shows the tile type's name, any other value the selected index
        if (bundle.containsKey("DATA_TYPE")) {
            int dataType = bundle.getInt("DATA_TYPE");
            int selectedIndex = model.selectedIndex;

            if (dataType == FieldsAdapter.NAME) {
                if (type != null) {
                    title.setText(type.getName());
                    borderDrawable = type.getBorderDrawable();
                    colonistDrawable = borderDrawable;
                    colonistsCount = 1;
                } else {
                    // An untyped tile in name mode gets no text, and a resource of 0 for both
                    // border and colonist icon.
                    title.setText("");
                    borderDrawable = 0;
                    colonistDrawable = 0;
                }
            } else {
                // A negative index shows no number but still differs from 0, so the type's border
                // is used. For example, -1 gives an empty title with the type border, and 3 gives
                // the title 3 with the type border.
                if (selectedIndex >= 0) {
                    title.setText(String.valueOf(selectedIndex));
                } else {
                    title.setText("");
                }
                if (selectedIndex != 0) {
                    if (type != null) {
                        borderDrawable = type.getBorderDrawable();
                        colonistDrawable = borderDrawable;
                    }
                    colonistsCount = 1;
                } else {
                    // Index 0 shows 0, keeps the default border and uses a colonist drawable of 0.
                    colonistDrawable = 0;
                    colonistsCount = 1;
                }
            }

            // In name mode an unupgraded tile shifts the indicator by one slot, and empty slots
            // use the worker icon.
            if (dataType == FieldsAdapter.NAME) {
                offset = !model.upgraded ? 1 : 0;
                workers.emptyIconRes = R.drawable.worker;
            }

        } else if (type == null) {
            // With no data type, an unknown tile shows ? with the default border and the wood
            // icon.
            title.setText("?");
            colonistsCount = 1;
        } else {
            title.setText(type.getName());
            colonistDrawable = borderDrawable = type.getBorderDrawable();
            colonistsCount = 1;
        }

        itemView.setBackgroundResource(borderDrawable);

        workers.workerCount = colonistsCount;
        workers.offset = offset;
        workers.showColonists(colonistDrawable, colonistDrawable, colonistDrawable);
    }

    @Override
    public void refreshView() {
        super.refreshView();

        // Each true condition adds one slot. A tile that is not upgraded and is taken gives offset
        // 2, while an upgraded, untaken tile gives 0.
        int offset = 0;
        if (!model.upgraded) {
            offset++;
        }
        if (isTaken()) {
            offset++;
        }

        // A null type, which setModel allows, leaves the colonists without a border.
        Tile.TileType type = model.type;
        int border = type != null ? type.getBorderDrawable() : 0;
        workers.offset = offset;
        workers.hasSelection = isSelected();
        workers.disabled = isDisabled();
        workers.applyColonistStyles(border, border, border, border);
    }

    @Override
    public void animateOccupation(int count, AnimationEndListener listener) {
        workers.animateColonists(count, listener);
    }

    @Override
    public void cancelAnimation() {
        workers.clearAnimations();
    }

    @Override
    public WorkersIndicatorView getWorkersIndicator() {
        return workers;
    }

    public static PlantationFieldHolder newInstance(View view) {
        return new PlantationFieldHolder(view);
    }
}
