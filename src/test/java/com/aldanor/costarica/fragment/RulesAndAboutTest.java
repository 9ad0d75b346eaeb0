/*
 * Drives the rules and about screens from the real start screen and checks them against the app's
 * string resources. The rules test opens the topic list, clicks each topic in order and compares
 * the detail text with the matching entry of the descriptions array, pressing back after each one.
 * The about tests check the version label and the intents for mail and rating, turning on
 * Robolectric's activity checking to act as a device with no mail or store app. Each click and
 * back press is followed by idling the main looper, so fragment transactions have run before
 * anything is asserted.
 */
package com.aldanor.costarica.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.aldanor.costarica.activity.StartScreenTest;
import com.aldanor.islarica.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import unnamed.DeviceInfo;
import unnamed.ScreenSize;

/**
 * Issue 8 from the launcher: the rules topics with their texts, and the about screen's two actions.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class RulesAndAboutTest {

  /**
   * The cast relies on the launcher being a FragmentActivity, which the fragment manager lookups
   * below need.
   */
  private static FragmentActivity launch() throws Exception {
    return (FragmentActivity) StartScreenTest.launch();
  }

  private static void click(Activity activity, int id) {
    activity.findViewById(id).performClick();
    // Idling runs pending fragment transactions and posted work, so the screen reflects the click
    // before the next assertion.
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static void back(Activity activity) {
    activity.onBackPressed();
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** The rule text on screen, or null while the topic list shows. */
  private static String shownRule(FragmentActivity activity) {
    TextView detail = (TextView) activity.findViewById(R.id.rule_detail);
    // A detail view that was removed, or that exists but is not shown as after back, both count as
    // no rule on screen.
    return detail == null || !detail.isShown() ? null : detail.getText().toString();
  }

  @Test
  public void eachRuleTopicShowsItsTextAndBackReturnsToTheList() throws Exception {
    FragmentActivity start = launch();
    // Topics and texts are parallel arrays: entry i of one pairs with entry i of the other, so
    // both must keep the same length and order.
    String[] topics = start.getResources().getStringArray(R.array.rules_topics);
    String[] texts = start.getResources().getStringArray(R.array.rules_description);
    click(start, R.id.rules);
    // The first creation of the list selects the first topic.
    assertEquals(texts[0], shownRule(start));
    back(start);
    assertNull(shownRule(start));
    // The list is looked up by the container id after back; if another fragment sits there the
    // cast fails.
    RuleListFragment list =
        (RuleListFragment) start.getSupportFragmentManager().findFragmentById(R.id.content);
    ListView listView = list.getListView();
    assertEquals(topics.length, listView.getCount());
    for (int i = 0; i < topics.length; i++) {
      assertEquals(topics[i], listView.getItemAtPosition(i).toString());
      // A row view is made straight from the adapter, because performItemClick needs one and the
      // list may not have laid out every row; position and id are both passed as i.
      listView.performItemClick(listView.getAdapter().getView(i, null, listView), i, i);
      shadowOf(Looper.getMainLooper()).idle();
      // The topic name is the failure message, so a mismatch names the topic whose text is wrong.
      assertEquals(topics[i], texts[i], shownRule(start));
      back(start);
      assertNull(shownRule(start));
      // The ListView found before the loop must be visible again, so back has to bring back that
      // same list rather than a new one.
      assertTrue(listView.isShown());
    }
  }

  private static FragmentActivity openAbout() throws Exception {
    FragmentActivity start = launch();
    click(start, R.id.about);
    // The container must hold an AboutFragment after the click; every about test works on its
    // buttons.
    assertTrue(start.getSupportFragmentManager().findFragmentById(R.id.content) instanceof AboutFragment);
    return start;
  }

  @Test
  public void aboutShowsTheVersionAndSendEmailStartsTheMailIntent() throws Exception {
    FragmentActivity about = openAbout();
    // The expected label comes from the same format string, so only the inserted version value is
    // checked, not the wording.
    assertEquals(about.getString(R.string.about_version, "1.4.1"),
        ((TextView) about.findViewById(R.id.version)).getText().toString());
    click(about, R.id.send_email);
    Intent mail = shadowOf(about).getNextStartedActivity();
    assertEquals(Intent.ACTION_SEND, mail.getAction());
    assertEquals("message/rfc822", mail.getType());
    assertArrayEquals(new String[] {about.getString(R.string.about_email)},
        mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    // The screen size is read through DeviceInfo on the same activity, so the mail body must
    // report the same pixel figures; only the text up to the opening parenthesis is compared.
    ScreenSize size = new DeviceInfo(about).getScreenSize();
    String text = mail.getStringExtra(Intent.EXTRA_TEXT);
    // The trailing newline makes the check fail if more digits follow the API level.
    assertTrue(text, text.contains("API version: " + android.os.Build.VERSION.SDK_INT + "\n"));
    assertTrue(text, text.contains("Screen: " + size.width + "px x " + size.height + "px ("));
  }

  @Test
  public void sendEmailWithoutAnEmailAppShowsItsMessage() throws Exception {
    FragmentActivity about = openAbout();
    // With activity checking on, startActivity throws ActivityNotFoundException when nothing
    // resolves the intent, which reproduces a device without a mail app; the screen must then
    // start nothing and show the toast.
    shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    click(about, R.id.send_email);
    assertNull(shadowOf(about).getNextStartedActivity());
    assertEquals(about.getString(R.string.no_email_app), ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void rateAppOpensTheStoreOrElseTheStoreWebPage() throws Exception {
    FragmentActivity about = openAbout();
    String pkg = about.getPackageName();
    click(about, R.id.rate_app);
    Intent store = shadowOf(about).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, store.getAction());
    // Without activity checking every intent is accepted, so the first intent started is the store
    // one.
    assertEquals(Uri.parse("market://details?id=" + pkg), store.getData());

    // No store app: only a browser takes the view intent.
    shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    // The filter matches view intents with the http scheme only, so the market-scheme intent still
    // resolves to nothing and the screen has to fall back to the web page.
    IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
    web.addDataScheme("http");
    web.addCategory(Intent.CATEGORY_DEFAULT);
    // The component is registered under an example package; only its intent filter matters here.
    ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
    shadowOf(about.getPackageManager()).addActivityIfNotPresent(browser);
    shadowOf(about.getPackageManager()).addIntentFilterForActivity(browser, web);
    click(about, R.id.rate_app);
    Intent page = shadowOf(about).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, page.getAction());
    assertEquals(Uri.parse("http://play.google.com/store/apps/details?id=" + pkg), page.getData());
    // After the fallback no other intent was started, so the failed store attempt left nothing
    // queued.
    assertNull(shadowOf(about).getNextStartedActivity());
  }
}
