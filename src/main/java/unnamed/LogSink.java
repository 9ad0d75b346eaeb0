package unnamed;

import android.util.Log;

/**
 * Where the application's own error reports go: the platform log.
 */
public class LogSink {

    private static final String TAG = "IslaRica";

    public void error(String message, Throwable error) {
        Log.e(TAG, message, error);
    }
}
