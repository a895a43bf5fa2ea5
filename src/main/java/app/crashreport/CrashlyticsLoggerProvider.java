/*
 * Each get call returns a new CrashlyticsLogger; the holder's shared INSTANCE is this provider,
 * not a logger.
 */
package app.crashreport;

public final class CrashlyticsLoggerProvider implements javax.inject.Provider {

    public static final class InstanceHolder {
        public static final CrashlyticsLoggerProvider INSTANCE = new CrashlyticsLoggerProvider();
    }

    @Override
    public Object get() {
        return new CrashlyticsLogger();
    }
}
