/*
 * Builds a row showing how many goods were saved overall and the average number destroyed per
 * game.
 */
package unnamed;

import com.aldanor.islarica.R;

public final class SavedSection extends StatisticsSection {

    public SavedSection(String label, int saved, int destroyed, int games) {
        titleRes = new int[]{R.string.saved_overall, R.string.average_destroyed};
        this.label = label;
        // With no games the average is 0; otherwise it is truncated, so 7 destroyed over 2 games
        // gives 3.
        if (games == 0) {
            values = new int[]{saved, 0};
        } else {
            values = new int[]{saved, (int) ((float) destroyed / games)};
        }
    }

}
