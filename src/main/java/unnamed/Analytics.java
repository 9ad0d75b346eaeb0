/*
 * Writes usage events to the debug log under one tag, one line each: screen views, named events
 * and a game-over line with every player's total score.
 */
package unnamed;

import android.util.Log;

import java.util.List;

/**
 * Usage events of the game. They are written to the log.
 */
public final class Analytics {
    private static final String TAG = "Analytics";

    private Analytics() {
    }

    public static void logScreen(String screen) {
        Log.d(TAG, "screen " + screen);
    }

    public static void logEvent(String event) {
        Log.d(TAG, "event " + event);
    }

    public static void trackGameOver(List<Game> players) {
        StringBuilder scores = new StringBuilder("game over");
        for (Game player : players) {
            // Two seats scoring 12 and 9 give "game over, Player 1 12, Player 2 9".
            scores.append(", ").append(player.name).append(' ').append(player.getTotalScore());
        }
        Log.d(TAG, scores.toString());
    }
}
