/*
 * Base RecyclerView holder for the field cells. It holds the model, an optional Bundle, and three
 * flags (selected, taken and disabled) that subclasses read in refreshView. The setters only store
 * values, so callers must call refreshView to redraw. The animation and indicator hooks default to
 * doing nothing and returning null, and only holders with worker slots override them.
 */
package com.aldanor.costarica.view;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import unnamed.AnimationEndListener;

public abstract class FieldHolder<E> extends RecyclerView.ViewHolder {

    protected E model;
    private boolean selected;
    protected Bundle bundle;
    private boolean isTaken;
    private boolean isDisabled;

    public FieldHolder(View itemView) {
        super(itemView);
        // ButterKnife binds by the runtime class, so a subclass's @BindView fields are set before
        // the subclass constructor body runs.
        ButterKnife.bind(this, itemView);
    }

    public FieldHolder(View itemView, Bundle bundle) {
        super(itemView);
        // The bundle is stored before binding. Without this constructor it stays null until
        // setBundle is called.
        this.bundle = bundle;
        ButterKnife.bind(this, itemView);
    }

    public E getModel() {
        return model;
    }

    public abstract void setModel(E model);

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Empty here. Subclasses call super and then redraw from the model and the flags.
     */
    public void refreshView() {
    }

    public void setTaken(boolean isTaken) {
        this.isTaken = isTaken;
    }

    public boolean isTaken() {
        return isTaken;
    }

    public boolean isDisabled() {
        return isDisabled;
    }

    public void setDisabled(boolean disabled) {
        isDisabled = disabled;
    }

    public void animateOccupation(int difference, AnimationEndListener animationListener) {
    }

    public void cancelAnimation() {
    }

    /**
     * Holders without worker slots return null, so callers must check the result.
     */
    public WorkersIndicatorView getWorkersIndicator() {
        return null;
    }
}
