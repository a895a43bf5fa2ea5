package app.fragments.webviewer;

import app.logging.AppLog;

/**
 * Ends a gift allocation: the gifted issue reaches the library with its next sync, so only the
 * outcome is logged.
 */
public final class ErrorLogger implements io.reactivex.functions.Action {
    public static final ErrorLogger INSTANCE = new ErrorLogger();

    @Override
    public void run() {
        AppLog.debug("NewsFeedController", "gift allocated");
    }
}
