package app.analytics.screen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.seltanix.model.Collection;

import java.util.List;

import app.analytics.tracking.AnalyticsTracker;
import app.torsatra.BaseNavigator;
import app.catalog.sync.Publication;
import app.core.dialogs.ServiceManager;
import app.core.dialogs.SubscriptionState;
import app.deviceid.AppSettings;
import app.di.ServiceLocator;
import app.features.NewsApi;
import app.hotzone.HotzoneController;
import app.hotzone.model.ServiceStatus;
import app.issue.parse.Action;
import app.issue.parse.Article;
import app.issue.parse.ArticleText2;
import app.issue.parse.Issue;
import app.issue.parse.Page2;
import app.library.sync.MyLibraryItem;
import app.logging.AppLog;
import k.f.a.d.k.j.m;

/**
 * Sends screen views and events to Google Analytics; every public entry point returns silently
 * when no tracker was created, and many interface callbacks are intentionally empty.
 */
public final class ScreenTracker implements AnalyticsTracker {
    public k.f.a.d.b.e tracker;
    public final HotzoneController controller;
    public final ServiceManager serviceName;

    public ScreenTracker(Context context, AppSettings configuration, HotzoneController mHotzontConroller, ServiceManager mServiceName) {
        this.controller = mHotzontConroller;
        this.serviceName = mServiceName;
        // Any failure while setting up the tracker is swallowed and leaves tracker null, which
        // turns all tracking into no-ops rather than failing app start-up.
        try {
            AppSettings.AnalyticsSettings analyticsSettings = configuration.analyticsSettings;
            if (analyticsSettings.isEnableGoogleAnalytics) {
                String str = analyticsSettings.googleAnalyticsWebId;
                boolean hasWebId = true;
                // A null or empty web id means analytics stays off even when it is enabled in the
                // settings.
                if (str == null || str.length() <= 0) {
                    hasWebId = false;
                }
                if (hasWebId) {
                    List<Runnable> list = k.f.a.d.b.a.h;
                    k.f.a.d.b.e tracker = m.b(context).f().b(configuration.analyticsSettings.googleAnalyticsWebId);
                    // This flag is set on the tracker before it is stored, so every hit goes out
                    // with it.
                    tracker.h = true;
                    this.tracker = tracker;
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            this.tracker = null;
        }
    }

    /**
     * Fills the event fields action, category, label and value; value is sent as its decimal
     * string, e.g. 0 becomes "0".
     */
    public final void sendEvent(String category, String action, String label, long value) {
        try {
            if (this.tracker == null) {
                return;
            }
            k.f.a.d.b.c<k.f.a.d.b.b> builder = new k.f.a.d.b.b();
            builder.b("&ea", action);
            builder.b("&ec", category);
            builder.b("&el", label);
            builder.b("&ev", Long.toString(value));
            sendHit(builder, false);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @SuppressLint("CheckResult")
    public final void sendHit(k.f.a.d.b.c<?> hitBuilder, boolean statusRequested) {
        ServiceLocator locator = ServiceLocator.getInstance();
        Service service = locator.getServiceManager().getCurrentService();
        // Without a subscription state the hit is sent only after the state has been fetched.
        if (!statusRequested && service != null && service.subscriptionState == null) {
            n1.b.m request = NewsApi.fetchSubscriptionState(service);
            io.reactivex.functions.Predicate predicate = n1.b.e0.b.a.f;
            // The callback ignores the fetched value and re-reads the state from the current
            // service; if the request fails or emits nothing, the hit is dropped.
            new n1.b.e0.e.c.f<>(request, predicate).b(new io.reactivex.functions.Consumer() {
                @Override
                public void accept(Object state) {
                    ScreenTracker.this.sendHit(hitBuilder, true);
                }
            });
            return;
        }
        // Custom dimension 1 is the service manager name, set on every hit that reaches this
        // point.
        hitBuilder.c(1, serviceName.name);
        ServiceLocator locator2 = ServiceLocator.getInstance();
        Service currentService = locator2.getServiceManager().getCurrentService();
        // The state is read again from a fresh lookup because it may have been filled in by the
        // deferred fetch since the check above.
        if ((currentService != null ? currentService.subscriptionState : null) != null) {
            SubscriptionState subscriptionState = currentService.subscriptionState;
            if (subscriptionState != null) {
                StringBuilder sb = new StringBuilder();
                String str = subscriptionState.expiryText;
                // Dimension 4 joins the expiry text with all whitespace removed, a dash and the
                // currency, e.g. "12 May" and "USD" give "12May-USD"; a null expiry text appends
                // the word "null".
                hitBuilder.c(4, sb.append(str != null ? new a1.z.e("\\s").c(str, "") : null).append("-").append(subscriptionState.currency).toString());
                if (subscriptionState.subscriptionCountry() != null) {
                    hitBuilder.c(5, subscriptionState.subscriptionCountry());
                }
            } else {
                Object[] args = new Object[0];
                AppLog.logger.log("GA", "Status is null", args);
            }
        }
        // Hotzone dimensions 2 and 3 are added only while the last status is available; lastStatus
        // must never be null or this throws.
        ServiceStatus serviceStatus = this.controller.lastStatus;
        if (serviceStatus.isAvailable()) {
            hitBuilder.c(2, serviceStatus.hotzoneId);
            hitBuilder.c(3, serviceStatus.hotzoneName);
        }
        // The tracker is checked again here because sendHit is also reached from the asynchronous
        // retry, outside the try blocks of the callers.
        k.f.a.d.b.e tracker2 = this.tracker;
        if (tracker2 != null) {
            tracker2.r0(hitBuilder.a());
        }
    }

    @Override
    public void trackSignOut() {
    }

    @Override
    public void trackPurchaseCancelled() {
    }

    @Override
    public void trackLatestNewsScreen(Activity context) {
        sendScreenView("screen_home_latest_news");
    }

    @Override
    public void trackLatestIssuesScreen(Activity context) {
        sendScreenView("screen_home_latest_issues");
    }

    @Override
    public void trackFreeTrialScreen(Activity context) {
        sendScreenView("screen_free_trial");
    }

    @Override
    public void trackExpiredFreeTrialScreen(Activity context) {
        sendScreenView("screen_expired_free_trial");
    }

    @Override
    public void trackPublicationDetailsScreen(Activity context) {
        sendScreenView("screen_explore_publication_details");
    }

    @Override
    public void trackListen(Activity context, Publication newspaper) {
        sendScreenView("/pressreader/listen/" + newspaper.getKeyOrCid());
    }

    @Override
    public void trackBookmarks(Activity context, Collection collection) {
        sendScreenView("/pressreader/bookmarks/" + collection.name);
    }

    @Override
    public void trackExploreOnlineStoriesScreen(Activity context) {
        sendScreenView("screen_explore_online_stories");
    }

    @Override
    public void trackAccountsSettings(Activity context) {
        sendScreenView("/pressreader/settings/accounts");
    }

    @Override
    public void trackSettingsSection(Activity context, String section) {
        sendScreenView("/pressreader/Settings/" + section);
    }

    @Override
    public void trackSupplementScreen(Activity context) {
        sendScreenView("screen_explore_supplement_screen");
    }

    @Override
    public void trackSplashScreen(Activity context) {
        sendScreenView("screen_splash");
    }

    @Override
    public void trackWelcomeScreen(Activity context) {
        sendScreenView("screen_welcome");
    }

    @Override
    public void trackAuthorize() {
        sendScreenView("/pressreader/authorize");
    }

    @Override
    public void trackAuthSignUpScreen(Activity context) {
        sendScreenView("screen_auth_sign_up");
    }

    @Override
    public void trackAuthSignInScreen(Activity context) {
        sendScreenView("screen_auth_sign_in");
    }

    @Override
    public void trackAuthSocialSignUpScreen(Activity context) {
        sendScreenView("screen_auth_social_sign_up");
    }

    @Override
    public void trackAuthorizationSuccess(String method) {
        sendScreenView("/pressreader/authorize/successful");
    }

    @Override
    public void trackAuthorizeMethod(String method, Service service) {
        sendScreenView("/pressreader/authorize/" + method);
    }

    @Override
    public void trackSignUp() {
        sendScreenView("/pressreader/singup");
    }

    @Override
    public void trackHeaderlessWebOpened() {
    }

    @Override
    public void trackEmailRegisterOpened() {
    }

    @Override
    public void trackManageSubscriptions(Activity activity) {
        sendScreenView("/pressreader/manage_subscriptions");
    }

    @Override
    public void trackSubscriptionsOpened() {
    }

    @Override
    public void trackAccountsOpened() {
    }

    @Override
    public void trackHomeFeed(Activity context) {
        sendScreenView("/pressreader/homefeed");
    }

    @Override
    public void trackReplica(Activity context, MyLibraryItem newspaper) {
        Issue issue = newspaper.getIssue();
        StringBuilder sb = new StringBuilder();
        sb.append("/pressreader/issue/");
        sb.append(issue.getTitle());
        sb.append("/replica");
        sendScreenView(sb.toString());
    }

    @Override
    public void trackPublicationSearch(Activity context, String term) {
    }

    @Override
    public void trackSearch(Activity context, String term, AnalyticsTracker.SearchContext contextName) {
        // The search term goes into the path unescaped, so slashes in it add path segments.
        sendScreenView("/pressreader/search/" + contextName.getValue() + "/" + term);
    }

    @Override
    public void trackTextView(Activity context, MyLibraryItem newspaper) {
        Issue issue = newspaper.getIssue();
        StringBuilder sb = new StringBuilder();
        sb.append("/pressreader/issue/");
        sb.append(issue.getTitle());
        sb.append("/textview");
        sendScreenView(sb.toString());
    }

    @Override
    public void trackItemOpened(MyLibraryItem myLibraryItem) {
    }

    @Override
    public void trackCopy(String copy) {
    }

    @Override
    public void trackTextViewOpened() {
    }

    @Override
    public void trackArticle(Activity context, Article article) {
        // An article whose issue has no library data is counted as a feed read; otherwise the path
        // is built from its page.
        Issue issue = article.issue;
        MyLibraryItem issueData = issue != null ? issue.getIssueData() : null;
        ArticleText2 articleText = article.getArticleText();
        if (issueData == null) {
            // The article text is appended via its string form, so a null text gives
            // ".../feed/null".
            String str = "/pressreader/read/feed/" + articleText;
            sendScreenView(str);
            sendEvent("Reading", "Feed", str, 0);
            return;
        }
        Page2 page = article.page;
        int pageNumber = page.pageNumber;
        Page2 titlesPage = article.page;
        String sectionTitles = titlesPage.sectionTitles;
        StringBuilder sb = new StringBuilder();
        sb.append("/pressreader/read/section/");
        // The section segment is omitted when the page has no section titles, e.g. page 3 gives
        // "/pressreader/read/section/page/3/text...".
        sb.append(!a1.z.i.n(sectionTitles) ? "section/" + sectionTitles + "/" : "");
        sb.append("page/");
        sb.append(pageNumber);
        sb.append("/text");
        sb.append(articleText);
        sendScreenView(sb.toString());
        sendEvent("Reading", "Text", "pageView", 0);
    }

    @Override
    public void trackPublications(Activity context, String path) {
        sendScreenView("/pressreader/publications/" + path);
    }

    /**
     * Accepts a null item; the page number then prints as "null" in both the path and the event
     * label.
     */
    @Override
    public void trackReadingPage(MyLibraryItem myLibraryItem) {
        Integer num;
        CharSequence title;
        if (myLibraryItem != null) {
            num = myLibraryItem.currentPage;
        } else {
            num = null;
        }
        StringBuilder sb = new StringBuilder();
        if (myLibraryItem != null) {
            title = myLibraryItem.getTitle();
        } else {
            title = null;
        }
        sb.append("/pressreader/read/");
        // Only a marker "section//" is added when a title exists; the title itself is not part of
        // the path.
        sb.append(title == null || title.length() == 0 ? "" : "section//");
        sb.append("page/");
        sb.append(num);
        sendScreenView(sb.toString());
        sendEvent("Reading", "Page", String.valueOf(num), 0);
    }

    @Override
    public void trackTextViewClosed() {
    }

    @Override
    public void trackItemDownloaded(MyLibraryItem item) {
    }

    /**
     * The screen name is set on the tracker itself, so it sticks and is reused by later events
     * until the next screen view replaces it.
     */
    public final void sendScreenView(String screen) {
        try {
            k.f.a.d.b.e tracker = this.tracker;
            if (tracker != null) {
                tracker.s0("&cd", screen);
                // Exceptions from sendHit are caught here, but not those thrown later in its
                // deferred retry.
                sendHit(new k.f.a.d.b.d(), false);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void trackContentView(AnalyticsTracker.ContentType content, String title) {
    }

    @Override
    public void trackArticleNavigation(String navigationType, String direction, Article article, boolean userInitiated) {
    }

    @Override
    public void trackPublicationDownloaded(Publication newspaper) {
    }

    @Override
    public void trackAppLaunched() {
    }

    @Override
    public void trackPurchaseCompleted(double price, String currency) {
    }

    @Override
    public void trackSearchByType(Activity context, String type, String term) {
    }

    @Override
    public void trackPurchaseStarted(AnalyticsTracker.PurchaseType type) {
    }

    @Override
    public void trackPermissionResult(String permission, boolean granted) {
    }

    @Override
    public void trackNavigationSelection(BaseNavigator.NavItem selection) {
    }

    @Override
    public void trackPublicationOpened(Publication newspaper) {
    }

    @Override
    public void trackArticleAction(Article article, String action) {
    }

    @Override
    public void trackComments(Activity context, Article article) {
        sendScreenView("/pressreader/comments/" + article.getArticleId());
    }

    @Override
    public void trackTranslation(String from, String to) {
    }

    @Override
    public void trackCardAction(AnalyticsTracker.CardType card, AnalyticsTracker.CardAction action, AnalyticsTracker.CardPlacement context) {
    }

    @Override
    public void trackAction(Action.AnalyticsCategory type, String action) {
    }
}
