/*
 * Builds a row showing how many were taken overall, the average per game, and the last game's
 * value (maxCount).
 */
package unnamed;

import com.aldanor.islarica.R;

public final class TakenSection extends StatisticsSection {

    public TakenSection(String label, int count, int maxCount, int games) {
        titleRes = new int[]{R.string.taken, R.string.average, R.string.last_game};
        this.label = label;
        // Truncated, so 10 over 4 games gives 2; 0 games gives 0 without dividing.
        int average = games == 0 ? 0 : (int) ((float) count / games);
        values = new int[]{count, average, maxCount};
    }

}
