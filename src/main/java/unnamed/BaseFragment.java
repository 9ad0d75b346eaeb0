package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.v4.app.Fragment;

import butterknife.Unbinder;

/**
 * Base of the game's fragments. Subclasses keep their view binding in unbinder, which is released
 * with the view, and receive the app's broadcasts they register for (such as "REFRESH_VIEW") in
 * onAction while they are resumed.
 */
public abstract class BaseFragment extends Fragment {
    protected Unbinder unbinder;

    private final IntentFilter actions = new IntentFilter();
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onAction(intent.getAction());
        }
    };

    /**
     * Adds a broadcast action to hand to onAction. The app's senders address their intents to this
     * package.
     */
    protected final void registerAction(String action) {
        actions.addAction(action);
    }

    protected abstract void onAction(String action);

    @Override
    public void onResume() {
        super.onResume();
        if (actions.countActions() > 0) {
            if (Build.VERSION.SDK_INT >= 33) {
                getContext().registerReceiver(receiver, actions, Context.RECEIVER_NOT_EXPORTED);
            } else {
                getContext().registerReceiver(receiver, actions);
            }
        }
    }

    @Override
    public void onPause() {
        if (actions.countActions() > 0) {
            getContext().unregisterReceiver(receiver);
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
