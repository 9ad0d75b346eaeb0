/*
 * Closes the fragment's error dialog when the user accepts it; showError installs it.
 */
package unnamed;

final class ErrorDialogCallback implements AdLoader.AdListener {
    final GamesFragment fragment;

    ErrorDialogCallback(GamesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAccepted() {
        fragment.errorDialog.dismiss();
    }
}
