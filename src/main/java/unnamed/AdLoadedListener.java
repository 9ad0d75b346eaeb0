package unnamed;

/**
 * Closes the dialog in AdController's slot when its accept button is pressed.
 */
public class AdLoadedListener implements AdLoader.AdListener {
    final AdController controller;

    public AdLoadedListener(AdController controller) {
        this.controller = controller;
    }

    @Override
    public final void onAccepted() {
        AdController.current.dismiss();
    }
}
