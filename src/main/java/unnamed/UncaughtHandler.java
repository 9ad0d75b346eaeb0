package unnamed;

/**
 * Logs an uncaught exception to the log sink, then hands it on to the handler that was the default
 * before this one was installed (which normally ends the process).
 */
public class UncaughtHandler implements Thread.UncaughtExceptionHandler {

    private Thread.UncaughtExceptionHandler previous;
    private LogSink sink;

    final void install(LogSink sink) {
        this.sink = sink;
        previous = Thread.getDefaultUncaughtExceptionHandler();
        // A second install (a new Application in the same process) replaces the first one
        // instead of chaining to it.
        if (previous instanceof UncaughtHandler)
            previous = ((UncaughtHandler) previous).previous;
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        if (sink != null)
            sink.error("Uncaught exception in thread " + thread.getName(), error);
        if (previous != null)
            previous.uncaughtException(thread, error);
    }
}
