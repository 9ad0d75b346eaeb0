/*
 * Binds PauseDialogFragment's save notice view and sends clicks on the resume_game, main_menu and
 * quit views to its single onClick method. It passes along the clicked view so the fragment can
 * switch on its id. unbind detaches all three listeners and clears the field, and it throws
 * IllegalStateException if called again.
 */
package com.aldanor.costarica.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.aldanor.islarica.R;

import unnamed.DebouncingOnClickListener;
import unnamed.ViewFinder;

public class PauseDialogFragment_ViewBinding implements Unbinder {
  private PauseDialogFragment target;

  private View view2;

  private View view3;

  private View view4;

  public PauseDialogFragment_ViewBinding(final PauseDialogFragment target, View source) {
    this.target = target;

    target.saveInfo = ViewFinder.findRequiredViewAsType(source, R.id.save_info, "field 'saveInfo'", TextView.class);
    // Each of the three listeners forwards v unchanged, and onClick relies on v's id to choose the
    // callback.
    view2 = ViewFinder.findRequiredView(source, R.id.resume_game, "method 'onClick'");
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
    view3 = ViewFinder.findRequiredView(source, R.id.main_menu, "method 'onClick'");
    view3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
    view4 = ViewFinder.findRequiredView(source, R.id.quit, "method 'onClick'");
    view4.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public final void unbind() {
    PauseDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.saveInfo = null;

    // Detaching each listener releases the fragment reference that the listener captured.
    view2.setOnClickListener(null);
    view2 = null;
    view3.setOnClickListener(null);
    view3 = null;
    view4.setOnClickListener(null);
    view4 = null;
  }
}
