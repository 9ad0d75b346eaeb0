/*
 * Shows the fragment's error dialog with the achievements error text when a service task fails;
 * the status code is shown only for API exceptions.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;
import com.aldanor.islarica.R;

public final class SignInFailureListener implements OnFailureListener {
    final GamesFragment fragment;

    public SignInFailureListener(GamesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFailure(@NonNull Exception e) {
        fragment.showError(e, fragment.getString(R.string.achievements_exception));
    }
}
