package app.deeplink;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;

import android.view.View;

import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.stlouis.android.hc.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.publication.details.LocalStoreHubController;
import app.reader.common.core.activity.MainActivity;
import app.standin.LaunchedApp;
import app.standin.StandInRule;

/**
 * A `publications?…` link opened while the app runs (Main.onNewIntent, DeepLinkHandler): the local store opens on
 * the page router with the link's filters as its arguments.
 */
@RunWith(RobolectricTestRunner.class)
public class PublicationsLinkTest {
    @Rule public LaunchedApp app = new LaunchedApp();

    @Test
    public void aPublicationsLinkOpensTheLocalStoreWithItsFilters() throws Exception {
        ActivityController<Main> launched = Robolectric.buildActivity(Main.class).setup();
        MainActivity main = launched.get();
        View navigationBar = launched.get().findViewById(R.id.navigation_bar_container);
        StandInRule.await(() -> navigationBar.getVisibility() == View.VISIBLE);
        launched.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("pressreader://link/publications?category=Sports&country=ca")));
        Router router = main.getRouter();
        StandInRule.await(() -> LaunchedApp.top(router) instanceof LocalStoreHubController);
        LocalStoreHubController store = (LocalStoreHubController) LaunchedApp.top(router);
        assertEquals("Sports", store.getArgs().getString("category"));
        assertEquals("ca", store.getArgs().getString("countrycode"));
    }
}
