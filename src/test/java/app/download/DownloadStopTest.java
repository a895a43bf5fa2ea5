package app.download;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.evsanor.pressreader.android.core.downloading.DownloadService;

import java.util.concurrent.CountDownLatch;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.library.sync.LibraryItemDownloader;
import app.library.sync.MyLibraryItem;
import app.standin.LaunchedApp;
import app.standin.StandInRule;

/**
 * Stopping an issue's running download (MyLibraryItem.stopDownload): the download service's manager cancels the
 * item's downloader, whose file tasks are dropped while the issue's files are still on their way.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadStopTest {
    @Rule public LaunchedApp launched = new LaunchedApp();

    @Test
    public void stoppingADownloadCancelsItsDownloader() throws Exception {
        Activity activity = (Activity) launched.start();
        DownloadService downloads = LaunchedApp.bindDownloads(activity);
        CountDownLatch issueFiles = new CountDownLatch(1);
        launched.server.holdUntil("/issue/", issueFiles);
        try {
            MyLibraryItem item = LaunchedApp.libraryIssue("2001");
            // The tracker's listener entry for the item is filled in asynchronously, so it is
            // awaited before being read.
            StandInRule.await(() -> downloads.downloadTracker.listeners.get(item.rowId) != null);
            LibraryItemDownloader downloader = downloads.downloadTracker.listeners.get(item.rowId);
            // At least one task must hold a non-null cacheRef before the stop, so the stop acts on
            // a download that is actually running.
            StandInRule.await(() -> downloader.snapshotDownloaders().stream().anyMatch(task -> task.cacheRef.get() != null));
            assertTrue(item.isDownloading());

            item.stopDownload();
            StandInRule.await(() -> downloader.snapshotDownloaders().stream().allMatch(task -> task.cacheRef.get() == null));

            assertFalse(item.isDownloading());
            // The all-clear check is repeated after isDownloading is checked, to show it still
            // holds.
            assertTrue(downloader.snapshotDownloaders().stream().allMatch(task -> task.cacheRef.get() == null));
        } finally {
            // Counting down here releases the latch even when an assertion above has thrown.
            issueFiles.countDown();
            downloads.onDestroy();
        }
    }
}
