/*
 * Base for one page of the statistics screen. Subclasses supply a title and build their own view,
 * and setupGrid fills a RecyclerView with statistics sections laid out as a vertical grid.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aldanor.costarica.statistics.StatisticsAdapter;

import java.util.ArrayList;

public abstract class StatisticsPage {

    protected Context context;

    public abstract String getTitle();

    public abstract View createView(LayoutInflater inflater, ViewGroup container);

    protected final void setupGrid(RecyclerView view, ArrayList<StatisticsSection> sections) {
        // Takes the column count from the first section only, so the list needs at least one
        // section, and the other sections are laid out in that same column count.
        GridLayoutManager layoutManager = new GridLayoutManager(context, sections.get(0).getColumnCount(), GridLayoutManager.VERTICAL, false);
        StatisticsAdapter adapter = new StatisticsAdapter(sections);
        view.setLayoutManager(layoutManager);
        view.setAdapter(adapter);
    }

}
