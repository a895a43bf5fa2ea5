/*
 * Sends a publications deep link to the running app and follows the screens it opens. The test
 * waits until the catalog holds three newspapers before sending the link. It then finds a
 * LocalStoreHubController on top of the main router and checks its arguments. Next it finds the
 * publications list on top of that controller's own stack router, and reads that list's view model
 * until its search result holds newspapers. Each step that depends on asynchronous work is guarded
 * by a StandInRule.await condition before its value is read.
 */
package app.deeplink;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;

import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.oem.Main;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.core.dialogs.ViewState;
import app.di.ServiceLocator;
import app.features.NewsApi;
import app.home.hub.SearchResult2;
import app.publication.details.LocalStoreHubController;
import app.publication.details.PublicationsListController;
import com.evsanor.pressreader.android.publications.model.HubItem;
import com.evsanor.pressreader.android.publications.model.HubItemView;
import java.util.List;
import app.reader.common.core.activity.MainActivity;
import app.standin.LaunchedApp;
import app.standin.StandInRule;

/**
 * A `publications?…` link opened while the app runs (Main.onNewIntent, DeepLinkHandler): the local store opens on
 * the page router with the link's filters as its arguments, and lists the publications of that category and country.
 */
@RunWith(RobolectricTestRunner.class)
public class PublicationsLinkTest {
    @Rule public LaunchedApp app = new LaunchedApp();

    @Test
    public void aPublicationsLinkOpensTheLocalStoreWithItsFilters() throws Exception {
        ActivityController<Main> launched = app.launch();
        MainActivity main = launched.get();
        // The link is sent only once the unfiltered catalog holds its three newspapers, so the
        // filter it carries has data to narrow.
        StandInRule.await(() -> ServiceLocator.getInstance().getNewspaperProvider().filter(NewsApi.createAllFilter()).blockingGet().size() == 3);
        // newIntent hands the link to the activity that is already running, instead of starting a
        // new one.
        launched.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("pressreader://link/publications?category=Local&country=fr")));
        Router router = main.getRouter();
        StandInRule.await(() -> LaunchedApp.top(router) instanceof LocalStoreHubController);
        LocalStoreHubController store = (LocalStoreHubController) LaunchedApp.top(router);
        assertEquals("Local", store.getArgs().getString("category"));
        // The link's country parameter reaches the store under the key "countrycode", not
        // "country".
        assertEquals("fr", store.getArgs().getString("countrycode"));
        // The list is pushed onto the store's own stackRouter, not the main router, so its top is
        // read there.
        StandInRule.await(() -> LaunchedApp.top(store.stackRouter) instanceof PublicationsListController);
        PublicationsListController list = (PublicationsListController) LaunchedApp.top(store.stackRouter);
        // A Success state alone is not enough: its newspapers list must also be nonempty before
        // the result is read.
        StandInRule.await(() -> PublicationsListController.getViewModel(list).getSearchResults().getValue() instanceof ViewState.Success
                && !((ViewState.Success<SearchResult2>) PublicationsListController.getViewModel(list).getSearchResults().getValue()).getValue().newspapers.isEmpty());
        List<HubItemView<?>> found = ((ViewState.Success<SearchResult2>) PublicationsListController.getViewModel(list).getSearchResults().getValue()).getValue().newspapers;
        // Of the three catalog newspapers, exactly one matches category Local and country fr, and
        // its cid is "2001".
        assertEquals(1, found.size());
        assertEquals("2001", ((HubItem.Newspaper) found.get(0).firstItem()).getNewspaper().getCid());
    }
}
