/*
 * Starts the intent returned by a successful service task under request code 5001, which the
 * fragment's result handler does not act on.
 */
package unnamed;

import android.content.Intent;

import com.google.android.gms.tasks.OnSuccessListener;

public final class IntentResultListener implements OnSuccessListener {
    final GamesFragment fragment;

    public IntentResultListener(GamesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Object intentResult) {
        fragment.startActivityForResult((Intent) intentResult, 5001);
    }
}
