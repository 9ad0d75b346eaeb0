/*
 * Orders achievements by the fraction of steps done, highest first, with ties broken by higher XP;
 * 3 of 4 steps comes before 5 of 10.
 */
package unnamed;

import com.google.android.gms.games.achievement.Achievement;

import java.util.Comparator;

final class ProgressComparator implements Comparator {

    ProgressComparator() {
    }

    @Override
    public final int compare(Object left, Object right) {
        Achievement pl = (Achievement) left;
        Achievement pr = (Achievement) right;
        float l = (float) pl.getCurrentSteps() / pl.getTotalSteps();
        float r = (float) pr.getCurrentSteps() / pr.getTotalSteps();
        long lxp = pl.getXpValue();
        long rxp = pr.getXpValue();
        return l > r ? -1 : l < r ? 1 : lxp > rxp ? -1 : lxp < rxp ? 1 : 0;
    }
}
