/*
 * Reports screen views and events to Google Analytics through one Tracker, created in the
 * constructor only when the settings enable it and give a web id. Each screen callback builds a
 * fixed or composed path and passes it to sendScreenView, which stores the name on the tracker and
 * hands an empty screen-view hit to sendHit. sendEvent fills an event hit and also goes through
 * sendHit, which adds custom dimensions for service name, subscription state and hotzone status
 * before sending. When the current service has no subscription state yet, sendHit fetches it and
 * calls itself again with statusRequested set to true. Many callbacks have empty bodies and send
 * nothing.
 */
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
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public final class ScreenTracker implements AnalyticsTracker {
    /**
     * Null when analytics is disabled, the web id is null or empty, or setup threw; sendEvent,
     * sendScreenView and the final send in sendHit each check for null, so a null tracker turns
     * the instance into a no-op.
     */
    public Tracker tracker;
    public final HotzoneController controller;
    public final ServiceManager serviceName;

    public ScreenTracker(Context context, AppSettings configuration, HotzoneController mHotzontConroller, ServiceManager mServiceName) {
        this.controller = mHotzontConroller;
        this.serviceName = mServiceName;
        // Any Throwable from reading settings or building the tracker is printed and swallowed,
        // leaving tracker null so construction still succeeds.
        try {
            AppSettings.AnalyticsSettings analyticsSettings = configuration.getAnalyticsSettings();
            if (analyticsSettings.isEnableGoogleAnalytics()) {
                String str = analyticsSettings.getGoogleAnalyticsWebId();
                boolean hasWebId = true;
                // A null id or one of length zero counts as missing, so no tracker is built.
                if (str == null || str.length() <= 0) {
                    hasWebId = false;
                }
                if (hasWebId) {
                    Tracker tracker = GoogleAnalytics.getInstance(context).newTracker(str);
                    // Advertising id collection is turned on for every tracker this constructor
                    // creates.
                    tracker.enableAdvertisingIdCollection(true);
                    this.tracker = tracker;
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            this.tracker = null;
        }
    }

    /**
     * Returns early without a tracker; failures while building or sending are printed, never
     * thrown to the caller.
     */
    public final void sendEvent(String category, String action, String label, long value) {
        try {
            if (this.tracker == null) {
                return;
            }
            HitBuilders.HitBuilder<HitBuilders.EventBuilder> builder = new HitBuilders.EventBuilder();
            // Fields are set under the raw measurement-protocol keys for action, category, label
            // and value; the long value is sent as its decimal string, e.g. 0 becomes "0".
            builder.set("&ea", action);
            builder.set("&ec", category);
            builder.set("&el", label);
            builder.set("&ev", Long.toString(value));
            // Passing false lets sendHit fetch the subscription state first when it is still
            // missing.
            sendHit(builder, false);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @SuppressLint("CheckResult")
    public final void sendHit(HitBuilders.HitBuilder<?> hitBuilder, boolean statusRequested) {
        ServiceLocator locator = ServiceLocator.getInstance();
        Service service = locator.getServiceManager().getCurrentService();
        // Without a subscription state the hit is sent only after the state has been fetched.
        if (!statusRequested && service != null && service.serviceInfo == null) {
            io.reactivex.Single request = NewsApi.fetchSubscriptionState(service);
            // Filtering with an always-true predicate turns the Single into a Maybe that passes on
            // every emitted value; the value itself is ignored.
            io.reactivex.functions.Predicate predicate = io.reactivex.internal.functions.Functions.alwaysTrue();
            request.filter(predicate).subscribe(new io.reactivex.functions.Consumer() {
                @Override
                public void accept(Object state) {
                    ScreenTracker.this.sendHit(hitBuilder, true);
                }
            }, io.reactivex.internal.functions.Functions.emptyConsumer());
            return;
        }
        // Dimension 1 is the name of the ServiceManager given to the constructor.
        hitBuilder.setCustomDimension(1, serviceName.name);
        ServiceLocator locator2 = ServiceLocator.getInstance();
        // The current service is read again because on the re-entry path its serviceInfo may now
        // be filled.
        Service currentService = locator2.getServiceManager().getCurrentService();
        if ((currentService != null ? currentService.serviceInfo : null) != null) {
            SubscriptionState subscriptionState = currentService.serviceInfo;
            if (subscriptionState != null) {
                StringBuilder sb = new StringBuilder();
                String str = subscriptionState.expiryText;
                // Dimension 4 joins the expiry text, with all whitespace removed, and the currency
                // with a dash, e.g. expiry "30 days" and currency "USD" give "30days-USD"; a null
                // expiry is appended by StringBuilder as "null".
                hitBuilder.setCustomDimension(4, sb.append(str != null ? new kotlin.text.Regex("\\s").replace(str, "") : null).append("-").append(subscriptionState.currency).toString());
                // Dimension 5 is set only when the subscription country is non-null.
                if (subscriptionState.subscriptionCountry() != null) {
                    hitBuilder.setCustomDimension(5, subscriptionState.subscriptionCountry());
                }
            } else {
                Object[] args = new Object[0];
                AppLog.instance.warning("GA", "Status is null", args);
            }
        }
        // lastStatus is dereferenced without a check, so the controller must always hold a status
        // here.
        ServiceStatus serviceStatus = this.controller.lastStatus;
        if (serviceStatus.isAvailable()) {
            // Hotzone id and name become dimensions 2 and 3 only while the status reports itself
            // available.
            hitBuilder.setCustomDimension(2, serviceStatus.hotzoneId);
            hitBuilder.setCustomDimension(3, serviceStatus.hotzoneName);
        }
        Tracker tracker2 = this.tracker;
        if (tracker2 != null) {
            tracker2.send(hitBuilder.build());
        }
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onNotificationsOpened() {
    }

    /**
     * Sends a constant screen name; the Activity argument is not used, and the string sent is
     * whatever this body names.
     */
    @Override
    public void onRatingShown(Activity context) {
        sendScreenView("screen_home_latest_news");
    }

    @Override
    public void onPaywallClosed(Activity context) {
        sendScreenView("screen_home_latest_issues");
    }

    @Override
    public void onLoginShown(Activity context) {
        sendScreenView("screen_free_trial");
    }

    @Override
    public void onTapped(Activity context) {
        sendScreenView("screen_expired_free_trial");
    }

    @Override
    public void onProfileOpened(Activity context) {
        sendScreenView("screen_explore_publication_details");
    }

    @Override
    public void onNewspaperOpened(Activity context, Publication newspaper) {
        // The publication key or cid becomes the last path segment.
        sendScreenView("/pressreader/listen/" + newspaper.getKeyOrCid());
    }

    @Override
    public void onCollectionOpened(Activity context, Collection collection) {
        // The collection name is concatenated as is, so a null name yields "null" in the path.
        sendScreenView("/pressreader/bookmarks/" + collection.name);
    }

    @Override
    public void onSubscriptionShown(Activity context) {
        sendScreenView("screen_explore_online_stories");
    }

    @Override
    public void onHelpOpened(Activity context) {
        sendScreenView("/pressreader/settings/accounts");
    }

    @Override
    public void onSectionOpened(Activity context, String section) {
        sendScreenView("/pressreader/Settings/" + section);
    }

    @Override
    public void onDialogShown(Activity context) {
        sendScreenView("screen_explore_supplement_screen");
    }

    @Override
    public void onTutorialShown(Activity context) {
        sendScreenView("screen_splash");
    }

    @Override
    public void onScreenViewed(Activity context) {
        sendScreenView("screen_welcome");
    }

    @Override
    public void onRefresh() {
        sendScreenView("/pressreader/authorize");
    }

    @Override
    public void onPaywallShown(Activity context) {
        sendScreenView("screen_auth_sign_up");
    }

    @Override
    public void onSearchOpened(Activity context) {
        sendScreenView("screen_auth_sign_in");
    }

    @Override
    public void onMenuOpened(Activity context) {
        sendScreenView("screen_auth_social_sign_up");
    }

    @Override
    public void onSignInWith(String method) {
        // The sign-in method argument is ignored; the path is constant.
        sendScreenView("/pressreader/authorize/successful");
    }

    @Override
    public void onServiceStarted(String method, Service service) {
        // Only the method string enters the path; the Service argument is not used.
        sendScreenView("/pressreader/authorize/" + method);
    }

    @Override
    public void onAppBackgrounded() {
        sendScreenView("/pressreader/singup");
    }

    @Override
    public void onSearchStarted() {
    }

    @Override
    public void trackEvent() {
    }

    @Override
    public void onSettingsOpened(Activity activity) {
        sendScreenView("/pressreader/manage_subscriptions");
    }

    @Override
    public void onSessionEnded() {
    }

    @Override
    public void onSync() {
    }

    @Override
    public void onBackPressed(Activity context) {
        sendScreenView("/pressreader/homefeed");
    }

    @Override
    public void onIssueRead(Activity context, MyLibraryItem newspaper) {
        // The issue title sits between fixed parts, e.g. title "Daily" gives
        // "/pressreader/issue/Daily/replica".
        Issue issue = newspaper.getIssue();
        StringBuilder sb = new StringBuilder();
        sb.append("/pressreader/issue/");
        sb.append(issue.getTitle());
        sb.append("/replica");
        sendScreenView(sb.toString());
    }

    @Override
    public void onTermSearched(Activity context, String term) {
    }

    @Override
    public void onSearchPerformed(Activity context, String term, AnalyticsTracker.SearchContext contextName) {
        // Path is the search context's value, then the term, e.g. context value "c" and term
        // "cats" give "/pressreader/search/c/cats".
        sendScreenView("/pressreader/search/" + contextName.getValue() + "/" + term);
    }

    @Override
    public void onIssueDownloaded(Activity context, MyLibraryItem newspaper) {
        Issue issue = newspaper.getIssue();
        StringBuilder sb = new StringBuilder();
        sb.append("/pressreader/issue/");
        sb.append(issue.getTitle());
        // Same path shape as onIssueRead, ending in "/textview" rather than "/replica".
        sb.append("/textview");
        sendScreenView(sb.toString());
    }

    @Override
    public void onItemSelected(MyLibraryItem myLibraryItem) {
    }

    @Override
    public void onCopyText(String copy) {
    }

    @Override
    public void onOnboardingStarted() {
    }

    @Override
    public void onArticleViewed(Activity context, Article article) {
        // An article with no issue, or an issue without library data, is treated as a feed
        // article.
        Issue issue = article.issue;
        MyLibraryItem issueData = issue != null ? issue.getIssueData() : null;
        ArticleText2 articleText = article.getArticleText();
        if (issueData == null) {
            // The article text is concatenated through its string form, and the same string is
            // used as the screen name and as the event label.
            String str = "/pressreader/read/feed/" + articleText;
            sendScreenView(str);
            sendEvent("Reading", "Feed", str, 0);
            return;
        }
        // From here the article's page must be non-null; its number and section name both come
        // from it.
        Page2 page = article.page;
        int pageNumber = page.pageNumber;
        Page2 titlesPage = article.page;
        String sectionTitles = titlesPage.sectionName;
        StringBuilder sb = new StringBuilder();
        sb.append("/pressreader/read/section/");
        // The section segment appears only for a non-blank name, e.g. section "Sports" on page 3
        // gives "/pressreader/read/section/section/Sports/page/3/text" with the article text
        // appended straight after "text" with no separator.
        sb.append(sectionTitles != null && !kotlin.text.StringsKt.isBlank(sectionTitles) ? "section/" + sectionTitles + "/" : "");
        sb.append("page/");
        sb.append(pageNumber);
        sb.append("/text");
        sb.append(articleText);
        sendScreenView(sb.toString());
        // Unlike the feed case, the event label is the constant "pageView".
        sendEvent("Reading", "Text", "pageView", 0);
    }

    @Override
    public void onDeepLink(Activity context, String path) {
        sendScreenView("/pressreader/publications/" + path);
    }

    @Override
    public void onIssueStarted(MyLibraryItem myLibraryItem) {
        Integer num;
        CharSequence title;
        // A null item is accepted: page number and title both become null.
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
        // A non-empty title adds only "section//" and the title itself is not included, e.g. title
        // "Times" and page 5 give "/pressreader/read/section//page/5".
        sb.append(title == null || title.length() == 0 ? "" : "section//");
        sb.append("page/");
        // A null page number is appended as "null", and String.valueOf below gives the event label
        // "null".
        sb.append(num);
        sendScreenView(sb.toString());
        sendEvent("Reading", "Page", String.valueOf(num), 0);
    }

    @Override
    public void onFlush() {
    }

    @Override
    public void onIssueSelected(MyLibraryItem item) {
    }

    public final void sendScreenView(String screen) {
        try {
            Tracker tracker = this.tracker;
            if (tracker != null) {
                // The screen name is set on the tracker itself rather than on the hit, so it
                // applies to every later hit from this tracker; a hit delayed by the subscription
                // fetch carries whatever name is set when it is finally sent.
                tracker.set("&cd", screen);
                // The screen-view builder stays empty apart from the dimensions sendHit adds.
                sendHit(new HitBuilders.ScreenViewBuilder(), false);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void onContentShared(AnalyticsTracker.ContentType content, String title) {
    }

    @Override
    public void onArticleNavigated(String navigationType, String direction, Article article, boolean userInitiated) {
    }

    @Override
    public void onNewspaperSaved(Publication newspaper) {
    }

    @Override
    public void onCacheCleared() {
    }

    @Override
    public void onPurchaseCompleted(double price, String currency) {
    }

    @Override
    public void onSearchTermChosen(Activity context, String type, String term) {
    }

    @Override
    public void onPurchaseSelected(AnalyticsTracker.PurchaseType type) {
    }

    @Override
    public void onPermissionResult(String permission, boolean granted) {
    }

    @Override
    public void onTextSelectionAction(BaseNavigator.NavItem selection) {
    }

    @Override
    public void onNewspaperRead(Publication newspaper) {
    }

    @Override
    public void onArticleActionTaken(Article article, String action) {
    }

    @Override
    public void onArticleOpened(Activity context, Article article) {
        // The article id becomes the last segment of the comments path.
        sendScreenView("/pressreader/comments/" + article.getArticleId());
    }

    @Override
    public void onTabChanged(String from, String to) {
    }

    @Override
    public void onCardAction(AnalyticsTracker.CardType card, AnalyticsTracker.CardAction action, AnalyticsTracker.CardPlacement context) {
    }

    @Override
    public void onArticleAction(Action.AnalyticsCategory type, String action) {
    }
}
