/*
 * Holds achievement progress recorded during play but not yet sent to the games service. Flags
 * mark one-time unlocks, and counters hold steps for incremental achievements. The fragment sets
 * these fields as events happen, and its sync step sends each one and resets it. The object is
 * serialized to a private file on pause and read back on create, so pending progress survives
 * between sessions. The achievement map holds the last list loaded from the service and is not
 * saved; the two list methods read it for display.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.achievement.Achievement;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;

public final class AchievementProgress implements Serializable {

    public boolean tutorialFinished = false;
    boolean firstGameFinished = false;

    boolean gameWon = false;
    int winCount = 0;
    int gamesFinished = 0;
    boolean winStreak = false;

    boolean allAboard = false;
    boolean allOpponentTypes = false;
    boolean noCaptain = false;
    boolean onlySmallBuildings = false;
    boolean score55 = false;

    int managerCount = 0;
    public boolean buyAllWarehouses = false;
    public boolean buyAllTradingBuildings = false;
    public boolean buyLargeBuilding = false;
    public boolean buyAllLargeBuildings = false;
    public boolean quarriesFour = false;
    int stoneManCount = 0;

    public boolean fillIsland = false;
    boolean bananaKing = false;
    boolean gather200Reals = false;
    public int topSellerCount = 0;
    boolean produceEverything = false;

    public boolean firstShip = false;
    public int resourcesSentCount = 0;
    public int shipsSentCount = 0;
    public boolean shipFull = false;

    boolean noResourceLost = false;
    int resourcesSavedCount = 0;
    boolean sentMoreThanOthers = false;

    /**
     * Ids passed through unlock and increment, serialized with the pending fields; as a set, a
     * repeated id is kept once.
     */
    public HashSet<String> unlockedIds;
    public HashSet<String> incrementedIds;

    /**
     * Transient, so a deserialized object has it null until loadFromFile sets an empty map; a
     * later service load replaces it.
     */
    public transient HashMap<String, Achievement> achievementMap;

    AchievementProgress() {
        this.unlockedIds = new HashSet<>();
        this.incrementedIds = new HashSet<>();
        this.achievementMap = new HashMap<>();
    }

    /**
     * Reads the object saved as achievements.sav; a missing file, or content of another class,
     * ends in an exception that the caller must handle.
     */
    static AchievementProgress loadFromFile(Context c) throws IOException, ClassNotFoundException {
        AchievementProgress a;
        try (FileInputStream fis = c.openFileInput("achievements.sav")) {
            ObjectInputStream is = new ObjectInputStream(fis);
            a = (AchievementProgress) is.readObject();
            is.close();
        }
        // Rebuilt after reading because the transient map comes back null.
        a.achievementMap = new HashMap<>();
        return a;
    }

    /**
     * Returns incremental achievements that have started but are not unlocked, ordered by
     * ProgressComparator; a null or empty map gives an empty list.
     */
    public final ArrayList<Achievement> getIncrementalAchievements() {
        ArrayList<Achievement> incrementalAchievements = new ArrayList<>();
        if (achievementMap != null && !achievementMap.isEmpty()) {
            for (Achievement a : achievementMap.values()) {
                if (a == null) continue;
                // Example: an entry at 3 of 10 steps is kept, while one at 0 steps or one already
                // unlocked is left out.
                if (a.getType() == Achievement.TYPE_INCREMENTAL && a.getState() != Achievement.STATE_UNLOCKED && a.getCurrentSteps() > 0) {
                    incrementalAchievements.add(a);
                }
            }
            Collections.sort(incrementalAchievements, new ProgressComparator());
        }
        return incrementalAchievements;
    }

    /**
     * Collects entries whose state is STATE_UNLOCKED; null entries are skipped.
     */
    public final ArrayList<Achievement> getUnlockedAchievements() {
        ArrayList<Achievement> unlockedAchievements = new ArrayList<>();
        if (achievementMap != null && !achievementMap.isEmpty()) {
            for (Achievement a : achievementMap.values()) {
                if (a == null) continue;
                if (a.getState() == Achievement.STATE_UNLOCKED)
                    unlockedAchievements.add(a);
            }
        }
        return unlockedAchievements;
    }

    /**
     * Issues the unlock without waiting for a result, then records the id.
     */
    final void unlock(AchievementsClient client, String id) {
        client.unlock(id);
        unlockedIds.add(id);
    }

    /**
     * Adds steps to the service count rather than setting a total, so each pending counter must be
     * sent once and then zeroed, as the fragment's sync does.
     */
    final void increment(AchievementsClient client, String id, int steps) {
        client.increment(id, steps);
        incrementedIds.add(id);
    }
}
