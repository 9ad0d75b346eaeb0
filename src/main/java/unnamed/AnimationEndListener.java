package unnamed;

import android.view.animation.Animation;

/**
 * Animation listener that hands start and end on to an optional delegate, so listeners can be
 * chained. Callers also invoke it directly with a null animation when nothing is animated, so the
 * animation is never read here.
 */
public class AnimationEndListener implements Animation.AnimationListener {
    private final AnimationEndListener delegate;

    public AnimationEndListener() {
        this(null);
    }

    public AnimationEndListener(AnimationEndListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (delegate != null) delegate.onAnimationStart(animation);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (delegate != null) delegate.onAnimationEnd(animation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
