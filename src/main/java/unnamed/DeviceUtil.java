package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Device checks and view copies for the board animations.
 */
public final class DeviceUtil {

    private DeviceUtil() {
    }

    /**
     * True on screens whose smallest width is at least 600dp, the same test as the sw600dp
     * layouts, which put the city panel beside the player's board.
     */
    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /**
     * A copy of look's image with look's size, to be added to the game screen's root layout (which
     * fills the window's content area), where it sits centred on startAt, or on look itself when
     * startAt is null.
     */
    public static ImageView cloneImage(ImageView look, ImageView startAt) {
        View at = startAt != null ? startAt : look;
        ImageView image = new ImageView(look.getContext());
        Drawable drawable = look.getDrawable();
        // A drawable can have one view only, so the copy gets its own instance.
        if (drawable != null && drawable.getConstantState() != null) {
            drawable = drawable.getConstantState().newDrawable(look.getResources());
        }
        image.setImageDrawable(drawable);
        image.setScaleType(look.getScaleType());

        int[] origin = new int[2];
        look.getRootView().findViewById(android.R.id.content).getLocationOnScreen(origin);
        int[] position = new int[2];
        at.getLocationOnScreen(position);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(look.getWidth(), look.getHeight());
        params.leftMargin = position[0] - origin[0] + (at.getWidth() - look.getWidth()) / 2;
        params.topMargin = position[1] - origin[1] + (at.getHeight() - look.getHeight()) / 2;
        image.setLayoutParams(params);
        return image;
    }
}
