package app.home;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.downloading.DownloadService;
import com.evsanor.stlouis.android.hc.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.di.ServiceLocator;
import app.ixnotor.service.OrderCreator;
import app.publication.details.LocalStoreHubTest;
import app.library.sync.MyLibraryItem;
import app.reader.common.core.activity.MainActivity;
import app.standin.LaunchedApp;
import app.standin.StandInRule;

/**
 * The My Library tab as the program joins it: after the launcher's start and a sync that brings the reader's
 * ordered issue into the library, the navigation bar's My Library button puts MyLibraryController on the
 * page router, and its view model lists that issue.
 */
@RunWith(RobolectricTestRunner.class)
public class MyLibraryTest {
    @Rule public LaunchedApp launched = new LaunchedApp();

    @Test
    public void myLibraryListsTheReadersIssues() throws Exception {
        Activity activity = (Activity) launched.start();
        Router router = ((MainActivity) activity).getRouter();
        // the library's sync hands the new issue to the download service: bound here as the system binds it
        DownloadService downloads = LaunchedApp.bindDownloads(activity);
        Service service = ServiceLocator.getInstance().getServiceManager().getCurrentService();
        new OrderCreator().createOrder("2001", false, service);
        ServiceLocator.getInstance().getLibrary().syncWithServer(service, new ArrayList<>(), new ArrayList<>());

        activity.findViewById(R.id.tab_my_library).findViewById(R.id.root_view).performClick();
        ShadowLooper.idleMainLooper();
        MyLibraryController library = (MyLibraryController) LaunchedApp.top(router);
        StandInRule.await(() -> library.model.itemsState.getValue() != null && !library.model.itemsState.getValue().isEmpty());
        List<MyLibraryItem> items = library.model.itemsState.getValue();
        assertEquals(1, items.size());
        assertEquals("2001", items.get(0).getCid());
        downloads.onDestroy();
    }

    @Test
    @Config(qualifiers = "large")
    public void onALargeScreenAnIssueOpensFromMyLibrary() throws Exception {
        Activity activity = (Activity) launched.start();
        DownloadService downloads = LaunchedApp.bindDownloads(activity);
        LaunchedApp.libraryIssue("2001");
        activity.findViewById(R.id.tab_my_library).findViewById(R.id.root_view).performClick();
        android.view.View[] cover = {null};
        StandInRule.await(() -> (cover[0] = LocalStoreHubTest.shown(activity.getWindow().getDecorView(),
                view -> view instanceof com.evsanor.pressreader.android.v2.thumbnail.view.MyLibraryThumbnailView)) != null);
        cover[0].performClick();
        ShadowLooper.idleMainLooper();

        android.content.Intent reader = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(com.evsanor.pressreader.android.NewspaperView.class.getName(), reader.getComponent().getClassName());
        downloads.onDestroy();
    }
}
