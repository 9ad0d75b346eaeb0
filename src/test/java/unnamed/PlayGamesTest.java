/*
 * Exercises the Play Games sign-in and achievements through the game screen. Each game start asks
 * for sign-in; answerSignIn sends a result back and returns the fragment the activity holds under
 * the GoogleGamesHelper tag. The tests then read that fragment's fields (achievements client,
 * error dialog, achievement map) and query the Games achievements client directly, comparing what
 * the game holds with what the service reports. A sign-in failure lives in a static field and a
 * cancelled sign-in turns the service off, so each test clears that field first, and the five-seat
 * test resets both before each of its two runs.
 */
package unnamed;

import static com.aldanor.costarica.statistics.StatisticsScreenTest.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aldanor.costarica.activity.GameActivity;
import com.aldanor.costarica.activity.StartScreenTest;
import com.aldanor.costarica.statistics.StatisticsScreenTest;
import com.aldanor.islarica.R;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/** Play Games on the stand-in, as GameActivity hosts GamesFragment: sign-in, achievements, the game-end list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class PlayGamesTest {

    /**
     * The achievement ids looked up both in the fragment's map and in the service; the second one
     * counts steps and, as the assertions below show, unlocks at 30.
     */
    static final String FIRST_GAME = "achievement_finish_your_first_game", THIRTY_GAMES = "achievement_finish_30_games";

    /** A failed sign-in is kept in a static field, which outlives the test's activity. */
    @Before
    public void forgetLastSignInError() throws Exception {
        // Reflection reaches the private static field; a null target is accepted because the field
        // is static.
        Field lastException = GamesFragment.class.getDeclaredField("lastException");
        lastException.setAccessible(true);
        lastException.set(null, null);
    }

    /** Answers the sign-in screen that the game's first start opened: with data it signs in, without it is cancelled. */
    static GamesFragment answerSignIn(GameActivity game, Intent data) {
        // The request is taken off the started-for-result queue, so each call uses up one sign-in
        // request; a second call on the same game screen finds none and fails.
        ShadowActivity.IntentForResult request = shadowOf(game).getNextStartedActivityForResult();
        assertNotNull("no sign-in asked", request);
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", request.intent.getAction());
        assertEquals(9001, request.requestCode & 0xffff); // the support library adds the fragment's index above
        // A null data intent is answered as a cancel and any intent as success; receiveResult
        // routes the result through the activity back to the fragment that asked.
        shadowOf(game).receiveResult(request.intent, data == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
        idle();
        // The fragment is looked up after idling so that results handled on the main looper are
        // applied before its fields are read.
        return (GamesFragment) game.getSupportFragmentManager().findFragmentByTag("GoogleGamesHelper");
    }

    /** The achievement as the stand-in service keeps it. */
    static Achievement service(Activity activity, String id) {
        // getResult is read at once, so the load task must already be complete; null is returned
        // when no achievement has the id.
        AchievementBuffer buffer = Games.getAchievementsClient(activity, null).load(true).getResult().get();
        for (int i = 0; i < buffer.getCount(); i++) if (buffer.get(i).getAchievementId().equals(id)) return buffer.get(i);
        return null;
    }

    static String texts(View view) {
        // Each TextView adds its text and a pipe, so an empty text still leaves a separator: that
        // is why the list check below expects a double pipe between a name and its steps.
        String all = view instanceof TextView ? ((TextView) view).getText() + "|" : "";
        // The type is tested on every pass, so a plain View contributes only its own part and the
        // recursion stops at leaves.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all += texts(((ViewGroup) view).getChildAt(i));
        }
        return all;
    }

    @Test
    public void cancelledSignInShowsTheErrorAndStaysSignedOut() throws Exception {
        GamesFragment games = answerSignIn(StatisticsScreenTest.startGame(), null);
        // A cancel leaves no achievements client and an error dialog showing whose text carries
        // the status name.
        assertFalse(GamesFragment.isSignedIn(games.getContext()));
        assertNull(games.achievementsClient);
        assertTrue(games.errorDialog.getDialog().isShowing());
        String shown = texts(games.errorDialog.getDialog().getWindow().getDecorView());
        assertTrue(shown, shown.contains("Sign-in failed (SIGN_IN_CANCELLED)"));
    }

    @Test
    public void signedInGameEndUnlocksAndAdvancesAchievementsAndListsThem() throws Exception {
        GameActivity game = StatisticsScreenTest.startGame();
        // 29 steps are recorded before sign-in, so the one game finished here brings the count to
        // 30, the unlock threshold checked below.
        Games.getAchievementsClient(game, null).increment(THIRTY_GAMES, 29); // 29 earlier games
        GamesFragment games = answerSignIn(game, new Intent());
        assertTrue(GamesFragment.isSignedIn(game));
        assertNull(games.errorDialog);
        // After sign-in the fragment has loaded all 30 achievements, the first-game one still only
        // revealed.
        assertEquals(30, games.achievements.achievementMap.size());
        assertEquals(Achievement.STATE_REVEALED, games.achievements.achievementMap.get(FIRST_GAME).getState());

        StatisticsScreenTest.playToTheEnd(game);
        // the unlock and the increment reached the service, and the game's copy was reloaded after sending
        assertEquals(Achievement.STATE_UNLOCKED, service(game, FIRST_GAME).getState());
        assertEquals(30, service(game, THIRTY_GAMES).getCurrentSteps());
        for (String id : new String[] {FIRST_GAME, THIRTY_GAMES}) {
            assertEquals(Achievement.STATE_UNLOCKED, service(game, id).getState());
            assertEquals(Achievement.STATE_UNLOCKED, games.achievements.achievementMap.get(id).getState());
        }

        // The unlocked list must hold only unlocked entries, and the first-game entry must be the
        // same object the map holds.
        java.util.List<Achievement> unlocked = games.achievements.getUnlockedAchievements();
        for (Achievement achievement : unlocked) assertEquals(Achievement.STATE_UNLOCKED, achievement.getState());
        assertTrue(unlocked.contains(games.achievements.achievementMap.get(FIRST_GAME)));

        // the game-over dialog lists this game's unlocks, the 30th finished game among them
        DialogFragment dialog = (DialogFragment) game.getSupportFragmentManager().findFragmentByTag("GAME_OVER");
        RecyclerView list = dialog.getDialog().findViewById(R.id.achievements_list);
        assertEquals(View.VISIBLE, list.getVisibility());
        String shown = "";
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Rows are created and bound straight from the adapter instead of read from the
            // laid-out list, so every item is checked even when only some fit on screen; view type
            // 0 is used for each.
            RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(row, i);
            shown += texts(row.itemView);
        }
        assertTrue(shown, shown.contains("Finish your first game|"));
        assertTrue(shown, shown.contains("Finish 30 games||30 / 30|"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn
    public void aFiveSeatGameEndsWithItsHeaderOnOneLineAndItsButtonsOnTheScreen() throws Exception {
        // The first run answers with null data and so is signed out; the second signs in, and only
        // then must the achievements list show.
        for (Intent signIn : new Intent[] {null, new Intent()}) { // signed out, the dialog is narrower
            forgetLastSignInError();
            GamesFragment.setServiceEnabled(RuntimeEnvironment.getApplication(), true); // a cancelled sign-in turned it off
            GameActivity game = StatisticsScreenTest.startGame(5);
            answerSignIn(game, signIn);
            StatisticsScreenTest.playToTheEnd(game);
            DialogFragment dialog = (DialogFragment) game.getSupportFragmentManager().findFragmentByTag("GAME_OVER");
            RecyclerView players = dialog.getDialog().findViewById(R.id.players_list);
            // The players list has one header row ahead of the seats, so five seats give six
            // items.
            assertEquals(5, players.getAdapter().getItemCount() - 1);
            assertEquals(signIn != null, dialog.getDialog().findViewById(R.id.achievements_list).isShown());
            // The header is the view holder at position 0; it must be laid out, or
            // findViewHolderForAdapterPosition returns null.
            ViewGroup header = (ViewGroup) players.findViewHolderForAdapterPosition(0).itemView;
            for (int i = 0; i < header.getChildCount(); i++) {
                // Each header child is cast to TextView and must fit on one line; with native
                // graphics the line count follows the real text width.
                assertEquals(texts(header.getChildAt(i)), 1, ((TextView) header.getChildAt(i)).getLineCount());
            }
            // whole() fails if either button is clipped or off screen, which the narrower
            // signed-out dialog puts at risk.
            for (int id : new int[] {R.id.new_game, R.id.close}) StartScreenTest.whole(dialog.getDialog().findViewById(id));
            dialog.getDialog().findViewById(R.id.close).performClick();
            idle();
            // Close must remove the dialog fragment, not just hide its dialog.
            assertFalse(dialog.isAdded());
        }
    }
}
