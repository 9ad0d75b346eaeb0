package unnamed;

import com.aldanor.islarica.R;

public final class ResourceStat extends StatisticsSection {

    /**
     * Goods produced and goods gained from roles over all games, their average per finished game
     * (truncated, 0 when there are no games) and the last game's total of both.
     */
    public ResourceStat(String goodName, int produced, int fromRoles, int lastGameTotal, int games) {
        titleRes = new int[]{R.string.produced, R.string.from_roles, R.string.average, R.string.last_game};
        label = goodName;
        int average = games == 0 ? 0 : (produced + fromRoles) / games;
        values = new int[]{produced, fromRoles, average, lastGameTotal};
    }

}
