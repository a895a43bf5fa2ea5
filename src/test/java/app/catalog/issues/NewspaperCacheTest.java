package app.catalog.issues;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import java.util.ArrayList;
import java.util.List;

import app.catalog.sync.Publication;
import app.core.dialogs.ViewState;
import app.core.events.ServiceStatusRequest;
import app.events.EventBus;
import app.features.NewsApi;
import app.standin.StandInRule;
import io.reactivex.subscribers.TestSubscriber;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NewspaperCacheTest {
    @Rule public StandInRule standIn = new StandInRule();

    /** A list asked for while the service's catalogue is still empty (the hub's rows on a first start offline) loads when asked again once the catalogue is in. */
    @Test
    public void aListAskedForBeforeTheCatalogueLoadsOnceItIsIn() throws Exception {
        Service service = standIn.signIn("ann@example.com");
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the same network info can be restored once the first ask has failed.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        NewspaperCache cache = new NewspaperCache();
        NewspaperFilter top = NewsApi.createTopNewspapersFilter(NewspaperFilter.SortType.Order);
        top.setService(service);
        // Subscribed before any load, so the update's event is counted whenever it comes.
        TestSubscriber<ServiceStatusRequest> updated = EventBus.listen(ServiceStatusRequest.class).test();

        // offline, the first ask finds the catalogue empty; the service's catalogue update waits a minute to retry
        cache.load(top, state -> kotlin.Unit.INSTANCE);
        // Waits only for Loading to end, so the assertion below can report whatever state it ended
        // in.
        StandInRule.await(() -> !(cache.getResults().get(top) instanceof ViewState.Loading));
        assertTrue(String.valueOf(cache.getResults().get(top)), cache.getResults().get(top) instanceof ViewState.Idle);
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // idleFor runs the main-looper tasks due within one minute, which includes the update's
        // retry.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        StandInRule.await(() -> updated.valueCount() > 0);

        cache.load(top, state -> kotlin.Unit.INSTANCE);
        StandInRule.await(() -> cache.getResults().get(top) instanceof ViewState.Success);
        List<String> cids = new ArrayList<>();
        ViewState<List<Publication>> state = cache.getResults().get(top);
        if (state instanceof ViewState.Success) {
            for (Publication publication : state.getValue()) {
                cids.add(publication.cid);
            }
        }
        cache.release();
        // Sorted into natural order so the check does not depend on the list's own ordering.
        cids.sort(null);
        assertEquals(String.valueOf(state), List.of("1001", "1002", "2001"), cids);
    }
}
