package unnamed;

import android.app.Activity;
import android.graphics.Point;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.github.amlcurran.showcaseview.targets.Target;
import com.github.amlcurran.showcaseview.targets.ViewTarget;

/**
 * Showcase target inside the view targetId: the centre of its child at position, or the centre of
 * the view itself when it has no such child. The view is looked up each time the point is read.
 */
public final class ShowcaseWarehouseStep implements Target {

	private final int targetId;
	private final Activity activity;
	private final int position;

	/**
	 * offsetOnTablet is taken as TutorialFragment passes it; the point does not depend on it.
	 */
	public ShowcaseWarehouseStep(int targetId, Activity activity, int position, boolean offsetOnTablet) {
		this.targetId = targetId;
		this.activity = activity;
		this.position = position;
	}

	@Override public Point getPoint() {
		View view = activity.findViewById(targetId);
		if (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > position) {
			view = ((ViewGroup) view).getChildAt(position);
		}
		Point point = new ViewTarget(view).getPoint();
		// On a page that the pager is still scrolling to, the point is where that page settles.
		for (View page = view; page.getParent() instanceof View; page = (View) page.getParent()) {
			if (page.getParent() instanceof ViewPager) {
				point.x += ((View) page.getParent()).getScrollX() - page.getLeft();
				break;
			}
		}
		return point;
	}
}
