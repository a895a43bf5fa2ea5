/*
 * An action that counts the latch down by one each time it runs. A thread waiting on the latch
 * continues once the count reaches zero.
 */
package app.core.dialogs;

import java.util.concurrent.CountDownLatch;

/**
 * Counts down the Latch
 */
public final class LatchCountDownAction implements io.reactivex.functions.Action {
    public final CountDownLatch latch;

    public LatchCountDownAction(CountDownLatch latch) {
        this.latch = latch;
    }

    @Override public final void run() {
        latch.countDown();
    }
}
