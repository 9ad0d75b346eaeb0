package unnamed;

import android.content.Context;

/**
 * One row of a statistics grid: a label cell followed by one cell per value. Column 0 is the
 * label; column i (from 1) is titled by titleRes[i - 1] and shows values[i - 1].
 */
public abstract class StatisticsSection {

    protected int[] titleRes;

    protected String label;

    protected int[] values;

    public int getColumnCount() {
        return values.length + 1;
    }

    public String getHeader(Context context, int column) {
        return column == 0 ? "" : context.getString(titleRes[column - 1]);
    }

    public String getValue(int column) {
        return column == 0 ? label : String.valueOf(values[column - 1]);
    }
}
