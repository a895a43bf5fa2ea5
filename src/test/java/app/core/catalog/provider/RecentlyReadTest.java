/*
 * Builds a library with two ordered issues, marks one of them as read, and checks the provider's
 * Recently and Downloaded filters against it. The order of steps matters: both orders are placed
 * before the library sync pulls them in, the read issue's open time is awaited before filtering,
 * and the catalogue is awaited at three titles before either filter is queried.
 */
package app.core.catalog.provider;

import static org.junit.Assert.assertEquals;


import android.app.Activity;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.downloading.DownloadService;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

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
import app.library.sync.MyLibraryItem;
import app.mylibrary.db.MyLibraryStatsDbAdapter;
import app.standin.LaunchedApp;
import app.standin.StandInRule;

/**
 * The hub's "recently read" list: of the titles in My Library, only those whose issue was read here; its
 * "downloaded" list: of the catalogue's titles, only those with an issue in My Library.
 */
@RunWith(RobolectricTestRunner.class)
public class RecentlyReadTest {
    @Rule public LaunchedApp launched = new LaunchedApp();

    @Test
    public void recentlyReadAndDownloadedListTheirTitles() throws Exception {
        Activity activity = (Activity) launched.start();
        DownloadService downloads = LaunchedApp.bindDownloads(activity);
        Service service = ServiceLocator.getInstance().getServiceManager().getCurrentService();
        // Orders go to "2001" and "1002" only; the third catalogue title is never ordered, which
        // is what the Downloaded count of 2 below rests on.
        new OrderCreator().createOrder("2001", false, service);
        new OrderCreator().createOrder("1002", false, service);
        ServiceLocator.getInstance().getLibrary().syncWithServer(service, new ArrayList<>(), new ArrayList<>());
        MyLibraryItem read = ServiceLocator.getInstance().getLibrary().findByPrefix("2001");
        read.setCurrentPageNumber(2);   // the reader turned past its first page
        // Waits until the stats store holds an open time for the issue, so the Recently filter
        // finds it as read.
        StandInRule.await(() -> MyLibraryStatsDbAdapter.getOpenTime(read.getIssueId()) != null);
        NewspaperProvider provider = ServiceLocator.getInstance().getNewspaperProvider();
        // Waits until the all-titles filter returns 3, so both later filters run over the full
        // catalogue rather than a partly loaded one.
        StandInRule.await(() -> provider.filter(NewsApi.createAllFilter()).blockingGet().size() == 3);
        NewspaperFilter recently = new NewspaperFilter(NewspaperFilter.Mode.Recently);
        recently.setService(service);

        List<Publication> titles = provider.filter(recently).blockingGet();

        assertEquals(1, titles.size());
        assertEquals("2001", titles.get(0).cid);
        NewspaperFilter downloaded = new NewspaperFilter(NewspaperFilter.Mode.Downloaded);
        downloaded.setService(service);
        assertEquals(2, provider.filter(downloaded).blockingGet().size());   // both ordered, not the third title
        // Ends the download service bound at the start of the test.
        downloads.onDestroy();
    }
}
