package unnamed;

/**
 * Shows the turn notice waiting in AdController's slot, posted a moment after the turn starts. It
 * runs on the hints fragment's handler, which outlives the activity's pause, so it checks that the
 * fragment is still there; a notice that another dialog has replaced is not shown.
 */
public class DelayedAdShow implements Runnable {
    final HintFragment hints;
    final AdController controller;

    public DelayedAdShow(HintFragment hints, AdController controller) {
        this.hints = hints;
        this.controller = controller;
    }

    @Override
    public final void run() {
        AdLoader notice = AdController.current;
        if (hints.isAdded() && notice != null && notice.delayed) {
            notice.delayed = false;
            controller.show();
        }
    }
}
