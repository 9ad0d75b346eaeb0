/*
 * Shows the about screen: a version line, an underlined contact address that opens an email
 * composer, and a link to the app's store page. ButterKnife binds the views in onCreateView, and
 * the binding class wires the two id-less @OnClick handlers to R.id.send_email and R.id.rate_app.
 * sendEmail prefills the message body with device and screen details.
 */
package com.aldanor.costarica.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aldanor.islarica.R;

import java.util.Locale;

import unnamed.Analytics;
import unnamed.DeviceInfo;
import unnamed.ScreenSize;

public class AboutFragment extends Fragment {
  @BindView(R.id.version) TextView version;
  @BindView(R.id.send_email) TextView email;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Analytics.logScreen("about");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_about, container, false);
    ButterKnife.bind(this, view);
    version.setText(getString(R.string.about_version, "1.4.1"));
    // OR-ing the underline flag keeps the paint flags already set on the view.
    email.setPaintFlags(email.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    return view;
  }

  @OnClick public void sendEmail() {
    Intent emailIntent = new Intent(Intent.ACTION_SEND);
    // The message/rfc822 type limits the choice of targets to apps that handle email messages.
    emailIntent.setType("message/rfc822");
    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { getString(R.string.about_email) });
    emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    DeviceInfo deviceInfo = new DeviceInfo(getActivity());
    ScreenSize screenSize = deviceInfo.getScreenSize();
    // Locale.US fixes the number formatting, so the %.2f diagonal uses a dot on every device
    // language.
    Locale locale = Locale.US;
    // Eight arguments fill the eight placeholders of the format string, in order.
    Object[] args = new Object[8];
    args[0] = Build.VERSION.SDK_INT;
    args[1] = Build.BRAND;
    args[2] = Build.DEVICE;
    args[3] = Build.MODEL;
    args[4] = deviceInfo.context.getResources().getConfiguration().locale.getDisplayLanguage();
    args[5] = screenSize.width;
    args[6] = screenSize.height;
    DisplayMetrics metrics = new DisplayMetrics();
    deviceInfo.getDisplay().getMetrics(metrics);
    // screen diagonal in inches
    float widthSquared = screenSize.width / metrics.xdpi * screenSize.width / metrics.xdpi;
    float heightInches = screenSize.height / metrics.ydpi;
    // The sum is (width/xdpi)² + (height/ydpi)², so its root is the diagonal by Pythagoras; for
    // 1080 px at 432 xdpi and 1920 px at 480 ydpi that is sqrt(6.25 + 16), about 4.72 inches.
    args[7] = Math.sqrt(widthSquared + screenSize.height * heightInches / metrics.ydpi);
    String text = String.format(locale,
        "\nDevice information:\nAPI version: %d\nDevice: %s %s (%s)\nLanguage: %s\nScreen: %dpx x %dpx (%.2f\")\r",
        args);
    emailIntent.putExtra(Intent.EXTRA_TEXT, text);
    try {
      startActivity(emailIntent);
    } catch (ActivityNotFoundException e) {
      Toast.makeText(getContext(), R.string.no_email_app, Toast.LENGTH_LONG).show();
    }
  }

  @OnClick void rateApp() {
    // The market scheme targets the store app's page for this package; the flags launch it as its
    // own document task and leave no history entry behind.
    Uri uri = Uri.parse("market://details?id=" + getContext().getPackageName());
    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
        Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
    try {
      startActivity(intent);
    } catch (ActivityNotFoundException e) {
      startActivity(new Intent(Intent.ACTION_VIEW,
          Uri.parse("http://play.google.com/store/apps/details?id=" + getContext().getPackageName())));
    }
  }
}
