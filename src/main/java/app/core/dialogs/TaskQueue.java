/*
 * Named wrapper around a thread pool whose work queue holds at most 128 tasks. submit hands tasks
 * to the pool and logs a rejection instead of throwing. cancel flags a task and removes it from
 * the waiting queue, and CancellableThreadPoolExecutor skips tasks already flagged when they are
 * submitted. commonExecutor is a shared instance sized from the CPU count.
 */
package app.core.dialogs;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskQueue {
    public static final int cpuCount = Runtime.getRuntime()
            .availableProcessors();
    /**
     * With 4 CPUs this gives 9 core and 17 maximum threads. Threads beyond the core count start
     * only once the 128-slot queue is full.
     */
    public static TaskQueue commonExecutor = new TaskQueue("PRCommon",
            cpuCount * 2 + 1, cpuCount * 4 + 1);
    public final String name;
    public ThreadPoolExecutor executor;

    /**
     * minPriority and maxPriority are used as the core and maximum pool sizes; idle threads above
     * the core count end after one second.
     */
    public TaskQueue(final String name, int minPriority, int maxPriority) {
        this.name = name;
        executor = new CancellableThreadPoolExecutor(this, minPriority,
                maxPriority, 1, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(128),
                new NamedThreadFactory(
                        name));
    }

    public TaskQueue(final String name,
            final ThreadPoolExecutor executor) {
        this.name = name;
        this.executor = executor;
    }

    /**
     * Rejection happens when the queue is full and all maximum threads are busy, or after
     * shutdown; the task is then dropped.
     */
    public void submit(QueuedTask task) {
        try {
            executor.execute(task);
        } catch (RejectedExecutionException e) {
            e.printStackTrace();
        }
    }

    /**
     * Flagging first means a task not yet queued is skipped when submitted, while remove pulls one
     * that is already waiting. A task that is already running is not interrupted, but it can read
     * isCancelled.
     */
    public void cancel(QueuedTask task) {
        if (task == null) {
            return;
        }

        task.markCancelled();
        executor.remove(task);
    }

    public void shutdown() {
        executor.shutdown();
    }

    public static abstract class QueuedTask implements Runnable {

        public final AtomicBoolean cancelled = new AtomicBoolean();

        public QueuedTask(final String name) {
        }

        public void markCancelled() {
            cancelled.set(true);
        }

        public boolean isCancelled() {
            return cancelled.get();
        }
    }

    public static class NamedThreadFactory implements ThreadFactory {

        /**
         * The counter starts at 1, so threads are named "<name>-thread-1", "-2" and so on.
         */
        public final AtomicInteger threadCounter = new AtomicInteger(1);
        public final String namePrefix;

        /**
         * Constructs a factory whose threads are named after the given prefix.
         *
         * @param namePrefix prefix of the thread names
         */
        public NamedThreadFactory(final String namePrefix) {
            this.namePrefix = namePrefix + "-thread-";
        }

        /**
         * Creates a non-daemon thread with normal priority, named by the
         * prefix and a running counter.
         *
         * @param command a runnable to be executed by new thread instance
         * @return constructed thread
         */
        @Override
        public Thread newThread(final Runnable command) {

            final Thread thread = new Thread(command,
                    namePrefix + threadCounter.getAndIncrement());
            // A new Thread inherits daemon status and priority from the thread that creates it;
            // resetting both makes every pool thread non-daemon at normal priority, whoever
            // triggered its creation.
            if (thread.isDaemon()) {
                thread.setDaemon(false);
            }
            if (thread.getPriority() != Thread.NORM_PRIORITY) {
                thread.setPriority(Thread.NORM_PRIORITY);
            }

            return thread;
        }
    }
}
