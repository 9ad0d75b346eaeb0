/*
 * Builds the launcher activity the way Android would, from the package's launch intent, then
 * checks the start screen's buttons and the orientation declared for every activity. launch() is
 * the entry point other tests reuse. Each call builds and sets up a fresh activity, so a save file
 * written between two calls shows in the second one. whole() asserts that a view is entirely on
 * screen and is shared with the dialog tests. printTexts and savePicture walk the view tree and
 * render it for inspection.
 */
package com.aldanor.costarica.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aldanor.islarica.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app from the manifest's launcher intent, as Android does. Run alone it is the README's
 * start command: it prints the texts on the start screen and saves its picture to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-land")
public class StartScreenTest {

  /**
   * Resolves the launcher through the package manager's launch intent instead of naming
   * StartActivity, so a change to the manifest's launcher entry makes this fail; setup() runs
   * create, start and resume before the activity is returned.
   */
  public static Activity launch() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    // The unchecked cast holds only if the class named by the intent's component, loaded by
    // Class.forName, is an Activity subclass.
    @SuppressWarnings("unchecked")
    Class<? extends Activity> launcher =
        (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    return Robolectric.buildActivity(launcher, intent).setup().get();
  }

  @Test
  public void startScreenOffersContinueOnlyWithASave() throws Exception {
    // This first launch runs with no save file, so continue must be gone while the four menu
    // buttons show.
    Activity start = launch();
    assertEquals(StartActivity.class, start.getClass());
    for (int id : new int[] {R.id.single_player, R.id.tutorial, R.id.rules, R.id.statistics}) {
      assertEquals(View.VISIBLE, start.findViewById(id).getVisibility());
    }
    assertEquals(View.GONE, start.findViewById(R.id.continue_game).getVisibility());
    View root = start.getWindow().getDecorView();
    printTexts(root);
    // Rendering relies on the native graphics mode set on the class; the target directory must
    // already exist or FileOutputStream throws.
    savePicture(root, new File("target/start.png"));

    // Only an empty file with the save's name is written, and the second launch is expected to
    // show continue from that alone, with no game data in it.
    new FileOutputStream(new File(start.getFilesDir(), "lastgame.sav")).close();
    Activity saved = launch();
    assertEquals(View.VISIBLE, saved.findViewById(R.id.continue_game).getVisibility());
    for (int id : new int[] {R.id.statistics, R.id.about}) { // the menu scrolls to them
      View button = saved.findViewById(id);
      // The true flag asks for the move at once rather than animated, so whole() can check right
      // away that no part of the button is still scrolled off or clipped.
      button.requestRectangleOnScreen(new Rect(0, 0, button.getWidth(), button.getHeight()), true);
      whole(button);
    }
  }

  @Test
  public void everyScreenStaysInLandscape() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    ActivityInfo[] activities = context.getPackageManager()
        .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
    // Exactly three activities are declared; adding one fails this count until the number is
    // updated.
    assertEquals(3, activities.length);
    for (ActivityInfo activity : activities) {
      assertEquals(activity.name, ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.screenOrientation);
    }
  }

  /** The view shows whole on the screen, nothing of it clipped or scrolled away; its place in the window. */
  public static Rect whole(View view) {
    Rect shown = new Rect();
    // getGlobalVisibleRect returns false when no part is visible; both conditions share one
    // assertion so the message names the view.
    assertTrue(view + " not shown", view.isShown() && view.getGlobalVisibleRect(shown));
    // Comparing the visible rectangle's size with the view's full size catches partial clipping: a
    // 100x40 button showing as 100x30 fails.
    assertEquals(view + " cut", new Point(view.getWidth(), view.getHeight()), new Point(shown.width(), shown.height()));
    return shown;
  }

  static void printTexts(View view) {
    // A hidden or gone view is skipped with all its children, so only texts a user could see are
    // printed.
    if (view.getVisibility() != View.VISIBLE) return;
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      System.out.println("screen text: " + ((TextView) view).getText());
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
    }
  }

  static void savePicture(View root, File file) throws Exception {
    // The bitmap takes the laid-out root's size, so this must run after setup has measured the
    // window; a zero width would make createBitmap throw.
    Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    try (FileOutputStream out = new FileOutputStream(file)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("screen picture: " + file.getAbsolutePath());
  }
}
