/*
 * Supplies the app's ExceptionLogger by returning the CrashlyticsLogger its provider gives, so
 * code asking for the general logger type gets the Crashlytics one.
 */
package app.di;

/** Gives the logger of handled errors: the crash reporter's. */
public final class UiFlags implements javax.inject.Provider<app.crashreport.ExceptionLogger> {
    public final app.di.AppModule module;
    public final javax.inject.Provider<app.crashreport.CrashlyticsLogger> crashlyticsLoggerProvider;

    public UiFlags(app.di.AppModule module, javax.inject.Provider<app.crashreport.CrashlyticsLogger> crashlyticsLoggerProvider) {
        this.module = module;
        this.crashlyticsLoggerProvider = crashlyticsLoggerProvider;
    }

    @Override
    public app.crashreport.ExceptionLogger get() {
        // No wrapping: the same object the provider returns is handed on.
        return crashlyticsLoggerProvider.get();
    }
}
