package app.core.catalog.provider;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.core.downloading.DownloadService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.catalog.sync.Publication;
import app.di.ServiceLocator;
import app.features.NewsApi;
import app.ixnotor.service.OrderCreator;
import app.standin.LaunchedApp;
import app.standin.StandInRule;

/** The "downloaded" list (the hub's section): of the catalogue's titles, only those with an issue in My Library. */
@RunWith(RobolectricTestRunner.class)
public class DownloadedTitlesTest {
    @Rule public LaunchedApp launched = new LaunchedApp();

    @Test
    public void downloadedListsTheTitlesInMyLibrary() throws Exception {
        Activity activity = (Activity) launched.start();
        DownloadService downloads = LaunchedApp.bindDownloads(activity);
        Service service = ServiceLocator.getInstance().getServiceManager().getCurrentService();
        new OrderCreator().createOrder("1002", false, service);
        ServiceLocator.getInstance().getLibrary().syncWithServer(service, new ArrayList<>(), new ArrayList<>());
        NewspaperProvider provider = ServiceLocator.getInstance().getNewspaperProvider();
        StandInRule.await(() -> provider.filter(NewsApi.createAllFilter()).blockingGet().size() == 3);
        NewspaperFilter downloaded = new NewspaperFilter(NewspaperFilter.Mode.Downloaded);
        downloaded.setService(service);

        List<Publication> titles = provider.filter(downloaded).blockingGet();

        assertEquals(1, titles.size());
        assertEquals("1002", titles.get(0).cid);
        downloads.onDestroy();
    }
}
