package unnamed;

import com.aldanor.costarica.dialog.AlertDialogHolder;

/**
 * Shows the game's dialogs for one activity, one at a time. The dialog to show is put in current
 * between lock() and unlock(); unlock() shows it as soon as the activity is resumed.
 */
public class AdController {
    /**
     * The dialog shown or about to be shown; shared by all activities.
     */
    public static AdLoader current;

    private final BaseActivity activity;
    private boolean locked;
    /**
     * The dialog this controller showed last; a newer one takes its place on screen.
     */
    private AdLoader showing;

    public AdController(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Holds the dialog in current back until unlock().
     */
    public void lock() {
        locked = true;
    }

    public void unlock() {
        locked = false;
        show();
    }

    /**
     * Shows current if it has not been shown yet, unless it is held, waits for DelayedAdShow, or the
     * activity is not resumed (BaseActivity calls this again on resume).
     */
    void show() {
        AdLoader dialog = current;
        if (!locked && activity.resumed && dialog != null && !dialog.shown && !dialog.delayed) {
            dialog.shown = true;
            if (showing != null) {
                showing.dismiss();
            }
            showing = dialog;
            dialog.show(activity.getSupportFragmentManager(), "DIALOG_TAG");
        }
    }

    /**
     * Asks for confirmation; listener hears the accept button.
     */
    public void showDialog(int titleRes, int bodyRes, AdLoader.AdListener listener) {
        lock();
        current = AdLoader.withHolder(new AlertDialogHolder(titleRes, bodyRes, (byte) 0));
        current.setListeners(listener, null);
        current.setListener(new AdDismissedListener(this));
        unlock();
    }
}
