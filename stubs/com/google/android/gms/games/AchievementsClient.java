// Stand-in for the Play Games service (play-services-games is not served here): only what the game calls.
package com.google.android.gms.games;

import android.content.Context;
import android.content.SharedPreferences;

import com.aldanor.islarica.R;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;

/**
 * Keeps each achievement's steps in the app's private preferences, keyed by the achievement id
 * (the value of its achievement_* string). A standard achievement counts one step.
 */
public class AchievementsClient {

    /** The game's achievements: string resource and total steps (0 = standard). */
    private static final int[][] ACHIEVEMENTS = {
            {R.string.achievement_finish_tutorial, 0}, {R.string.achievement_finish_your_first_game, 0},
            {R.string.achievement_win_a_game, 0}, {R.string.achievement_win_5_games_in_a_row, 0},
            {R.string.achievement_all_aboard, 0}, {R.string.achievement_beat_all_opponent_types, 0},
            {R.string.achievement_dont_take_the_captain, 0}, {R.string.achievement_only_small_buildings, 0},
            {R.string.achievement_score_over_55_vp, 0}, {R.string.achievement_buy_all_warehouses, 0},
            {R.string.achievement_buy_all_trading_buildings, 0}, {R.string.achievement_buy_a_large_building, 0},
            {R.string.achievement_buy_all_large_buildings, 0}, {R.string.achievement_get_4_quarries, 0},
            {R.string.achievement_fill_your_island, 0}, {R.string.achievement_banana_king, 0},
            {R.string.achievement_gather_200_reals, 0}, {R.string.achievement_produce_everything, 0},
            {R.string.achievement_send_your_first_ship, 0}, {R.string.achievement_this_ship_is_full, 0},
            {R.string.achievement_dont_lose_any_resource, 0}, {R.string.achievement_send_more_than_others, 0},
            {R.string.achievement_win_10_games, 10}, {R.string.achievement_finish_30_games, 30},
            {R.string.achievement_the_manager, 100}, {R.string.achievement_stone_man, 25},
            {R.string.achievement_top_seller, 100}, {R.string.achievement_send_resources_for_35_vp, 35},
            {R.string.achievement_send_10_ships, 10}, {R.string.achievement_save_50_resources, 50}};

    private final Context context;

    AchievementsClient(Context context) {
        this.context = context;
    }

    private SharedPreferences preferences() {
        return context.getSharedPreferences("Achievements", Context.MODE_PRIVATE);
    }

    private int totalSteps(String id) {
        for (int[] achievement : ACHIEVEMENTS) {
            if (context.getString(achievement[0]).equals(id)) return Math.max(achievement[1], 1);
        }
        return 1;
    }

    /**
     * In this stub unlock and increment only write the local preferences, while the real client
     * sends the progress to the Play Games service.
     */
    public void unlock(String id) {
        preferences().edit().putInt(id, totalSteps(id)).commit();
    }

    public void increment(String id, int numSteps) {
        int steps = Math.min(preferences().getInt(id, 0) + numSteps, totalSteps(id));
        preferences().edit().putInt(id, steps).commit();
    }

    /** Every achievement, unlocked once its steps reach the total. */
    public Task<AnnotatedData<AchievementBuffer>> load(boolean forceReload) {
        // This stub ignores forceReload, which makes the real client fetch fresh data from the
        // service, and it never reports an achievement as hidden.
        ArrayList<Achievement> list = new ArrayList<>();
        for (int[] achievement : ACHIEVEMENTS) {
            String id = context.getString(achievement[0]);
            // The name is made from the resource name: achievement_win_a_game gives "Win a game".
            String name = context.getResources().getResourceEntryName(achievement[0]).substring(12).replace('_', ' ');
            name = Character.toUpperCase(name.charAt(0)) + name.substring(1);
            int steps = preferences().getInt(id, 0);
            int total = Math.max(achievement[1], 1);
            list.add(new Achievement(id, name, achievement[1] == 0 ? Achievement.TYPE_STANDARD : Achievement.TYPE_INCREMENTAL,
                    steps >= total ? Achievement.STATE_UNLOCKED : Achievement.STATE_REVEALED, steps, total));
        }
        return Tasks.forResult(new AnnotatedData<>(new AchievementBuffer(list)));
    }
}
