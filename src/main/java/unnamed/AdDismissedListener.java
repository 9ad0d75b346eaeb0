package unnamed;

import android.content.DialogInterface;

/**
 * Empties AdController's slot when the dialog in it closes.
 */
public class AdDismissedListener implements DialogInterface.OnDismissListener {
    final AdController controller;

    public AdDismissedListener(AdController controller) {
        this.controller = controller;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        controller.lock();
        // A newer dialog may have taken the slot meanwhile; it stays.
        if (AdController.current != null && AdController.current.dialog == dialog) {
            AdController.current = null;
        }
        controller.unlock();
    }
}
