/*
 * Connects AboutFragment's fields and click handlers to an inflated view and undoes that on
 * unbind. The send_email view serves both as the email field and as the sendEmail click target,
 * while rate_app is only a click target. Each listener is a DebouncingOnClickListener whose
 * doClick calls into the fragment.
 */
package com.aldanor.costarica.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.aldanor.islarica.R;

import unnamed.DebouncingOnClickListener;
import unnamed.ViewFinder;

public class AboutFragment_ViewBinding implements Unbinder {
  private AboutFragment target;

  /**
   * The clicked views are kept so unbind can detach their listeners.
   */
  private View sendEmailView;
  private View rateAppView;

  public AboutFragment_ViewBinding(final AboutFragment target, View source) {
    this.target = target;

    target.version = ViewFinder.findRequiredViewAsType(source, R.id.version, "field 'version'", TextView.class);
    View view;
    view = ViewFinder.findRequiredView(source, R.id.send_email, "field 'email' and method 'sendEmail'");
    target.email = ViewFinder.castView(view, R.id.send_email, "field 'email'", TextView.class);
    sendEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.sendEmail();
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.rate_app, "method 'rateApp'");
    rateAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.rateApp();
      }
    });
  }

  @Override
  public final void unbind() {
    AboutFragment target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.version = null;
    target.email = null;

    // Removing the listeners drops the fragment reference each anonymous listener captured through
    // target.
    sendEmailView.setOnClickListener(null);
    sendEmailView = null;
    rateAppView.setOnClickListener(null);
    rateAppView = null;
  }
}
