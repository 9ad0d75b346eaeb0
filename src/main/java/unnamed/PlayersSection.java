/*
 * Builds the player-count row with columns for two to five players. The array passed in becomes
 * the values as it is, so its entries line up with those titles in order.
 */
package unnamed;

import android.content.Context;

import com.aldanor.islarica.R;

public final class PlayersSection extends StatisticsSection {

    public PlayersSection(Context context, int[] players) {
        int[] titles = new int[4];
        titles[0] = R.string.two;
        titles[1] = R.string.three;
        titles[2] = R.string.four;
        titles[3] = R.string.five;
        titleRes = titles;
        label = context.getString(R.string.players);
        values = players;
    }

}
