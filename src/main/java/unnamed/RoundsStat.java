package unnamed;

import android.content.Context;

import com.aldanor.islarica.R;

public final class RoundsStat extends StatisticsSection {

    /**
     * Rounds over all finished games, the average per game (truncated, 0 when there are no
     * games) and the last game's rounds.
     */
    public RoundsStat(Context context, int overall, int lastGame, int games) {
        titleRes = new int[]{R.string.overall, R.string.average, R.string.last_game};
        label = context.getString(R.string.rounds);
        int average = games == 0 ? 0 : overall / games;
        values = new int[]{overall, average, lastGame};
    }

}
