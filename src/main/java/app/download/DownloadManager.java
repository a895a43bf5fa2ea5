/*
 * Holds the shared download task queue and a map from row id to item downloader. The queue's pool
 * has four core and four maximum threads at minimum priority, and it takes tasks from a priority
 * queue.
 */
package app.download;

import androidx.collection.LongSparseArray;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.core.dialogs.TaskQueue;
import app.library.sync.LibraryItemDownloader;

public class DownloadManager {
    /**
     * PriorityBlockingQueue orders its elements by natural order, so tasks queued here must be
     * Comparable or the queue throws ClassCastException.
     */
    public final TaskQueue executor = new TaskQueue("DownloadManager", new ThreadPoolExecutor(4, 4, 1, TimeUnit.SECONDS, new PriorityBlockingQueue(), new TaskQueue.NamedThreadFactory("DownloadManager") {

        @Override
        public Thread newThread(Runnable runnable) {
            Thread newThread = super.newThread(runnable);
            // Priority 1 is Thread.MIN_PRIORITY, so download threads yield to UI work.
            newThread.setPriority(1);
            return newThread;
        }
    }));
    public final LongSparseArray<LibraryItemDownloader> listeners = new LongSparseArray<>();
}
