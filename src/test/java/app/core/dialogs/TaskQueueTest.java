/*
 * Checks TaskQueue with one thread. A task cancelled before it is submitted never runs. A task
 * submitted after it runs on a thread named from the queue's name, and a latch with a 5-second
 * limit waits for it. The queue is shut down at the end.
 */
package app.core.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;

public class TaskQueueTest {

    @Test
    public void submittedTaskRunsOnANamedThreadAndCancelledOneIsDropped() throws Exception {
        TaskQueue queue = new TaskQueue("Test", 1, 1);
        CountDownLatch done = new CountDownLatch(1);
        String[] threadName = new String[1];
        AtomicBoolean cancelledRan = new AtomicBoolean();

        TaskQueue.QueuedTask cancelled = new TaskQueue.QueuedTask("cancelled") {
            @Override public void run() {
                cancelledRan.set(true);
            }
        };
        // Cancelling before submit marks the task, so submitting it afterwards does not run it.
        queue.cancel(cancelled);
        queue.submit(cancelled);
        queue.submit(new TaskQueue.QueuedTask("ok") {
            @Override public void run() {
                threadName[0] = Thread.currentThread().getName();
                done.countDown();
            }
        });

        assertTrue(done.await(5, TimeUnit.SECONDS));
        // The worker thread's name is the queue's name followed by "-thread-1".
        assertEquals("Test-thread-1", threadName[0]);
        assertTrue(cancelled.isCancelled());
        assertFalse(cancelledRan.get());
        queue.shutdown();
    }
}
