package unnamed;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.aldanor.costarica.dialog.RoleDialogHolder;

/**
 * Headless helper of the game screen: shows passing hints and the role dialogs.
 */
public class HintFragment extends Fragment {
    private static final long FADE = 400L;
    private static final long SHOW = 1500L;

    public interface HintCallback {
        void onHintHidden();
    }

    /**
     * Runs the hints' timing and DelayedAdShow; it is not cleared when the activity pauses.
     */
    public Handler handler = new Handler();

    /**
     * Set with the role dialog's "always accept" box: later roles are taken without asking.
     */
    private boolean alwaysAccept;

    /**
     * Fades text in on hintView, keeps it a moment, fades it out and hides it, then calls callback
     * (if any) once. The timing runs on handler, so the callback comes even if the view is not
     * drawn.
     */
    public void animateText(final TextView hintView, String text, final HintCallback callback) {
        hintView.setText(text);
        hintView.setVisibility(View.VISIBLE);
        hintView.startAnimation(fade(0f, 1f));
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hintView.startAnimation(fade(1f, 0f));
            }
        }, FADE + SHOW);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hintView.clearAnimation();
                hintView.setVisibility(View.GONE);
                if (callback != null) callback.onHintHidden();
            }
        }, FADE + SHOW + FADE);
    }

    private static Animation fade(float from, float to) {
        Animation animation = new AlphaAnimation(from, to);
        animation.setDuration(FADE);
        animation.setFillAfter(true);
        return animation;
    }

    /**
     * Shows the role dialog. With a listener the player confirms the role (listener hears
     * accept); without one it tells that playerName chose the role.
     */
    public void showAd(AdController controller, Role role, String playerName, AdLoader.AdListener listener) {
        if (listener != null && alwaysAccept) {
            listener.onAccepted();
            return;
        }
        controller.lock();
        AdController.current = AdLoader.withHolder(new RoleDialogHolder(role, playerName));
        if (listener != null) {
            AdController.current.setListeners(listener, new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean checked) {
                    alwaysAccept = checked;
                }
            });
        }
        AdController.current.setListener(new AdDismissedListener(controller));
        controller.unlock();
    }
}
