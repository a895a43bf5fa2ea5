package app.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.stlouis.android.hc.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;


import app.fragments.webviewer.ArticleDetailsController;
import app.home.OrderController;
import app.standin.ServiceStandIn;
import app.standin.LaunchedApp;
import app.standin.StandInRule;

/**
 * A deep link as the program joins it: a link opened while the app runs reaches Main.onNewIntent, the
 * DeepLinkHandler turns an order link into the new-order screen of its title, on the dialog router; a link with
 * an article_id opens that article.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {
    @Rule public LaunchedApp launched = new LaunchedApp();

    @Test
    public void anOrderLinkOpensTheTitlesNewOrderScreen() throws Exception {
        ActivityController<Main> main = launched.launch();

        main.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("pressreader://link/order?cid=1002")));
        Router dialogs = main.get().getDialogRouter();
        StandInRule.await(() -> dialogs.getBackstackSize() > 0
                && LaunchedApp.top(dialogs) instanceof OrderController);
        OrderController order = (OrderController) LaunchedApp.top(dialogs);
        assertEquals("1002", order.cid);
    }

    /** A shared-device link switches the app's own settings to shared mode: no sharing, votes, comments or new accounts. */
    @Test
    public void aSharedLinkPutsTheAppInSharedMode() throws Exception {
        ActivityController<Main> main = launched.launch();

        main.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("pressreader://link/shared")));
        app.deviceid.AppSettings settings = app.di.ServiceLocator.getInstance().getAppSettings();
        // the link is handled on an io thread, which sets the mode first and the options after it
        StandInRule.await(() -> settings.getAppMode().isSharedMode() && !settings.getSdkModeOptions().getAllowAddAccount()
                && !settings.getFeatureFlags().isCommentsEnabled());

        assertTrue(settings.getAppMode().isSharedMode());
        assertFalse(settings.getSdkModeOptions().getAllowAddAccount());
        assertFalse(settings.getFeatureFlags().isCommentsEnabled());
    }

    /** A link of the app's scheme from outside resolves (through the manifest) to the app, which opens its order screen. */
    @Test
    public void anOutsideLinkResolvesToTheAppsOrderScreen() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("newsstand://link/order?cid=1001"));
        assertEquals(Main.class.getName(), org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(link, 0).activityInfo.name);
        ActivityController<Main> main = launched.launch();

        main.newIntent(link);
        Router dialogs = main.get().getDialogRouter();
        StandInRule.await(() -> LaunchedApp.top(dialogs) instanceof OrderController);
        assertTrue(LaunchedApp.top(dialogs) instanceof OrderController);
    }

    /** The download link opens My Library with the issue in it. */
    @Test
    public void theDownloadLinkShowsTheIssueInMyLibrary() throws Exception {
        ActivityController<Main> main = launched.launch();
        LaunchedApp.bindDownloads(main.get());
        LaunchedApp.libraryIssue("1001");

        main.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("newsstand://link/download?cid=1001&date="
                + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()))));
        android.view.View window = main.get().getWindow().getDecorView();
        StandInRule.await(() -> holds(window, com.evsanor.pressreader.android.oem.publications.view.DownloadedView.class));
        assertTrue(holds(window, com.evsanor.pressreader.android.oem.publications.view.DownloadedView.class));
    }

    private static boolean holds(android.view.View view, Class<?> kind) {
        if (kind.isInstance(view) && view.isShown()) return true;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (holds(((android.view.ViewGroup) view).getChildAt(i), kind)) return true;
            }
        }
        return false;
    }

    @Test
    public void anArticleLinkOpensTheArticle() throws Exception {
        ActivityController<Main> main = launched.launch();
        String articleId = ServiceStandIn.articleId("1002", new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()), 0);

        main.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("pressreader://link/article?article_id=" + articleId)));
        Router dialogs = main.get().getDialogRouter();
        StandInRule.await(() -> LaunchedApp.top(dialogs) instanceof ArticleDetailsController);
        assertEquals(articleId, ((ArticleDetailsController) LaunchedApp.top(dialogs)).article.getId());
        // the article's tools (share, bookmark, font) show under it, in the window
        View tools = main.get().findViewById(R.id.articleToolsBlock);
        ShadowLooper.idleMainLooper();
        int[] at = new int[2];
        tools.getLocationInWindow(at);
        assertTrue(tools.isShown() && tools.getHeight() > 0);
        assertTrue(at[1] + tools.getHeight() <= tools.getRootView().getHeight());
    }
}
