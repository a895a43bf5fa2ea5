/*
 * Installs RxErrorHandler.instance as RxJava's global error handler. It then checks that an error
 * emitted into an already disposed Single is logged exactly once under the tag "RX Exception",
 * with the same throwable. The reset after each test restores the default plugins, so the global
 * handler does not carry over into other tests.
 */
package app.di;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import java.util.List;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.plugins.RxJavaPlugins;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RxErrorHandlerTest {

    @After
    public void resetPlugins() {
        RxJavaPlugins.reset();
    }

    @Test
    public void errorAfterDisposeIsLoggedAndNotRethrown() {
        RxJavaPlugins.setErrorHandler(RxErrorHandler.instance);
        IllegalStateException error = new IllegalStateException("late failure");
        // The one-element array lets the lambda hand out the emitter it receives, since a lambda
        // can only capture effectively final locals.
        SingleEmitter<?>[] emitter = new SingleEmitter<?>[1];
        // subscribe() with no consumers followed by dispose() leaves the emitter without a
        // subscriber before any error is sent.
        Single.create(e -> emitter[0] = e).subscribe().dispose();

        // The subscriber is gone, so the error goes to the plugin handler instead of the caller.
        emitter[0].onError(error);

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("RX Exception");
        assertEquals(1, logs.size());
        // assertSame requires the logged throwable to be the very exception sent, not a wrapper
        // around it.
        assertSame(error, logs.get(0).throwable);
    }
}
