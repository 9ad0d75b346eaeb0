package unnamed;

import com.aldanor.islarica.R;

public final class RoleStat extends StatisticsSection {

    /**
     * Times the role was taken over all games and in the last game.
     */
    public RoleStat(String roleName, int overall, int lastGame) {
        titleRes = new int[]{R.string.taken, R.string.last_game};
        label = roleName;
        values = new int[]{overall, lastGame};
    }

}
