/*
 * Fills the eleven view fields of a WorkersIndicatorView from a container view: four colonist
 * containers, their four images and three dividers. unbind clears them again.
 * WorkersIndicatorView.bindViews calls ButterKnife.bind and only then groups these fields into
 * arrays, so the arrays hold the views stored here.
 */
package com.aldanor.costarica.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.aldanor.islarica.R;

import unnamed.ViewFinder;

public class WorkersIndicatorView_ViewBinding implements Unbinder {
    private WorkersIndicatorView target;

    public WorkersIndicatorView_ViewBinding(WorkersIndicatorView target, View source) {
        this.target = target;

        // Colonist containers 1 to 4 match, in order, colonistLayouts indexes 0 to 3 in
        // WorkersIndicatorView.
        target.colonist1 = ViewFinder.findRequiredViewAsType(source, R.id.colonist_1, "field 'colonist1'", RelativeLayout.class);
        target.colonist2 = ViewFinder.findRequiredViewAsType(source, R.id.colonist_2, "field 'colonist2'", RelativeLayout.class);
        target.colonist3 = ViewFinder.findRequiredViewAsType(source, R.id.colonist_3, "field 'colonist3'", RelativeLayout.class);
        target.colonist4 = ViewFinder.findRequiredViewAsType(source, R.id.colonist_4, "field 'colonist4'", RelativeLayout.class);
        target.colonist1image = ViewFinder.findRequiredViewAsType(source, R.id.colonist_1_image, "field 'colonist1image'", ImageView.class);
        target.colonist2image = ViewFinder.findRequiredViewAsType(source, R.id.colonist_2_image, "field 'colonist2image'", ImageView.class);
        target.colonist3image = ViewFinder.findRequiredViewAsType(source, R.id.colonist_3_image, "field 'colonist3image'", ImageView.class);
        target.colonist4image = ViewFinder.findRequiredViewAsType(source, R.id.colonist_4_image, "field 'colonist4image'", ImageView.class);
        // Dividers are plain Views, so they are found without a type check or cast.
        target.divider1 = ViewFinder.findRequiredView(source, R.id.divider_1, "field 'divider1'");
        target.divider2 = ViewFinder.findRequiredView(source, R.id.divider_2, "field 'divider2'");
        target.divider3 = ViewFinder.findRequiredView(source, R.id.divider_3, "field 'divider3'");
    }

    @Override
    public final void unbind() {
        WorkersIndicatorView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // A second unbind throws because target is already null.
        this.target = null;

        // Only these fields are cleared. The arrays built in bindViews hold their own references
        // to the same views and keep them.
        target.colonist1 = null;
        target.colonist2 = null;
        target.colonist3 = null;
        target.colonist4 = null;
        target.colonist1image = null;
        target.colonist2image = null;
        target.colonist3image = null;
        target.colonist4image = null;
        target.divider1 = null;
        target.divider2 = null;
        target.divider3 = null;
    }
}
