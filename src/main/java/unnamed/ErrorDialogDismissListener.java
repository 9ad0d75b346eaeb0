/*
 * Clears the fragment's reference to the error dialog once it is dismissed, so onPause no longer
 * tries to dismiss it.
 */
package unnamed;

import android.content.DialogInterface;

final class ErrorDialogDismissListener implements DialogInterface.OnDismissListener {
    final GamesFragment fragment;

    ErrorDialogDismissListener(GamesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        fragment.errorDialog = null;
    }
}
