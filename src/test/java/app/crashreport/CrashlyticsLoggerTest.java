package app.crashreport;

import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;

import app.library.sync.ErrorLogger;
import app.standin.LaunchedApp;

/** A handled error (here a library download's, through its ErrorLogger) goes to the crash reporter the app's start sets up. */
@RunWith(RobolectricTestRunner.class)
public class CrashlyticsLoggerTest {
    @Rule public LaunchedApp launched = new LaunchedApp();

    @Test
    public void aHandledErrorIsRecordedByTheCrashReporter() throws Exception {
        launched.start();
        IOException error = new IOException("issue file cut short");

        ErrorLogger.INSTANCE.accept(error);

        assertTrue(ShadowLog.getLogsForTag("FirebaseCrashlytics").stream().anyMatch(log -> log.throwable == error));
    }
}
