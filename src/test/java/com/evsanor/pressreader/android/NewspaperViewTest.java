package com.evsanor.pressreader.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;



import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.di.AppComponent;
import app.di.AppComponent$Builder;
import app.di.AppComponentHolder;
import app.di.ModuleMarker;
import com.evsanor.pressreader.android.core.downloading.DownloadService;
import app.download.DownloadServiceClient;
import app.home.navigation.MainNavigator;
import app.library.sync.MyLibraryItem;
import app.search2.SearchRequest;
import app.standin.StandInRule;

/** The newspaper reader, opened on an issue downloaded into My Library. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewspaperViewTest {
    @Rule
    public StandInRule standIn = new StandInRule();
    NewspaperView reader;

    @Before
    public void openADownloadedIssue() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DownloadService downloads = Robolectric.setupService(DownloadService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class), downloads.onBind(null));
        standIn.locator.downloadServiceClient = new DownloadServiceClient(app);
        standIn.locator.navigatorHolder.navigator = new MainNavigator(app);
        // the rest of what the app's start (AppBootstrap) gives the screens
        standIn.startMainComponent();
        AppComponentHolder.component = new AppComponent(standIn.locator.appModule, new ModuleMarker(), standIn.locator.frameworkHolder,
                standIn.locator.adsModule, new AppComponent$Builder());
        MyLibraryItem item = standIn.libraryIssue(standIn.signInAndKeep("reader@example.com"), "2001");
        StandInRule.await(item::isFullyDownloaded);
        reader = Robolectric.buildActivity(NewspaperView.class, new Intent(app, NewspaperView.class).putExtra("issue_id", item.getIssueId()))
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The reader's search (ItemSelectListener): a query from the search bar shows the results view over the pages. */
    @Test
    public void aSearchFromTheToolbarShowsItsResultsOverThePages() {
        assertTrue(reader.searchView.getController().listener.onSearchQuery(new SearchRequest("Sports")));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, ((View) reader.searchResultsView).getVisibility());
    }
}
