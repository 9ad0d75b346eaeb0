package unnamed;

import android.content.Context;

import com.aldanor.islarica.R;

public final class MoneySection extends StatisticsSection {

    /**
     * The titles follow the order of values; the fourth column, titled last game, shows overall.
     */
    public MoneySection(Context context, int roles, int selling, int buildings, int overall) {
        int[] reals = new int[4];
        reals[0] = R.string.from_roles;
        reals[1] = R.string.from_selling;
        reals[2] = R.string.from_buildings;
        reals[3] = R.string.last_game;
        titleRes = reals;
        label = context.getString(R.string.reals_label);
        values = new int[]{roles, selling, buildings, overall};
    }

}
