package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldanor.islarica.R;

/**
 * The board's view animations. A listener given for several views goes on one animation only, so
 * it hears one start and one end per call; the turn goes on from these listeners.
 */
public final class AnimationHelper {
    private static final long FLIGHT = 700L;
    private static final long FADE = 500L;
    private static final long PULSE = 250L;
    private static final long BLINK = 600L;

    private AnimationHelper() {
    }

    /**
     * Flies moving, an image that DeviceUtil.cloneImage placed in its parent, onto target.
     */
    public static void move(View moving, View target, AnimationEndListener listener) {
        int[] parent = new int[2];
        ((View) moving.getParent()).getLocationOnScreen(parent);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) moving.getLayoutParams();
        int[] to = new int[2];
        target.getLocationOnScreen(to);
        // Centre to centre. moving is not laid out yet, so its start comes from its margins.
        float dx = to[0] + target.getWidth() / 2f - (parent[0] + params.leftMargin + params.width / 2f);
        float dy = to[1] + target.getHeight() / 2f - (parent[1] + params.topMargin + params.height / 2f);
        Animation flight = new TranslateAnimation(0f, dx, 0f, dy);
        flight.setDuration(FLIGHT);
        flight.setInterpolator(new AccelerateDecelerateInterpolator());
        // Kept at the target until the listener removes the image.
        flight.setFillAfter(true);
        flight.setAnimationListener(listener);
        moving.startAnimation(flight);
    }

    /**
     * Flies image onto target, then pulses target. afterFlight hears the flight, afterPulse the
     * pulse.
     */
    public static void moveAndPulse(ImageView image, final ImageView target,
                                     AnimationEndListener afterFlight, final AnimationEndListener afterPulse) {
        move(image, target, new AnimationEndListener(afterFlight) {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                pulse(afterPulse, false, target);
            }
        });
    }

    /**
     * Fades the views in, once or, with repeat, back and forth until cleared.
     */
    public static void fade(AnimationEndListener listener, boolean repeat, View... views) {
        for (int i = 0; i < views.length; i++) {
            Animation animation = new AlphaAnimation(0f, 1f);
            animation.setDuration(FADE);
            start(views[i], animation, repeat, i == 0 ? listener : null);
        }
    }

    /**
     * Scales the views up and back, once or, with repeat, until cleared.
     */
    public static void pulse(AnimationEndListener listener, boolean repeat, View... views) {
        for (int i = 0; i < views.length; i++) {
            Animation animation = new ScaleAnimation(1f, 1.25f, 1f, 1.25f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(PULSE);
            // A single pulse is the way up and the way back.
            if (!repeat) {
                animation.setRepeatCount(1);
                animation.setRepeatMode(Animation.REVERSE);
            }
            start(views[i], animation, repeat, i == 0 ? listener : null);
        }
    }

    /**
     * Blinks the text until its animation is cleared.
     */
    public static void blink(TextView text) {
        Animation animation = new AlphaAnimation(1f, 0.2f);
        animation.setDuration(BLINK);
        start(text, animation, true, null);
    }

    /**
     * Slides the pane up into view.
     */
    public static void slideUp(View pane, AnimationEndListener listener) {
        Animation animation = AnimationUtils.loadAnimation(pane.getContext(), R.anim.slide_up);
        animation.setAnimationListener(listener);
        pane.startAnimation(animation);
    }

    /**
     * Grows a worker slot into view.
     */
    public static void animateIn(View view, AnimationEndListener listener) {
        Animation animation = new ScaleAnimation(0f, 1f, 0f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(FADE);
        start(view, animation, false, listener);
    }

    /**
     * Shrinks a worker slot out of view; it shows its new state again when done.
     */
    public static void animateOut(View view, AnimationEndListener listener) {
        Animation animation = new ScaleAnimation(1f, 0f, 1f, 0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(FADE);
        start(view, animation, false, listener);
    }

    private static void start(View view, Animation animation, boolean repeat, AnimationEndListener listener) {
        if (repeat) {
            animation.setRepeatCount(Animation.INFINITE);
            animation.setRepeatMode(Animation.REVERSE);
        }
        animation.setAnimationListener(listener);
        view.startAnimation(animation);
    }
}
