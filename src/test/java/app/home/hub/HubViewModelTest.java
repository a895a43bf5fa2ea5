package app.home.hub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.evsanor.pressreader.android.publications.model.HubItem;
import com.evsanor.pressreader.android.publications.model.HubItemView;
import com.evsanor.stlouis.android.hc.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.book.viewmodel.SearchViewModel;
import app.core.dialogs.ViewState;
import app.standin.StandInRule;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HubViewModelTest {
    @Rule
    public StandInRule standIn = new StandInRule();

    /** The cids of the row under the header, in order, or null while the hub has no such row. */
    private static List<String> rowUnder(List<String> rows, String header, List<String> headers) {
        // Example: rows [Top, 1002, 1001, News, 1001] with header Top give [1001, 1002].
        // Collection starts after the header and stops at the next header, and the result is
        // sorted, so the served order inside a row does not matter.
        int at = rows.indexOf(header);
        if (at < 0) {
            return null;
        }
        List<String> cids = new ArrayList<>();
        for (String cell : rows.subList(at + 1, rows.size())) {
            if (headers.contains(cell)) {
                break;
            }
            cids.add(cell);
        }
        cids.sort(null);
        return cids;
    }

    @Test
    public void hubListsTheServedCatalogsNewspapersByTypeAndCategory() throws InterruptedException {
        standIn.signIn("ann@example.com");
        Application app = RuntimeEnvironment.getApplication();

        HubViewModel model = new HubViewModel(app, new SearchViewModel(app, null, true));
        List<String> rows = new ArrayList<>();
        List<String> headers = new ArrayList<>();
        // each row's load ends on its own: wait for all three rows, not for the category rows alone
        String top = app.getString(R.string.top_newspapers);
        // Polls at most 300 times with a 50 ms sleep, about 15 seconds, and rebuilds rows from the
        // latest state on every pass. Headers only grows, which does no harm because it is used
        // only for contains checks.
        for (int i = 0; i < 300 && !rows.containsAll(List.of(top, "News", "Local")); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            rows.clear();
            ViewState<List<HubItemView<?>>> state = model.getHubItems().getValue();
            if (state instanceof ViewState.Success) {
                for (HubItemView<?> row : state.getValue()) {
                    if (row instanceof HubItemView.PublicationsHeader) {
                        headers.add(((HubItemView.PublicationsHeader) row).getTitle());
                        rows.add(((HubItemView.PublicationsHeader) row).getTitle());
                    } else if (row instanceof HubItemView.PublicationsSection) {
                        for (Object item : row.getItems()) {
                            rows.add(((HubItem.Newspaper) item).getNewspaper().getCid());
                        }
                    }
                }
            }
        }

        // the hub listens on the app's event bus as long as it lives: stop it, or it rebuilds in later tests
        model.clearAll();

        // The flattened rows are the failure message, so a mismatch shows the whole hub.
        assertEquals(rows.toString(), List.of("1001", "1002", "2001"), rowUnder(rows, top, headers));
        assertEquals(rows.toString(), List.of("1001", "1002"), rowUnder(rows, "News", headers));
        assertEquals(rows.toString(), List.of("1002", "2001"), rowUnder(rows, "Local", headers));
    }

    /** A catalogue update's FilterChangedEvent: once the hub has reloaded (off the main thread), it is built again. */
    @Test
    public void aFilterChangeRebuildsTheHub() throws InterruptedException {
        standIn.signIn("ann@example.com");
        Application context = RuntimeEnvironment.getApplication();
        HubViewModel model = new HubViewModel(context, new SearchViewModel(context, null, true));
        idleFor(3000);
        // Forces hubState to Loading after the first load; a second later the hub items must show
        // Loading too. This shows they follow hubState, so the later Success can only come from
        // the rebuild.
        model.hubState.setValue(new ViewState.Loading<>());
        idleFor(1000);
        boolean settled = model.getHubItems().getValue() instanceof ViewState.Loading;

        app.events.EventBus.instance.subject.onNext(new app.core.events.FilterChangedEvent(null, new ArrayList<>()));
        idleFor(3000);
        model.clearAll();
        assertTrue(settled);
        assertTrue(String.valueOf(model.getHubItems().getValue()), model.getHubItems().getValue() instanceof ViewState.Success);
    }

    /** Runs the main looper for the given time. */
    private static void idleFor(long millis) throws InterruptedException {
        // Uses wall-clock time: the sleeps give background work time to post its results, and each
        // idle runs what has reached the main looper.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
