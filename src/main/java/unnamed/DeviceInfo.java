package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;

/**
 * Facts about the device an activity runs on, as the about screen reports them.
 */
public final class DeviceInfo {
    public final Context context;
    private final Activity activity;

    public DeviceInfo(Activity activity) {
        this.activity = activity;
        this.context = activity;
    }

    public Display getDisplay() {
        return activity.getWindowManager().getDefaultDisplay();
    }

    /**
     * The real size of the display, system bars included.
     */
    public ScreenSize getScreenSize() {
        Point size = new Point();
        getDisplay().getRealSize(size);
        return new ScreenSize(size.x, size.y);
    }
}
