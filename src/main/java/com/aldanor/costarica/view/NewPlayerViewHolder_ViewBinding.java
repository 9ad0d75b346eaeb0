/*
 * Connects a NewPlayerViewHolder to its row layout by filling each annotated field with the view
 * of the matching id. Clicks on the delete view are wired to onDeleteClick. unbind later clears
 * those fields and the click handler.
 */
package com.aldanor.costarica.view;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;

import com.aldanor.islarica.R;

import unnamed.DebouncingOnClickListener;
import unnamed.ViewFinder;

public class NewPlayerViewHolder_ViewBinding implements Unbinder {
  private NewPlayerViewHolder target;

  private View deleteView;

  public NewPlayerViewHolder_ViewBinding(final NewPlayerViewHolder target, View source) {
    this.target = target;

    View view;
    target.name = ViewFinder.findRequiredView(source, R.id.name, "field 'name'", EditText.class);
    // The delete view backs both the field and the click handler, so it is found once and kept in
    // deleteView for unbind.
    view = ViewFinder.findRequiredView(source, R.id.delete, "field 'delete' and method 'onDeleteClick'");
    target.delete = ViewFinder.findRequiredViewAsType(view, R.id.delete, "field 'delete'", TextView.class);
    deleteView = view;
    // Each click on the delete view reaches the holder through doClick, which calls onDeleteClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clicked) {
        target.onDeleteClick();
      }
    });
    target.selectionsGroup = ViewFinder.findRequiredView(source, R.id.selections, "field 'selectionsGroup'", RadioGroup.class);
    target.add = ViewFinder.findRequiredView(source, R.id.add_player, "field 'add'", TextView.class);
    // The human, easy, medium, hard order here is what the holder's index-based lookups rely on.
    target.selections = ViewFinder.listOf(
        new RadioButton[] {
          ViewFinder.findRequiredView(source, R.id.human_selection, "field 'selections'", RadioButton.class),
          ViewFinder.findRequiredView(source, R.id.easy_selection, "field 'selections'", RadioButton.class),
          ViewFinder.findRequiredView(source, R.id.medium_selection, "field 'selections'", RadioButton.class),
          ViewFinder.findRequiredView(source, R.id.hard_selection, "field 'selections'", RadioButton.class)});
  }

  /**
   * Works once: target is nulled first, so a second call throws. It then clears the holder's view
   * fields and the delete click listener, dropping references to the layout.
   */
  @Override
  public final void unbind() {
    NewPlayerViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.name = null;
    target.delete = null;
    target.selectionsGroup = null;
    target.add = null;
    target.selections = null;

    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
