package app.crashreport;

/**
 * Each get() returns a new CrashlyticsLogger rather than a shared instance.
 */
public final class CrashlyticsLoggerProvider implements o1.a.a {

    public static final class Holder {
        public static final CrashlyticsLoggerProvider INSTANCE = new CrashlyticsLoggerProvider();
    }

    @Override
    public Object get() {
        return new CrashlyticsLogger();
    }
}
