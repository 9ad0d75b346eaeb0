package unnamed;

import android.content.Context;

import com.aldanor.islarica.R;

public final class ColonistsStat extends StatisticsSection {

    /**
     * Colonists from the mayor and from buildings over all games, their average per finished game
     * (truncated, 0 when there are no games), the most in one game and the last game's total.
     */
    public ColonistsStat(Context context, int fromMayor, int fromBuildings, int max, int lastGameTotal, int games) {
        titleRes = new int[]{R.string.from_roles, R.string.from_buildings, R.string.average, R.string.max, R.string.last_game};
        label = context.getString(R.string.workers);
        int average = games == 0 ? 0 : (fromMayor + fromBuildings) / games;
        values = new int[]{fromMayor, fromBuildings, average, max, lastGameTotal};
    }

}
