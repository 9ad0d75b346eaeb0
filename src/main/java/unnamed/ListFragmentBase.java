package unnamed;

import android.support.v4.app.ListFragment;

/**
 * Base of the game's list screens: a plain support ListFragment.
 */
public class ListFragmentBase extends ListFragment {
}
