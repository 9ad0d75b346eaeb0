/*
 * Builds the money statistics row with four columns: money from roles, from selling and from
 * buildings, and the value passed as overall, shown under the last game title.
 */
package unnamed;

import android.content.Context;

import com.aldanor.islarica.R;

public final class MoneySection extends StatisticsSection {

    public MoneySection(Context context, int roles, int selling, int buildings, int overall) {
        int[] titles = new int[4];
        titles[0] = R.string.from_roles;
        titles[1] = R.string.from_selling;
        titles[2] = R.string.from_buildings;
        titles[3] = R.string.last_game;
        titleRes = titles;
        label = context.getString(R.string.reals_label);
        values = new int[]{roles, selling, buildings, overall};
    }

}
