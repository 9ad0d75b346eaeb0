/*
 * Builds one statistics row for a building type: how many were built, and what whole percent that
 * is of maxBuilt.
 */
package unnamed;

import com.aldanor.islarica.R;

public final class BuildingPercentSection extends StatisticsSection {

    public BuildingPercentSection(String label, int built, int maxBuilt) {
        int[] titles = new int[2];
        titles[0] = R.string.built;
        titles[1] = R.string.percent;
        // The result is truncated toward zero, so 1 of 3 gives 33. A maxBuilt of 0 gives 0 rather
        // than dividing by zero.
        int percentage = maxBuilt == 0 ? 0 : (int) ((float) built / maxBuilt * 100);
        titleRes = titles;
        this.label = label;
        values = new int[]{built, percentage};
    }

}
