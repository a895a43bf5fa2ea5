/*
 * When run is called, it tries the item's URLs in list order through download and stops at the
 * first one that leaves the cache file in place. Listeners sit in atomic references, so they can
 * be set or cleared from other threads and are read just before use. The static pendingCount is
 * shared by all tasks: constructors raise it and run lowers it. done becomes true only after a
 * successful download.
 */
package app.download;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.core.dialogs.TaskQueue;
import app.di.ServiceLocator;
import app.library.sync.MyLibraryItem;

/**
 * Downloads one file of a library item into its cache file, trying the item's URLs in turn, and
 * tells its listeners of the progress and the outcome.
 */
public class CachedFileTask extends TaskQueue.QueuedTask implements Comparable<CachedFileTask> {

    public interface Callback {
        void onDownloadFinished(boolean success, File file);
    }

    public interface ProgressCallback {
        void onProgress(long bytesDone, long bytesTotal);
    }

    /** Tasks made and not finished yet. */
    public static volatile int pendingCount;

    public final int priority;
    public List<String> urls;
    public final File file;
    public final AtomicReference<ProgressCallback> progressListener = new AtomicReference<>();
    public final AtomicReference<Callback> completionListener = new AtomicReference<>();
    private volatile boolean done;

    public CachedFileTask(int priority, List<String> urls, File file, MyLibraryItem item) {
        super(file.getName());
        this.priority = priority;
        this.urls = urls;
        this.file = file;
        pendingCount++;
    }

    /** The download manager's queue takes the waiting files by priority, the lowest first. */
    @Override
    public int compareTo(CachedFileTask other) {
        // Integer.compare cannot overflow as subtraction could; for example, 1 against 5 gives -1,
        // so priority 1 goes first.
        return Integer.compare(priority, other.priority);
    }

    public boolean isDone() {
        return done;
    }

    @Override
    public void run() {
        // This return skips the finally below, so pendingCount is not lowered and no callback
        // fires.
        if (isCancelled()) {
            return;
        }
        boolean success = false;
        try {
            for (String url : urls) {
                if (isCancelled()) {
                    // This exit still passes the finally, lowering pendingCount, but it skips done
                    // and the callback.
                    return;
                }
                if (download(url)) {
                    success = true;
                    break;
                }
            }
        } finally {
            // Math.max keeps the count from going below zero; for example, 0 stays 0 instead of
            // -1.
            pendingCount = Math.max(0, pendingCount - 1);
        }
        done = success;
        // Read once after the loop, so a listener set during the download still gets the result,
        // on the thread that called run.
        Callback callback = completionListener.get();
        if (callback != null) {
            callback.onDownloadFinished(success, file);
        }
    }

    /** Writes the answer to a temporary file first, so a broken download leaves no cache file. */
    private boolean download(String url) {
        File partial = new File(file.getPath() + ".part");
        HttpURLConnection connection = null;
        try {
            File dir = file.getParentFile();
            if (dir != null) {
                dir.mkdirs();
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            // getContentLength is -1 when the server sends no length, and that -1 reaches
            // onProgress as bytesTotal.
            long total = connection.getContentLength();
            long loaded = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(partial)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    if (isCancelled()) {
                        return false;
                    }
                    out.write(buffer, 0, read);
                    loaded += read;
                    ProgressCallback progress = progressListener.get();
                    if (progress != null) {
                        progress.onProgress(loaded, total);
                    }
                }
            }
            return partial.renameTo(file);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            // After a successful rename the partial path no longer exists, so this delete only
            // clears a failed or cancelled attempt.
            partial.delete();
        }
    }

    /** Shows a download error to the user, from any thread. */
    public static void showErrorDialog(int messageId) {
        // Posting to the main looper lets callers on any thread show the Toast; messageId is a
        // string resource id.
        new Handler(Looper.getMainLooper()).post(() ->
                Toast.makeText(ServiceLocator.getInstance().context, messageId, Toast.LENGTH_LONG).show());
    }
}
