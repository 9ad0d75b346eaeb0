package com.aldanor.costarica.statistics;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.aldanor.costarica.GameApplication;
import com.aldanor.costarica.activity.GameActivity;
import com.aldanor.costarica.activity.StartActivity;
import com.aldanor.costarica.activity.StartScreenTest;
import com.aldanor.islarica.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.Building.BuildingType;
import unnamed.CircularIndex;
import unnamed.Game;
import unnamed.GameState;

/** The statistics screen opened from the start screen, before any game and after one played to its end. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class StatisticsScreenTest {

    static final int[] GRIDS = {R.id.games, R.id.players, R.id.rounds, R.id.roles, R.id.vp, R.id.money,
            R.id.money_spent, R.id.colonists, R.id.resources, R.id.resources_flow, R.id.plantations, R.id.buildings};

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The game screen as the start screen's setup opens it: you and two medium computers. */
    public static GameActivity startGame() throws Exception {
        return startGame(3);
    }

    /** The same with this many seats, the others medium computers. */
    public static GameActivity startGame(int seats) throws Exception {
        StartActivity start = (StartActivity) StartScreenTest.launch();
        ArrayList<Game> players = new ArrayList<>();
        players.add(new Game("Ann", Game.PlayerType.HUMAN, (byte) 0));
        while (players.size() < seats) players.add(new Game(start.nextPlayerName(players), Game.PlayerType.MEDIUM_CPU));
        start.startGame(players);
        GameActivity game = Robolectric.buildActivity(GameActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
        idle();
        return game;
    }

    /**
     * A short game through the model calls the game makes: you build a hacienda with the builder's
     * privilege, a new round starts, every seat takes a role, the VP chips run out, and
     * GameActivity ends the round, which ends the game (statistics, achievements, game-over dialog).
     */
    public static void playToTheEnd(GameActivity game) {
        GameApplication app = GameApplication.getInstance();
        GameState s = app.state;
        app.buyBuilding(BuildingType.HACIENDA);
        app.startRound();
        for (Game seat : s.islands) seat.roles.add(s.orders.remove(0));
        s.consumeFood(s.food);
        s.startIndex = s.currentIndex = CircularIndex.previous(s.cash, s.islands.size()); // the last seat of the round
        game.startNewRound();
        idle();
        assertTrue(s.gameOver);
    }

    /** Start screen, tap "statistics": the statistics screen. */
    static Activity openStatistics() throws Exception {
        Activity start = StartScreenTest.launch();
        start.findViewById(R.id.statistics).performClick();
        Activity stats = Robolectric.buildActivity(StatisticsActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
        idle();
        return stats;
    }

    static String cell(RecyclerView grid, int position) {
        RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(position);
        assertNotNull("cell " + position + " is not laid out", holder);
        return ((TextView) holder.itemView.findViewById(R.id.name)).getText().toString();
    }

    /** The cells right of the label in the grid's row with this label, as shown. */
    static List<String> row(Activity stats, int gridId, String label) {
        RecyclerView grid = stats.findViewById(gridId);
        int columns = ((GridLayoutManager) grid.getLayoutManager()).getSpanCount();
        for (int p = columns; p < grid.getAdapter().getItemCount(); p += columns) {
            if (cell(grid, p).equals(label)) {
                List<String> values = new ArrayList<>();
                for (int c = 1; c < columns; c++) values.add(cell(grid, p + c));
                return values;
            }
        }
        fail("no row " + label);
        return null;
    }

    @Test
    public void withNoGamePlayedEveryPageShowsZerosAndBackLeadsToTheStart() throws Exception {
        Activity stats = openStatistics();
        assertEquals(4, ((android.support.v4.view.ViewPager) stats.findViewById(R.id.stats)).getAdapter().getCount());
        for (int id : GRIDS) {
            RecyclerView grid = stats.findViewById(id);
            int columns = ((GridLayoutManager) grid.getLayoutManager()).getSpanCount();
            for (int p = columns; p < grid.getAdapter().getItemCount(); p++) {
                if (p % columns != 0) assertEquals("0", cell(grid, p)); // column 0 holds the labels
            }
        }
        stats.onBackPressed(); // back leads to the start screen
        assertEquals(StartActivity.class.getName(), shadowOf(stats).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void afterAGameThePagesShowItsFiguresAndTheTotals() throws Exception {
        GameActivity game = startGame();
        Game you = GameApplication.getInstance().state.islands.get(0);
        playToTheEnd(game);
        String score = String.valueOf(you.getTotalScore());

        Activity stats = openStatistics();
        // General: started, finished (then won and percent); rounds overall, average, last game:
        // the round played and the final one
        assertEquals(Arrays.asList("1", "1"), row(stats, R.id.games, stats.getString(R.string.games)).subList(0, 2));
        assertEquals(Arrays.asList("2", "2", "2"), row(stats, R.id.rounds, stats.getString(R.string.rounds)));
        // Earnings: average, best, from shipping, last game; spent (x5 on screen): the hacienda's 2 less the privilege
        assertEquals(Arrays.asList(score, score, "0", score), row(stats, R.id.vp, stats.getString(R.string.vp)));
        assertEquals(Arrays.asList("5", "5"), row(stats, R.id.money_spent, stats.getString(R.string.reals_label)));
        // Production: the starting palm oil plantation, taken, average, last game
        assertEquals(Arrays.asList("1", "1", "1"), row(stats, R.id.plantations, stats.getString(R.string.palm_oil)));
        // Buildings: built, percent of finished games
        assertEquals(Arrays.asList("1", "100"), row(stats, R.id.buildings, BuildingType.HACIENDA.getName()));
    }
}
