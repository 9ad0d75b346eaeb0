// Stand-in for the Play Games service (play-services-games is not served here): only what the game calls.
package com.google.android.gms.games.achievement;

import java.util.List;

public final class AchievementBuffer {

    private final List<Achievement> achievements;

    public AchievementBuffer(List<Achievement> achievements) {
        this.achievements = achievements;
    }

    public int getCount() {
        return achievements.size();
    }

    public Achievement get(int position) {
        return achievements.get(position);
    }

    /** Nothing is held outside the list. */
    public void release() {
    }
}
