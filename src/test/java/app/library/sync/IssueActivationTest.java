/*
 * Orders an issue on the server, syncs the library to get its item, and runs the issue's
 * activation through LibraryItemDownloader. For title 2001 the activation fills the item's publish
 * date, pending page, sound flag and direction, and queues one PDF url. For title 1001,
 * requestActivation(false) leaves every downloader's pending url list empty.
 */
package app.library.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.evsanor.pressreader.android.core.Service;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.core.dialogs.TaskQueue;
import app.ixnotor.service.OrderCreator;
import app.standin.StandInRule;

/** Downloading an issue starts with its activation, which names the files to fetch. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IssueActivationTest {
    @Rule
    public StandInRule standIn = new StandInRule();

    /**
     * Signs in, orders the given cid and then syncs. Only items that this sync added are searched,
     * matched by an issue id starting with the cid.
     */
    private LibraryItemDownloader orderAndSync(String cid) throws Exception {
        Service service = standIn.signIn("reader@example.com");
        new OrderCreator().createOrder(cid, false, service);
        List<MyLibraryItem> added = new ArrayList<>();
        standIn.locator.getLibrary().syncWithServer(service, added, new ArrayList<>());
        for (MyLibraryItem item : added) {
            if (item.issueId.startsWith(cid)) {
                // The first match is wrapped in a downloader with its own task queue; its settings
                // field is that same item.
                return new LibraryItemDownloader(item, new TaskQueue("test", 1, 1));
            }
        }
        // Reached when the sync added no issue for the cid, so both tests fail here rather than on
        // a null downloader.
        throw new AssertionError("the ordered issue is not in the library");
    }

    @Test
    public void activationGivesTheIssueItsOptionsAndFiles() throws Exception {
        LibraryItemDownloader downloader = orderAndSync("2001");
        MyLibraryItem item = downloader.settings;

        // call() has finished the activation when it returns true, so the item's fields can be
        // checked right after.
        assertTrue(new IssueCallable(downloader).call());

        assertNotNull(item.publishDate);
        // pendingPage is boxed, hence the cast to int before comparing.
        assertEquals(1, (int) item.pendingPage);
        // the title's language is one the radio reads: its text to speech is on
        assertEquals(0, item.soundDisabled);
        assertFalse(item.rightToLeft);
        // Exactly one PDF url is queued, and it carries the ordered title as its cid query
        // parameter.
        assertEquals(1, downloader.pdfFileDownloader.pendingUrls.size());
        assertTrue(downloader.pdfFileDownloader.pendingUrls.get(0).contains("cid=2001"));
    }

    @Test
    public void refusedActivationNamesNoFiles() throws Exception {
        LibraryItemDownloader downloader = orderAndSync("1001");

        downloader.requestActivation(false);

        // snapshotDownloaders returns the download tasks; each must have nothing pending, as must
        // the PDF and main file downloaders checked afterwards.
        for (LibraryItemDownloader.DownloadTask task : downloader.snapshotDownloaders()) {
            assertTrue(task.pendingUrls.isEmpty());
        }
        assertTrue(downloader.pdfFileDownloader.pendingUrls.isEmpty());
        assertTrue(downloader.mainFileDownloader.pendingUrls.isEmpty());
    }
}
