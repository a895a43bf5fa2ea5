/*
 * Builds a DownloadStateTracker for publication 1001 dated 20200315 and feeds CacheUpdateTask
 * events straight into the app's event bus. After each event it checks that the state stays
 * Stopped for another issue and turns Ready, holding the event's item, for the matching one.
 */
package app.issue.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Locale;

import app.ads.slot.EmptyAdSlot;
import app.catalog.sync.Publication;
import app.di.FrameworkHolder;
import app.di.ServiceLocator;
import app.events.EventBus;
import app.library.sync.MyLibraryItem;
import app.news.reader.main.model.cache.CacheUpdateTask;
import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress;
import io.reactivex.disposables.CompositeDisposable;
import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadStateTrackerTest {

    /**
     * A library item with only an issue id and status flag 1 set, the shape the cache events carry
     * in this test.
     */
    private static MyLibraryItem previewItem(String issueId) {
        MyLibraryItem item = new MyLibraryItem();
        item.issueId = issueId;
        item.statusFlags.set(1);
        return item;
    }

    @Test
    public void theStateFollowsCacheEventsOfTheSameIssueOnly() throws Exception {
        // Sets up the ServiceLocator singleton before the tracker is built.
        ServiceLocator.create(RuntimeEnvironment.getApplication(), new FrameworkHolder(new EmptyAdSlot()));
        Publication publication = new Publication();
        publication.cid = "1001";
        publication.issueDate = new SimpleDateFormat("yyyyMMdd", Locale.US).parse("20200315");
        CompositeDisposable subscription = new CompositeDisposable();
        // The callback is a Kotlin function, so the lambda returns Unit.INSTANCE; it does nothing
        // here.
        DownloadStateTracker tracker = new DownloadStateTracker(publication, subscription, (activity, state) -> Unit.INSTANCE);

        assertEquals(NewspaperDownloadProgress.Status.Stopped, tracker.state.getValue().status);

        // An id that differs from the matching one only in its date part, 20200316, leaves the
        // state Stopped. Each assertion follows onNext with no looper idling, so the test relies
        // on the event being delivered on the calling thread.
        EventBus.subject.onNext(new CacheUpdateTask(previewItem("100120200316000000"), -1, null));
        assertEquals(NewspaperDownloadProgress.Status.Stopped, tracker.state.getValue().status);

        MyLibraryItem item = previewItem("100120200315000000");
        EventBus.subject.onNext(new CacheUpdateTask(item, -1, null));
        assertEquals(NewspaperDownloadProgress.Status.Ready, tracker.state.getValue().status);
        assertSame(item, tracker.state.getValue().item);
        // Disposes the subscription so the tracker stops listening on the shared bus.
        subscription.dispose();
    }
}
