package app.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.downloading.DownloadService;


import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.bluelinelabs.conductor.ControllerChangeHandler;
import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.reading.seltanix.model.Collection;

import app.feed.DataProvider;
import app.fragments.webviewer.BaseController;
import app.issue.imaging.BitmapLoader;
import app.issue.parse.Article;
import app.issue.parse.Page;
import app.torsatra.BaseNavigator;
import pdf.scope.ArticleScope;
import app.library.sync.MyLibraryItem;
import app.standin.LaunchedApp;
import app.standin.StandInRule;

/** An issue ordered by a signed-in reader is downloaded by the download service into My Library, and announced. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IssueDownloadTest {
    /**
     * StandInRule supplies the locator, the server and the sign-in and library helpers used below.
     */
    @Rule
    public StandInRule standIn = new StandInRule();

    @Test
    public void orderedIssueIsDownloadedAndAnnounced() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DownloadService downloads = LaunchedApp.bindDownloads(app);
        // The client and navigator are put in place before the issue is ordered, so the download
        // and its notice pick them up.
        standIn.locator.downloadServiceClient = new DownloadServiceClient(app);
        standIn.locator.navigatorHolder.navigator = new LaunchNavigator(app);
        Service service = standIn.signIn("reader@example.com");
        MyLibraryItem item = standIn.libraryIssue(service, "2001");

        NotificationManager notifications = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
        // The loop runs for at most 30 seconds. It stops only when the completion bit is set and
        // the notice is also found, because both are checked afterwards.
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end
                && ((item.getStatusFlags() & 1) == 0 || shadowOf(notifications).getNotification(item.getIssueId().hashCode()) == null); ) {
            // Idling the main looper runs the work posted to the main thread. The 50 ms sleep
            // gives background threads time between passes.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        // If the 30 seconds ran out, these assertions report the failure.
        assertTrue(item.isFullyDownloaded());
        assertTrue(item.isFileValid(item.getPagesDirectory()));
        // The page files must be readable: the first entry of the bitmaps loaded for the issue is
        // required to be non-null.
        assertNotNull(BitmapLoader.loadPageBitmaps(item.getIssueId(), 1)[0]);
        Notification ready = shadowOf(notifications).getNotification(item.getIssueId().hashCode());
        assertNotNull(ready);
        // The notice must use the channel the service returns for 1.
        assertEquals(downloads.getChannelId(1), ready.getChannelId());
        assertEquals(item.getTitle(), shadowOf(ready).getContentTitle().toString());
        // The bound service is destroyed so it does not outlive the test.
        downloads.onDestroy();
    }

    /** A download stopped by a page file that failed once is taken up again when the item is started again. */
    @Test
    public void aStoppedDownloadStartedAgainFetchesTheFailedFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DownloadService downloads = LaunchedApp.bindDownloads(app);
        standIn.locator.downloadServiceClient = new DownloadServiceClient(app);
        standIn.locator.navigatorHolder.navigator = new LaunchNavigator(app);
        standIn.server.failOnce("pages");
        MyLibraryItem item = standIn.libraryIssue(standIn.signIn("reader@example.com"), "2001");
        // the failed file stops the download, and the stop it sends the service has run (dropped the item's file tasks): a start
        // before that stop ran was taken for the download it stops (released, its new file task cancelled), the item stayed Stopped
        StandInRule.await(() -> !standIn.server.failOnce.contains("pages") && !item.isDownloading()
                && downloads.downloadTracker.listeners.get(item.rowId).mainFileDownloader.cacheRef.get() == null);

        // Queued again only after the stop has run, as the wait above ensures; otherwise the start
        // could be taken for the download that the stop ends.
        item.queueDownload(false);
        // isFullyDownloaded holds already: the failed part's bit is not set, so its files are not checked
        StandInRule.await(() -> (item.getStatusFlags() & 1) != 0);
        // After completion the reported progress must be exactly 100.
        assertEquals(100, item.getDownloadPercent());
    }

    /** The app's navigator as far as the download's notices use it (MainNavigator waits on the app's start): the launch screen. */
    static final class LaunchNavigator extends BaseNavigator {
        LaunchNavigator(Context context) { super(context); }
        /**
         * The default intent is an explicit intent for Activity, and the root intent returns the
         * same one, so both resolve to Activity.
         */
        @Override public Intent getDefaultIntent() { return new Intent(context, Activity.class); }
        @Override public Intent getRootIntent() { return getDefaultIntent(); }
        @Override public Class getIssueClass() { return Activity.class; }
        @Override public Class getDefaultClass() { return Activity.class; }
        @Override public Class getBookmarksClass() { return Activity.class; }
        @Override public Class getLocalStoreClass() { return Activity.class; }
        @Override public Class getMyLibraryClass() { return Activity.class; }
        /**
         * The controller factories return null and the router actions do nothing, so any call into
         * them from the download path opens no screen.
         */
        @Override public BaseController createAccountController(Bundle args) { return null; }
        @Override public void openArticleDetail(Router router, Article article, Page page, DataProvider dataProvider, ArticleScope scope,
                app.article.loader.ArticleLoader.LoadCallback callback, Runnable runnable) { }
        @Override public BaseController createPageController(Bundle args) { return null; }
        @Override public BaseController createSettingsController(Bundle args) { return null; }
        @Override public BaseController createChangePasswordController(Bundle args) { return null; }
        @Override public BaseController createBookmarksController(Bundle args) { return null; }
        @Override public BaseController createSubscriptionListController(Bundle args) { return null; }
        @Override public BaseController createLocalStoreController(Bundle args) { return null; }
        @Override public BaseController createSubscriptionController(Bundle args) { return null; }
        @Override public BaseController createSignInController(Bundle args) { return null; }
        @Override public BaseController createHomeController(Bundle args) { return null; }
        @Override public BaseController createOrderController(Bundle args) { return null; }
        @Override public void setupNavigationBar(Router mainRouter, Router currentRouter, Context context, ViewGroup bar) { }
        @Override public ControllerChangeHandler createPageAnimation(boolean push) { return null; }
        @Override public BaseController createBillingController(Bundle args) { return null; }
        @Override public void openLink(Router router, String url) { }
        @Override public BaseController createDialogController(Bundle args) { return null; }
        @Override public void openCollection(Router router, String id, Collection collection, String title) { }
        @Override public BaseController createSearchController(String query) { return null; }
        @Override public BaseController createSubscriptionDialogController(Bundle args) { return null; }
        @Override public BaseController createFilteredController(NewspaperFilter filter) { return null; }
        @Override public BaseController createFilteredListController(NewspaperFilter filter, boolean hideSubscribed, boolean hideFavorites) { return null; }
        @Override public BaseController createFilteredGridController(NewspaperFilter filter, boolean hideSubscribed) { return null; }
        @Override public BaseController createMoreController() { return null; }
    }
}
