/*
 * When a sign-out task completes, whether or not it succeeded, it drops the fragment's service
 * clients, turns the stored service flag off and notifies the connection listener.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class SignOutListener implements OnCompleteListener<Void> {
    final GamesFragment fragment;

    public SignOutListener(GamesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onComplete(@NonNull Task<Void> task) {
        fragment.disconnect();
    }
}
