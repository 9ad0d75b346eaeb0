/*
 * Builds the games statistics row: games started, finished and won, and the win percent, labelled
 * with the games string resource.
 */
package unnamed;

import android.content.Context;

import com.aldanor.islarica.R;

public final class GamesSection extends StatisticsSection {

    public GamesSection(Context context, int started, int finished, int won) {
        int[] titles = new int[4];
        titles[0] = R.string.started;
        titles[1] = R.string.finished;
        titles[2] = R.string.won;
        titles[3] = R.string.percent;
        // Win percent of finished games, truncated, so 3 wins of 4 gives 75. No wins gives 0
        // without dividing.
        int percentage = won == 0 ? 0 : (int) ((float) won / finished * 100);
        titleRes = titles;
        label = context.getString(R.string.games);
        values = new int[]{started, finished, won, percentage};
    }

}
