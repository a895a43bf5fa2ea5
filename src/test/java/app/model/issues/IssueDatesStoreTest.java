/*
 * Checks that IssueDatesStore mirrors LatestIssuesRepository for one title on the default service.
 * It also checks that the repository's load-more gives back its earlier issues when nothing new
 * arrives. defaultService builds a fresh ServiceLocator and writes one row into the services
 * table, so the service manager has a default. Repository state is keyed by that service paired
 * with the title id.
 */
package app.model.issues;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import app.ads.slot.EmptyAdSlot;
import app.catalog.issues.LatestIssuesRepository;
import app.catalog.sync.Publication;
import app.core.dialogs.ViewState;
import app.di.FrameworkHolder;
import app.di.ServiceLocator;
import kotlin.Pair;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class IssueDatesStoreTest {

    /** A fresh app with one service, its default. */
    private static Service defaultService() {
        ServiceLocator locator = ServiceLocator.create(RuntimeEnvironment.getApplication(), new FrameworkHolder(new EmptyAdSlot()));
        ContentValues row = new ContentValues();
        row.put("id", 3);
        row.put("name", "daily");
        row.put("activation_type", 1);
        row.put("account_number", 0);
        locator.databaseHelper.getDatabase().insert("services", null, row);
        // The row goes straight into the database, so refresh() runs after the insert and before
        // the default service is asked for.
        locator.getServiceManager().refresh();
        return locator.getServiceManager().getDefaultService();
    }

    @Test
    public void theDatesFollowTheLatestIssuesOfTheTitleOnTheDefaultService() {
        Service service = defaultService();
        LatestIssuesRepository repository = new LatestIssuesRepository(0, 1000);
        IssueDatesStore store = new IssueDatesStore("1234", repository);
        Publication issue = new Publication();
        issue.issueDate = new Date(1_700_000_000_000L);

        // The issues are pushed directly into the repository's subject for this key. The store was
        // built first, and the assert follows with no wait, so its view of the subject must update
        // synchronously.
        repository.obtainLatestIssuesSubject(new Pair<>(service, "1234")).onNext(new ViewState.Success<>(Collections.singletonList(issue), false));

        // The first getValue() gives the subject's current ViewState, the second the list that
        // state carries.
        List<IssueDateInfo> dates = store.issuesSubject.getValue().getValue();
        assertEquals(1, dates.size());
        assertEquals(issue.issueDate, dates.get(0).getIssueDate());
    }

    /** A load-more that brings no issue dates ends the load and puts the issues it had back. */
    @Test
    public void loadingMoreFromAnEmptyCatalogEndsTheLoadAndKeepsTheIssues() throws InterruptedException {
        Service service = defaultService();
        LatestIssuesRepository repository = new LatestIssuesRepository(20, 1000);
        Pair<Service, String> key = new Pair<>(service, "1234");
        List<Publication> loaded = Collections.singletonList(new Publication());
        // Seeds the key with one issue before load-more runs, so the test can check that the same
        // list comes back.
        repository.obtainLatestIssuesSubject(key).onNext(new ViewState.Success<>(loaded, true));
        List<ViewState<List<Publication>>> ended = new ArrayList<>();

        // The callback records each ending state. The loop below polls at most 100 times, 20 ms
        // apart (about two seconds), and idles the main looper each time so work posted there can
        // run.
        repository.loadMoreLatestIssues(key, state -> {
            ended.add(state);
            return kotlin.Unit.INSTANCE;
        });
        for (int i = 0; i < 100 && ended.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        // Exactly one end is reported, and the key again holds a Success whose list equals the
        // seeded one.
        assertEquals(1, ended.size());
        assertTrue(repository.getLatestIssuesValue(key) instanceof ViewState.Success);
        assertEquals(loaded, repository.getLatestIssuesValue(key).getValue());
    }
}
