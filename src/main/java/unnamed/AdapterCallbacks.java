package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Item callbacks of the game's RecyclerView adapters. The adapters implement this interface only
 * to use the nested names unqualified.
 */
public interface AdapterCallbacks {

    interface ItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position);
    }

    interface ItemLongClickListener {
        boolean onItemLongClicked(RecyclerView recyclerView, int position, View view);
    }
}
