/*
 * Receives the achievement list loaded from the games service and copies each entry into a fresh
 * map, keyed by id, on the fragment's progress object. If any achievement flag or counter is still
 * waiting to be sent, it then pushes them through the fragment's sync and tells the user with a
 * long toast. It is registered as a success listener on the achievements client's load task, both
 * after sign-in and after a finished game.
 */
package unnamed;

import android.widget.Toast;

import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.tasks.OnSuccessListener;
import com.aldanor.islarica.R;

import java.util.HashMap;

final class AchievementLoadListener implements OnSuccessListener {
    final GamesFragment fragment;

    AchievementLoadListener(GamesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Object result) {
        // The result is cast because the listener is declared without a type argument, so any
        // other payload type fails here with a class cast.
        AnnotatedData<AchievementBuffer> achievementBufferAnnotatedData = (AnnotatedData<AchievementBuffer>) result;
        HashMap<String, Achievement> map = new HashMap<>();
        AchievementBuffer buffer = achievementBufferAnnotatedData.get();
        if (buffer != null) {
            for (int i = 0, l = buffer.getCount(); i < l; i++) {
                Achievement a = buffer.get(i);
                // freeze() keeps a copy that stays usable after the buffer is released below; a
                // repeated id keeps the last entry.
                map.put(a.getAchievementId(), a.freeze());
            }
            buffer.release();
        }
        // The map is replaced, not merged, so entries missing from this load are dropped.
        fragment.achievements.achievementMap = map;
        final AchievementProgress p = fragment.achievements;
        // nothing is pending upload
        if (!p.tutorialFinished && !p.firstGameFinished && !p.gameWon && p.winCount == 0 && p.gamesFinished == 0
                && !p.winStreak && !p.allAboard && !p.allOpponentTypes && !p.noCaptain && !p.onlySmallBuildings
                && !p.score55 && p.managerCount == 0 && !p.buyAllWarehouses && !p.buyAllTradingBuildings
                && !p.buyLargeBuilding && !p.buyAllLargeBuildings && !p.quarriesFour && p.stoneManCount == 0
                && !p.fillIsland && !p.bananaKing && !p.gather200Reals && p.topSellerCount == 0
                && !p.produceEverything && !p.firstShip && p.resourcesSentCount == 0 && p.shipsSentCount == 0
                && !p.shipFull && !p.noResourceLost && p.resourcesSavedCount == 0 && !p.sentMoreThanOthers) return;
        // Reached only when at least one item is pending; sync resets each item it sends, but
        // returns early with nothing sent while signed out.
        fragment.syncAchievements();
        Toast.makeText(fragment.getContext(), fragment.getString(R.string.achievements_will_be_uploaded), Toast.LENGTH_LONG).show();
    }
}
