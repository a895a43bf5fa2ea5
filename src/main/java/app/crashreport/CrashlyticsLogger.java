package app.crashreport;

import k.f.b.k.d;

public class CrashlyticsLogger implements ExceptionLogger {

    @Override
    public void report(Throwable tr) {
        // Every failure, including a missing component, is swallowed so reporting never crashes
        // the caller.
        try {
            k.f.b.c firebaseApp = k.f.b.c.b();
            firebaseApp.a();
            d firebaseCrashlytics = firebaseApp.d_4.a(d.class);
            if (firebaseCrashlytics != null) {
                firebaseCrashlytics.a(tr);
            } else {
                throw new NullPointerException("FirebaseCrashlytics component is not present.");
            }
        } catch (Throwable e) {
            // can't do anything here
        }
    }
}
