package unnamed;

import android.content.Context;

import com.aldanor.islarica.R;

public final class VpStat extends StatisticsSection {

    /**
     * Average points per finished game (truncated, 0 when there are no games), the best game,
     * the points from shipping over all games and the last game's score.
     */
    public VpStat(Context context, int vpOverall, int vpMax, int vpShipping, int lastGameVp, int games) {
        titleRes = new int[]{R.string.average, R.string.max, R.string.from_shipping, R.string.last_game};
        label = context.getString(R.string.vp);
        int average = games == 0 ? 0 : vpOverall / games;
        values = new int[]{average, vpMax, vpShipping, lastGameVp};
    }

}
