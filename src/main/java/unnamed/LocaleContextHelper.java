package unnamed;

import android.content.Context;

/**
 * The application forces no language of its own, so contexts keep the device's locale and are
 * returned unchanged.
 */
public final class LocaleContextHelper {

    private LocaleContextHelper() {
    }

    public static Context wrap(Context base) {
        return base;
    }
}
