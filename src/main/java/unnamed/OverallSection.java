/*
 * Builds a two-column money row showing the overall total and the last game's amount, under the
 * same label resource as MoneySection.
 */
package unnamed;

import android.content.Context;

import com.aldanor.islarica.R;

public final class OverallSection extends StatisticsSection {

    public OverallSection(Context context, int total, int lastGame) {
        int[] titles = new int[2];
        titles[0] = R.string.overall;
        titles[1] = R.string.last_game;
        titleRes = titles;
        label = context.getString(R.string.reals_label);
        values = new int[]{total, lastGame};
    }

}
