/*
 * Thread pool that discards, without running or rejecting, any TaskQueue.QueuedTask already
 * flagged as cancelled when it is passed to execute. Other Runnables, and tasks cancelled after
 * submission, go to the standard ThreadPoolExecutor unchanged.
 */
package app.core.dialogs;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class CancellableThreadPoolExecutor extends ThreadPoolExecutor {

    public CancellableThreadPoolExecutor(TaskQueue queue, int corePoolSize,
            int maximumPoolSize, long keepAliveTime, TimeUnit unit,
            BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
    }

    @Override
    public void execute(Runnable command) {
        if (command instanceof TaskQueue.QueuedTask) {
            if (((TaskQueue.QueuedTask) command).isCancelled()) {
                return;
            }
        }

        super.execute(command);
    }
}
