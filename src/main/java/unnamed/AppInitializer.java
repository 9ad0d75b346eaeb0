package unnamed;

import android.content.Context;

/**
 * Application start-up: installs the uncaught-exception handler and keeps the log sink.
 */
public final class AppInitializer {

    private static LogSink log;

    private AppInitializer() {
    }

    public static void init(Context context, UncaughtHandler handler, LogSink sink) {
        log = sink;
        handler.install(sink);
    }
}
