package unnamed;

import android.support.v4.app.DialogFragment;

/**
 * Base of the game's own dialog fragments, which build their dialogs themselves.
 */
public class BaseDialogFragment extends DialogFragment {
}
