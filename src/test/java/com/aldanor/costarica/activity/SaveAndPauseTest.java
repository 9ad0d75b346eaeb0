package com.aldanor.costarica.activity;

import static com.aldanor.costarica.statistics.StatisticsScreenTest.idle;
import static com.aldanor.costarica.statistics.StatisticsScreenTest.playToTheEnd;
import static com.aldanor.costarica.statistics.StatisticsScreenTest.startGame;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.View;

import com.aldanor.costarica.GameApplication;
import com.aldanor.islarica.R;

import java.io.File;
import java.io.ObjectInputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import unnamed.*;

/** Issue 6 from the launcher: the pause dialog, the save file, and continuing a saved game. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class SaveAndPauseTest {

    static GameApplication app() { return GameApplication.getInstance(); }

    @Before // a player past the tutorial (while it runs, back first offers to end it)
    public void tutorialDone() { Hints.TUTORIAL.getEditor(app()).putBoolean("TUTORIAL_FINISHED", true).commit(); }

    /** Steps the main looper while the computer seats decide on their threads (800 ms a decision). */
    static boolean play(long millis, BooleanSupplier until) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; !until.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(50);
        }
        return until.getAsBoolean();
    }

    static DialogFragment dialog(GameActivity game, String tag) {
        idle();
        return (DialogFragment) game.getSupportFragmentManager().findFragmentByTag(tag);
    }

    static void tap(GameActivity game, String tag, int id) {
        dialog(game, tag).getDialog().findViewById(id).performClick();
        idle();
    }

    /** You (seat 0, the governor) take the settler and its first plantation; seat 1 is to choose next. */
    static void takeSettler(GameActivity game) {
        GameState s = app().state;
        for (Role role : s.orders) if (role.type == 1) { game.chooseRole(role); break; }
        tap(game, "DIALOG_TAG", R.id.accept); // the role dialog
        game.onCardSelected(s.hand.get(0));
        idle();
    }

    /** Your settler, then the computers' plantations and seat 1's role, up to your turn in it. */
    static void playSomeTurns(GameActivity game) throws InterruptedException {
        GameState s = app().state;
        takeSettler(game);
        assertTrue(play(60000, () -> s.startIndex == 1 && s.pendingOrder != null && s.currentIndex == 0));
    }

    /** The save file read into a new GameState, as a new process reads it; and its bytes. */
    static GameState readSave() throws Exception {
        GameState read = new GameState();
        try (ObjectInputStream in = new ObjectInputStream(app().openFileInput("lastgame.sav"))) { read.readState(in); }
        return read;
    }
    static byte[] saveFile() throws Exception {
        return Files.readAllBytes(new File(app().getFilesDir(), "lastgame.sav").toPath());
    }

    /** The ints written one byte each, in the file's order. */
    static String ints(GameState g) {
        return g.startIndex + "," + g.currentIndex + "," + g.cash + "," + g.spent + "," + g.actionsLeft + ","
                + g.food + "," + g.phase + "," + g.gameOver + "," + g.pendingWorkers;
    }

    /** The menu key, through the window (which calls onMenuOpened). */
    static void menuKey(GameActivity game) {
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP})
            game.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_MENU));
    }

    /** The screen this one started next, which must be of this class. */
    static Intent next(Activity from, Class<?> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The start screen a finished game screen started: "continue" there opens the game screen. */
    static ActivityController<GameActivity> continueGame(Activity finished) {
        Activity start = Robolectric.buildActivity(StartActivity.class, next(finished, StartActivity.class)).setup().get();
        assertEquals(View.VISIBLE, start.findViewById(R.id.continue_game).getVisibility());
        start.findViewById(R.id.continue_game).performClick();
        return Robolectric.buildActivity(GameActivity.class, next(start, GameActivity.class)).setup();
    }

    @Test
    public void gameInProgressRoundTripsThroughTheSaveFile() throws Exception {
        playSomeTurns(startGame());
        GameState s = app().state;
        app().saveGame();
        byte[] saved = saveFile();
        int haciendas = Building.BuildingType.HACIENDA.inSupply;
        Building.BuildingType.HACIENDA.inSupply = 0;
        GameState read = readSave();
        assertEquals(haciendas, Building.BuildingType.HACIENDA.inSupply); // the supply counts are rebuilt
        assertEquals(ints(s), ints(read)); // with whose turn: yours (seat 0) in seat 1's role
        // every object field (seats with their goods, money, buildings, colonists and roles, the
        // role taken, ships, supplies): the state read back writes the same bytes
        app().state = read;
        app().saveGame();
        assertArrayEquals(saved, saveFile());
        app().state = s;
        // the phase and the ints at values the game reaches: 5 seats' colonists and VP chips, the
        // chips below zero in the last round, the last round's number
        for (int[] c : new int[][] {{95, 122, GameState.GamePhase.WARNING, 14}, {0, -3, GameState.GamePhase.ENDED, 25}}) {
            s.actionsLeft = c[0]; s.food = c[1]; s.phase = c[2]; s.pendingWorkers = c[3]; s.gameOver = c[1] < 0;
            app().saveGame();
            assertEquals(ints(s), ints(readSave()));
        }
        // above 255 the format keeps the low byte only, as saveGame says; no count gets there
        s.pendingWorkers = 300;
        app().saveGame();
        assertEquals(300 - 256, readSave().pendingWorkers);
    }

    @Test
    public void pauseResumesGoesToTheMainMenuAndContinuesOrQuits() throws Exception {
        GameActivity game = startGame();
        GameState s = app().state;
        takeSettler(game);
        Game cpu = s.islands.get(1); // chooses its plantation next
        game.onBackPressed();
        assertEquals(View.VISIBLE, dialog(game, "GAME_PAUSED").getDialog().findViewById(R.id.save_info).getVisibility());
        assertFalse("the computer waits while paused", play(3000, () -> cpu.tiles.size() == 2));
        tap(game, "GAME_PAUSED", R.id.resume_game);
        assertNull(dialog(game, "GAME_PAUSED"));
        assertTrue(play(60000, () -> cpu.tiles.size() == 2));
        menuKey(game);
        tap(game, "GAME_PAUSED", R.id.main_menu);
        assertTrue(game.isFinishing());
        ActivityController<GameActivity> screen = continueGame(game);
        assertSame(s, app().state); // the game in memory, with your settler and the plantations taken
        assertEquals(1, s.islands.get(0).roles.get(0).type);
        assertEquals(2, cpu.tiles.size());
        assertTrue(play(60000, () -> s.startIndex == 1 && s.pendingOrder != null)); // and it goes on
        GameActivity again = screen.get();
        while (shadowOf(again).getNextStartedActivity() != null) ; // (the Play Games sign-in)
        again.onBackPressed();
        tap(again, "GAME_PAUSED", R.id.quit);
        assertTrue(again.isFinishing());
        assertNull(shadowOf(again).getNextStartedActivity()); // no screen follows: the app is left
        screen.pause().stop().destroy();
        assertTrue(app().hasSavedGame()); // kept for "continue"
    }

    @Test
    public void freshProcessContinuesFromTheFileAndPlaysToTheEnd() throws Exception {
        GameActivity game = startGame();
        playSomeTurns(game);
        menuKey(game);
        tap(game, "GAME_PAUSED", R.id.main_menu);
        ActivityController<GameActivity> screen = continueGame(game); // (a screen the test can pause)
        menuKey(screen.get());
        tap(screen.get(), "GAME_PAUSED", R.id.main_menu);
        screen.pause().stop().destroy(); // leaving saves the game
        String stood = ints(app().state);
        byte[] saved = saveFile();
        app().onCreate(); // a new process: the application starts with an empty state
        screen = continueGame(screen.get());
        GameActivity resumed = screen.get();
        assertEquals(stood, ints(app().state));
        app().saveGame();
        assertArrayEquals(saved, saveFile());
        // it plays on: you skip the builder, the computers (read from the file) build and seat 2
        // takes a role that comes to you
        resumed.onSkipRequested();
        tap(resumed, "DIALOG_TAG", R.id.accept);
        GameState s = app().state;
        assertTrue(play(60000, () -> s.startIndex == 2 && s.pendingOrder != null && s.currentIsland().isHuman()));
        playToTheEnd(resumed);
        tap(resumed, "GAME_OVER", R.id.close); // close only closes the leaderboard
        assertNull(dialog(resumed, "GAME_OVER"));
        assertFalse(resumed.isFinishing());
        menuKey(resumed);
        // paused at the end: no "saved" note
        assertEquals(View.GONE, dialog(resumed, "GAME_PAUSED").getDialog().findViewById(R.id.save_info).getVisibility());
        tap(resumed, "GAME_PAUSED", R.id.resume_game);
        resumed.onActionNamed(""); // the action button shows the leaderboard again
        tap(resumed, "GAME_OVER", R.id.new_game);
        assertFalse(app().hasSavedGame());
        assertTrue(resumed.isFinishing());
        next(resumed, StartActivity.class);
    }

    @Test
    public void unreadableSaveLeadsBackToTheStartScreen() throws Exception {
        Files.write(new File(app().getFilesDir(), "lastgame.sav").toPath(), "not a game".getBytes());
        Activity start = StartScreenTest.launch();
        start.findViewById(R.id.continue_game).performClick();
        idle(); // (lets the click listener take clicks again)
        // a real activity that finishes in onCreate goes straight on to onDestroy
        ActivityController<GameActivity> screen = Robolectric.buildActivity(GameActivity.class, next(start, GameActivity.class)).create();
        assertTrue(screen.get().isFinishing());
        next(screen.get(), StartActivity.class);
        screen.destroy();
    }
}
