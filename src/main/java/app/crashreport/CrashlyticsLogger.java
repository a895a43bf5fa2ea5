/*
 * Forwards each reported throwable to Firebase Crashlytics as a recorded non-fatal exception, and
 * swallows any failure from that call.
 */
package app.crashreport;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class CrashlyticsLogger implements ExceptionLogger {

    @Override
    public void report(Throwable tr) {
        try {
            FirebaseCrashlytics.getInstance().recordException(tr);
        } catch (Throwable e) {
            // can't do anything here
        }
    }
}
