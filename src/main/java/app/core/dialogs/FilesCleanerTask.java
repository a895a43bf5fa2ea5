/*
 * Shared runnable that only queues a cache cleanup task on the common executor and returns at
 * once.
 */
package app.core.dialogs;

public final class FilesCleanerTask implements Runnable {
    public static final FilesCleanerTask INSTANCE = new FilesCleanerTask();

    @Override // java.lang.Runnable
    public final void run() {
        TaskQueue.commonExecutor.submit(new CacheCleanupTask("FilesCleaner.cleanFiles()"));
    }
}
