package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.view.ViewPager;
import android.text.style.TextAppearanceSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.aldanor.costarica.GameApplication;
import com.aldanor.costarica.activity.GameActivity;
import com.aldanor.costarica.activity.StartScreenTest;
import com.aldanor.islarica.R;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.Target;
import com.github.amlcurran.showcaseview.targets.ViewTarget;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The tutorial started from the launcher's "tutorial" button, led step by step over the game screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class TutorialTest {

    /** Each step's target on narrow and wide layouts (0: none) and the child of it that is pointed at (-1: the view). */
    static final int[][] TARGETS = {{0, 0, -1}, {R.id.currentPlayer, R.id.currentPlayer, -1}, {R.id.resources, R.id.resources, -1},
            {R.id.plantations, R.id.plantations, 2}, {R.id.pageSwitcher, R.id.pageSwitcher, -1},
            {R.id.userFragments, R.id.player_panel, -1}, {R.id.userFragments, R.id.cityFragment, -1},
            {R.id.generalGoods, R.id.generalGoods, -1}, {R.id.allBuildings, R.id.allBuildings, -1},
            {R.id.playersList, R.id.playersList, 2}, {R.id.action, R.id.action, -1}, {0, 0, -1}};

    ActivityController<GameActivity> screen;
    GameActivity game;

    static void idle(long millis) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis)); }

    /** What the showcase draws its title or text with (its TextDrawer holds them; ShowcaseView has no getter). */
    static Object drawer(ShowcaseView showcase, String field) throws Exception {
        Field drawer = ShowcaseView.class.getDeclaredField("textDrawer");
        drawer.setAccessible(true);
        Object textDrawer = drawer.get(showcase);
        Field text = textDrawer.getClass().getDeclaredField(field);
        text.setAccessible(true);
        return text.get(textDrawer);
    }

    /** The title or text the showcase draws on screen. */
    static String drawn(ShowcaseView showcase, String field) throws Exception {
        return String.valueOf(drawer(showcase, field));
    }

    /** Title and text stand out from the showcase's wash over the cream board by a contrast of 4.5 or more. */
    static void assertReadable(ShowcaseView showcase) throws Exception {
        Field wash = ShowcaseView.class.getDeclaredField("backgroundColor");
        wash.setAccessible(true);
        int backdrop = ColorUtils.compositeColors(wash.getInt(showcase), 0xFFFFF8E1);
        for (String span : new String[] {"titleSpan", "textSpan"}) {
            int color = ((TextAppearanceSpan) drawer(showcase, span)).getTextColor().getDefaultColor();
            assertTrue(span, ColorUtils.calculateContrast(color, backdrop) >= 4.5);
        }
    }

    static int string(String name) throws Exception { return R.string.class.getField(name).getInt(null); }

    /** Start screen (with a finished tutorial left from before), tap "tutorial": the game screen it opens. */
    void startTutorial() throws Exception {
        // ButterKnife takes one click per frame: a static flag, set again by a runnable it posts. A test
        // that ends right after a click leaves it off for the tests after it in this sandbox.
        Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        Activity start = StartScreenTest.launch();
        Hints.TUTORIAL.getEditor(start).putBoolean("TUTORIAL_FINISHED", true).putInt("CURRENT_STEP", 12).commit();
        start.findViewById(R.id.tutorial).performClick();
        screen = Robolectric.buildActivity(GameActivity.class, shadowOf(start).getNextStartedActivity()).setup();
        game = screen.get();
        GameState state = GameApplication.getInstance().state;
        assertEquals(3, state.islands.size()); // you and two medium computers
        assertTrue(state.islands.get(0).isHuman() && state.islands.get(1).type == Game.PlayerType.MEDIUM_CPU
                && state.islands.get(2).type == Game.PlayerType.MEDIUM_CPU);
        assertTrue(TutorialFragment.isTutorialPending(game));
        assertEquals(View.VISIBLE, game.findViewById(R.id.overlay).getVisibility());
        idle(600); // the first step comes half a second after the screen
    }

    TutorialFragment tutorial() { return (TutorialFragment) game.getSupportFragmentManager().findFragmentByTag("TutorialHelper"); }

    GamesFragment games() { return (GamesFragment) game.getSupportFragmentManager().findFragmentByTag("GoogleGamesHelper"); }

    DialogFragment dialog() { return (DialogFragment) game.getSupportFragmentManager().findFragmentByTag("DIALOG_TAG"); }

    /** The step on screen is this one: its title and text, its target, its button; it waits for the player. */
    ShowcaseView assertStep(int step) throws Exception {
        boolean wide = DeviceUtil.isTablet(game);
        ShowcaseView showcase = tutorial().showcase;
        assertNotNull("step " + step, showcase);
        assertTrue(showcase.isShown());
        assertEquals(game.getString(string("tut_step_" + step + "_title")), drawn(showcase, "titleString"));
        assertReadable(showcase);
        String body = "tut_step_" + step + "_body" + (wide && (step == 4 || step == 7) ? "_tablet" : "");
        assertEquals(game.getString(string(body), game.getString(R.string.workers), game.getString(R.string.vp)),
                drawn(showcase, "textString"));
        int targetId = TARGETS[step][wide ? 1 : 0];
        Point point = Target.NONE.getPoint();
        if (targetId != 0) {
            View target = game.findViewById(targetId);
            int child = TARGETS[step][2]; // the view itself when it has no such child laid out
            if (child >= 0 && ((ViewGroup) target).getChildCount() > child) target = ((ViewGroup) target).getChildAt(child);
            point = new ViewTarget(target).getPoint();
        }
        assertEquals(point, new Point(showcase.getShowcaseX(), showcase.getShowcaseY()));
        Button button = showcase.findViewById(com.github.amlcurran.showcaseview.R.id.showcase_button);
        assertEquals(game.getString(step == 11 ? R.string.play : R.string.next), button.getText().toString());
        assertEquals(step, Hints.TUTORIAL.getPreferences(game).getInt("CURRENT_STEP", 0));
        assertEquals(View.VISIBLE, game.findViewById(R.id.overlay).getVisibility());
        idle(3000); // nothing moves on by itself
        assertSame(showcase, tutorial().showcase);
        return showcase;
    }

    static void tapNext(ShowcaseView showcase) {
        showcase.findViewById(com.github.amlcurran.showcaseview.R.id.showcase_button).performClick();
        idle(1000);
    }

    void runToTheEnd() throws Exception {
        startTutorial();
        ViewPager pages = game.findViewById(R.id.userFragments);
        for (int step = 0; step < 12; step++) {
            ShowcaseView showcase = assertStep(step);
            if (step == 1) {
                // a tap away from the showcased spot also moves on
                long now = SystemClock.uptimeMillis();
                showcase.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 150, 0));
                showcase.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 150, 0));
                idle(1000);
            } else if (step == 2) {
                // the player leaves and comes back: the same step is shown again
                screen.pause().resume();
                idle(1000);
                tapNext(assertStep(2));
            } else {
                tapNext(showcase);
            }
            // GameActivity's TutorialHost callbacks: the town square before step 6, the island before step 7
            if (step == 5 && !DeviceUtil.isTablet(game)) assertEquals(2, pages.getCurrentItem());
            if (step == 6) assertEquals(1, pages.getCurrentItem());
        }
        assertNull(tutorial().showcase);
        assertFalse(TutorialFragment.isTutorialPending(game));
        assertEquals(View.GONE, game.findViewById(R.id.overlay).getVisibility());
        assertTrue("finish tutorial is kept for the achievements", games().achievements.tutorialFinished);
        idle(5000);
        assertNull(tutorial().showcase);
    }

    @Test
    public void tutorialRunsStepByStepToItsEndThenTipsFollowTheRoles() throws Exception {
        runToTheEnd();
        // the mayor's tip comes once the role is taken, until it has been read
        GameState state = GameApplication.getInstance().state;
        assertTrue(TutorialFragment.isHintPending(game, TutorialFragment.TutorialHint.SHOW_MAYOR));
        game.chooseRole(state.orders.get(0));
        idle(500);
        dialog().getDialog().findViewById(R.id.accept).performClick();
        idle(3000);
        ShowcaseView tip = tutorial().showcase;
        assertEquals(game.getString(R.string.tut_mayor_title), drawn(tip, "titleString"));
        assertEquals(game.getString(R.string.tut_mayor_body), drawn(tip, "textString"));
        assertEquals(new ViewTarget(R.id.colonistsIcon, game).getPoint(), new Point(tip.getShowcaseX(), tip.getShowcaseY()));
        tapNext(tip);
        assertNull(tutorial().showcase);
        assertFalse(TutorialFragment.isHintPending(game, TutorialFragment.TutorialHint.SHOW_MAYOR));
    }

    @Test
    @Config(qualifiers = "w1024dp-h768dp-land")
    public void onAWideScreenTheStepsUseTheWideTargetsAndTexts() throws Exception {
        runToTheEnd();
    }

    /** Back during a step asks first; Cancel stays in the tutorial, OK leaves it and the game goes on. */
    @Test
    public void cancellingAsksFirstAndThenLeavesTheTutorial() throws Exception {
        startTutorial();
        for (int step = 0; step < 4; step++) tapNext(assertStep(step));
        assertStep(4);

        game.onBackPressed();
        idle(500);
        DialogFragment dialog = dialog();
        assertTrue(dialog.getDialog().isShowing());
        assertEquals(game.getString(R.string.tutorial_cancel_title), ((TextView) dialog.getDialog().findViewById(R.id.title)).getText().toString());
        assertEquals(game.getString(R.string.tutorial_cancel_body), ((TextView) dialog.getDialog().findViewById(R.id.message)).getText().toString());
        dialog.getDialog().findViewById(R.id.cancel).performClick();
        idle(500);
        assertFalse(dialog.isAdded());
        ShowcaseView showcase = assertStep(4);

        game.onBackPressed();
        idle(500);
        dialog().getDialog().findViewById(R.id.accept).performClick();
        idle(1000);
        assertNull(tutorial().showcase);
        assertFalse(showcase.isShown());
        assertFalse(TutorialFragment.isTutorialPending(game));
        assertEquals(4, Hints.TUTORIAL.getPreferences(game).getInt("CURRENT_STEP", 0));
        assertEquals(View.GONE, game.findViewById(R.id.overlay).getVisibility());
        assertFalse("a cancelled tutorial is not finished", games().achievements.tutorialFinished);
        idle(5000);
        assertNull(tutorial().showcase);
        // the game goes on: the action button opens the roles
        game.findViewById(R.id.action).performClick();
        idle(1000);
        assertEquals(View.VISIBLE, game.findViewById(R.id.possibleActions).getVisibility());
    }
}
