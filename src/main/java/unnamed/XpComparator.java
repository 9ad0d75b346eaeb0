/*
 * Orders achievements by XP value, highest first, with equal values tied; a 100-XP entry comes
 * before a 50-XP one.
 */
package unnamed;

import com.google.android.gms.games.achievement.Achievement;

import java.util.Comparator;

public final class XpComparator implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {
        Achievement x = (Achievement) o1;
        Achievement y = (Achievement) o2;
        long xxp = x.getXpValue();
        long yxp = y.getXpValue();
        return xxp > yxp ? -1 : xxp < yxp ? 1 : 0;
    }
}
