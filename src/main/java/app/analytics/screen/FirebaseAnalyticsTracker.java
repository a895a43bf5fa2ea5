/*
 * Turns app-level analytics callbacks into Firebase Analytics events, and keeps the Firebase user
 * id in step with the current service. Most callbacks either report a fixed or built screen name
 * through logScreenView as a standard screen_view event, or log a named event with a small Bundle
 * of parameters; several callbacks log nothing. Every path that logs reads the analytics field
 * first and does nothing when it is null. The constructor subscribes to service and catalog change
 * events on the shared EventBus, and each event re-reads the current service's user id.
 */
package app.analytics.screen;

import android.app.Activity;
import android.os.Bundle;

import app.analytics.tracking.AnalyticsTracker;
import app.torsatra.BaseNavigator;
import app.events.EventBus;
import app.catalog.sync.Publication;
import app.di.ServiceLocator;
import app.core.events.CatalogChangedEvent;
import app.core.events.ServiceChangedEvent;
import app.issue.parse.Action;
import app.issue.parse.Article;
import app.issue.parse.Issue;
import app.library.sync.MyLibraryItem;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.seltanix.model.Collection;

import java.util.Objects;

import kotlin.NoWhenBranchMatchedException;

public final class FirebaseAnalyticsTracker implements AnalyticsTracker {
    /**
     * May be null; every logging method checks it before use, so a tracker built with null accepts
     * all callbacks and logs nothing.
     */
    public final FirebaseAnalytics analytics;

    public FirebaseAnalyticsTracker(FirebaseAnalytics firebaseAnalytics) {
        this.analytics = firebaseAnalytics;
        // Refresh the reported user id whenever the service or the catalog changes
        EventBus eventBus = EventBus.EventBus;
        // The user id is not set when the tracker is built; it is first set only when one of these
        // two events arrives. The returned subscriptions are not stored, so they are never
        // disposed here.
        eventBus.listen(ServiceChangedEvent.class).subscribe(new io.reactivex.functions.Consumer() {
            @Override
            public void accept(Object event) {
                FirebaseAnalyticsTracker.updateUserId(FirebaseAnalyticsTracker.this);
            }
        });
        EventBus eventBus2 = EventBus.EventBus;
        eventBus2.listen(CatalogChangedEvent.class).subscribe(new io.reactivex.functions.Consumer() {
            @Override
            public void accept(Object event) {
                FirebaseAnalyticsTracker.updateUserId(FirebaseAnalyticsTracker.this);
            }
        });
    }

    /**
     * Reads the current service from the ServiceLocator each time it runs rather than caching it.
     * When there is no current service it still calls setUserId, passing null instead of skipping
     * the call.
     */
    public static final void updateUserId(FirebaseAnalyticsTracker firebaseAnalyticsTracker) {
        FirebaseAnalytics firebaseAnalytics = firebaseAnalyticsTracker.analytics;
        if (firebaseAnalytics != null) {
            ServiceLocator serviceLocator = ServiceLocator.getInstance();
            Service service = serviceLocator.getServiceManager().getCurrentService();
            String userId = service != null ? service.getUserId() : null;
            firebaseAnalytics.setUserId(userId);
        }
    }

    /**
     * Builds a screen_view event with the screen_name and screen_class parameters. Many callers
     * pass null as the class, and that null is put into the Bundle as is.
     */
    public final void logScreenView(String screenName, String screenClass) {
        FirebaseAnalytics firebaseAnalytics = this.analytics;
        if (firebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString("screen_name", screenName);
            bundle.putString("screen_class", screenClass);
            firebaseAnalytics.logEvent("screen_view", bundle);
        }
    }

    /**
     * No event is logged for this callback.
     */
    @Override // app.analytics.tracking.AnalyticsTracker
    public void onPurchaseSelected(AnalyticsTracker.PurchaseType type) {
    }

    @Override // app.analytics.tracking.AnalyticsTracker
    public void onPaywallShown(Activity context) {
        logScreenView("screen_auth_sign_up", null);
    }

    @Override // app.analytics.tracking.AnalyticsTracker
    public void onOnboardingStarted() {
    }

    @Override // app.analytics.tracking.AnalyticsTracker
    public void onNewspaperOpened(Activity context, Publication newspaper) {
        // The publication title is joined into the screen name, so each title becomes its own
        // screen, for example "Listen to " followed by the title.
        logScreenView("Listen to " + newspaper.getTitle(), "PR_Listen");
    }

    @Override // app.analytics.tracking.AnalyticsTracker
    public void onSectionOpened(Activity context, String section) {
        logScreenView("Section - " + section, "PR_Settings");
    }

    @Override // app.analytics.tracking.AnalyticsTracker
    public void onCacheCleared() {
    }

    @Override // app.analytics.tracking.AnalyticsTracker
    public void onSessionEnded() {
        FirebaseAnalytics firebaseAnalytics = this.analytics;
        if (firebaseAnalytics != null) {
            // Logged with a null Bundle, so the event carries no parameters.
            firebaseAnalytics.logEvent("PR_BillingInfo_Form", null);
        }
    }

    @Override // app.analytics.tracking.AnalyticsTracker
    public void onCollectionOpened(Activity context, Collection collection) {
        // Reads the collection's name field directly; a null name is joined as the text "null".
        logScreenView("Bookmarks - " + collection.name, "PR_Bookmarks");
    }

    @Override // app.analytics.tracking.AnalyticsTracker
    public void onArticleNavigated(String navigationType, String direction, Article article, boolean z) {
        String eventName;
        String section;
        // Section is picked in order: section title, then the first collection, then the first
        // collection name, then the fixed "Online stories". The collections list is read without a
        // null check, unlike mCollectionNames.
        if (article.getSectionTitle() != null) {
            section = article.getSectionTitle();
        } else if (!article.collections.isEmpty()) {
            section = kotlin.collections.CollectionsKt.firstOrNull(article.collections);
        } else if (article.mCollectionNames != null && !article.mCollectionNames.isEmpty()) {
            section = kotlin.collections.CollectionsKt.firstOrNull(article.mCollectionNames);
        } else {
            section = "Online stories";
        }
        String source;
        // z selects the source label that follows the section in the logged name.
        if (z) {
            source = "Replicate text view";
        } else {
            if (z) {
                throw new NoWhenBranchMatchedException();
            }
            source = "RSS feed";
        }
        String sectionName = section + " - " + source;
        boolean isSwipe = true;
        // The swipe event is chosen only when both the hash test and equals pass for "swipe"; any
        // other value, including a null-free string in another case such as "Swipe", logs the
        // navigate event.
        if (navigationType.hashCode() != 109854522 || !navigationType.equals("swipe")) {
            isSwipe = false;
        }
        if (isSwipe) {
            eventName = "BE_Stories_Swipe";
        } else {
            eventName = "BE_Stories_Navigate";
        }
        FirebaseAnalytics firebaseAnalytics = this.analytics;
        if (firebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString("direction", direction);
            // The parameter key contains a space, so any report filtering on it must match
            // "section name" exactly.
            bundle.putString("section name", sectionName);
            firebaseAnalytics.logEvent(eventName, bundle);
        }
    }

    @Override // app.analytics.tracking.AnalyticsTracker
    public void onSettingsOpened(Activity activity) {
        logScreenView("My Subscription", "PR_MySubscriptions");
    }

    @Override // app.analytics.tracking.AnalyticsTracker
    public void onLoginShown(Activity context) {
        logScreenView("screen_free_trial", null);
    }

    @Override // app.analytics.tracking.AnalyticsTracker
    public void onSubscriptionShown(Activity context) {
        logScreenView("screen_explore_online_stories", null);
    }

    @Override // app.analytics.tracking.AnalyticsTracker
    public void onCopyText(String copy) {
    }

    @Override // app.analytics.tracking.AnalyticsTracker
    public void onIssueDownloaded(Activity context, MyLibraryItem newspaper) {
        // The issue's slug becomes the screen name, so each downloaded issue shows as a separate
        // screen under the PR_Issue_Flow class.
        Issue issue = newspaper.getIssue();
        String slug = issue.getSlug();
        logScreenView(slug, "PR_Issue_Flow");
    }

    @Override // app.analytics.tracking.AnalyticsTracker
    public void onHelpOpened(Activity context) {
        logScreenView("Accounts", "PR_Accounts");
    }

    @Override // app.analytics.tracking.AnalyticsTracker
    public void onProfileOpened(Activity context) {
        logScreenView("screen_explore_publication_details", null);
    }

    @Override // app.analytics.tracking.AnalyticsTracker
    public void onAppBackgrounded() {
        FirebaseAnalytics firebaseAnalytics = this.analytics;
        if (firebaseAnalytics != null) {
            firebaseAnalytics.logEvent("PR_Signup_Form", null);
        }
    }

    @Override // app.analytics.tracking.AnalyticsTracker
    public void onSearchStarted() {
    }

    @Override // app.analytics.tracking.AnalyticsTracker
    public void onSearchOpened(Activity context) {
        logScreenView("screen_auth_sign_in", null);
    }

    /**
     * Each of the three enum arguments is logged through its getValue() string, not its constant
     * name.
     */
    @Override // app.analytics.tracking.AnalyticsTracker
    public void onCardAction(AnalyticsTracker.CardType card, AnalyticsTracker.CardAction action, AnalyticsTracker.CardPlacement context) {
        FirebaseAnalytics firebaseAnalytics = this.analytics;
        if (firebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString("card", card.getValue());
            bundle.putString("action", action.getValue());
            bundle.putString("context", context.getValue());
            firebaseAnalytics.logEvent("PR_Banner", bundle);
        }
    }

    @Override // app.analytics.tracking.AnalyticsTracker
    public void onArticleAction(Action.AnalyticsCategory type, String action) {
        // Maps the category by enum ordinal: 0 and 3 log the video event, 1 the photo event, 4 the
        // audio event, and any other ordinal logs nothing. Reordering the constants of
        // Action.AnalyticsCategory changes this mapping without any compile error.
        int ordinal = type.ordinal();
        if (!(ordinal == 0 || ordinal == 3)) {
            if (ordinal == 1) {
                FirebaseAnalytics firebaseAnalytics = this.analytics;
                if (firebaseAnalytics != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("action", action);
                    firebaseAnalytics.logEvent("BE_RMT_photog", bundle);
                }
            } else if (ordinal == 4) {
                FirebaseAnalytics firebaseAnalytics = this.analytics;
                if (firebaseAnalytics != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("action", action);
                    firebaseAnalytics.logEvent("BE_RMT_audio", bundle);
                }
            }
        } else {
            FirebaseAnalytics firebaseAnalytics = this.analytics;
            if (firebaseAnalytics != null) {
                Bundle bundle = new Bundle();
                bundle.putString("action", action);
                firebaseAnalytics.logEvent("BE_RMT_video", bundle);
            }
        }
    }

    @Override // app.analytics.tracking.AnalyticsTracker
    public void onTextSelectionAction(BaseNavigator.NavItem selection) {
        FirebaseAnalytics firebaseAnalytics = this.analytics;
        if (firebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString("selection", selection.getAnalyticsName());
            firebaseAnalytics.logEvent("PR_Main_Menu", bundle);
        }
    }

    @Override // app.analytics.tracking.AnalyticsTracker
    public void onSearchPerformed(Activity context, String term, AnalyticsTracker.SearchContext contextName) {
        // Both the term and the context's getValue() text go into the screen name, in the form
        // "Search Results for <term> (<value>)", so each distinct term is a distinct screen.
        logScreenView("Search Results for " + term + " (" + contextName.getValue() + ")", "PR_Search");
    }

    @Override // app.analytics.tracking.AnalyticsTracker
    public void onNewspaperSaved(Publication newspaper) {
        FirebaseAnalytics firebaseAnalytics = this.analytics;
        if (firebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            // Only the publication title is sent, under the "title" key.
            bundle.putString("title", newspaper.getTitle());
            firebaseAnalytics.logEvent("PR_Favorite_Removed", bundle);
        }
    }

    @Override // app.analytics.tracking.AnalyticsTracker
    public void onPurchaseCompleted(double d, String currency) {
        FirebaseAnalytics firebaseAnalytics = this.analytics;
        if (firebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            // Uses the standard purchase event with value stored as a double and currency as a
            // string.
            bundle.putDouble("value", d);
            bundle.putString("currency", currency);
            firebaseAnalytics.logEvent("purchase", bundle);
        }
    }

    @Override // app.analytics.tracking.AnalyticsTracker
    public void onNotificationsOpened() {
    }

    @Override // app.analytics.tracking.AnalyticsTracker
    public void onSignInWith(String method) {
        FirebaseAnalytics firebaseAnalytics = this.analytics;
        if (firebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString("method", method);
            // The sign-in method string is sent under "method" with the standard sign_up event.
            firebaseAnalytics.logEvent("sign_up", bundle);
        }
    }

    @Override // app.analytics.tracking.AnalyticsTracker
    public void onPaywallClosed(Activity context) {
        logScreenView("screen_home_latest_issues", null);
    }

    @Override // app.analytics.tracking.AnalyticsTracker
    public void onTutorialShown(Activity context) {
        logScreenView("screen_splash", null);
    }

    @Override // app.analytics.tracking.AnalyticsTracker
    public void onTabChanged(String from, String to) {
    }

    @Override // app.analytics.tracking.AnalyticsTracker
    public void onMenuOpened(Activity context) {
        logScreenView("screen_auth_social_sign_up", null);
    }

    @Override // app.analytics.tracking.AnalyticsTracker
    public void onPermissionResult(String permission, boolean z) {
    }

    @Override // app.analytics.tracking.AnalyticsTracker
    public void onDialogShown(Activity context) {
        logScreenView("screen_explore_supplement_screen", null);
    }

    @Override // app.analytics.tracking.AnalyticsTracker
    public void onRefresh() {
        FirebaseAnalytics firebaseAnalytics = this.analytics;
        if (firebaseAnalytics != null) {
            firebaseAnalytics.logEvent("PR_Signin_Form", null);
        }
    }

    @Override // app.analytics.tracking.AnalyticsTracker
    public void onArticleOpened(Activity context, Article article) {
        logScreenView("Comments list for " + article.getSlug(), "PR_Comments");
    }

    @Override // app.analytics.tracking.AnalyticsTracker
    public void onContentShared(AnalyticsTracker.ContentType content, String title) {
        FirebaseAnalytics firebaseAnalytics = this.analytics;
        if (firebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString("content", content.name());
            bundle.putString("title", title);
            firebaseAnalytics.logEvent("PR_Shared", bundle);
        }
    }

    @Override // app.analytics.tracking.AnalyticsTracker
    public void onItemSelected(MyLibraryItem item) {
    }

    @Override // app.analytics.tracking.AnalyticsTracker
    public void onScreenViewed(Activity context) {
        logScreenView("screen_welcome", null);
    }

    @Override // app.analytics.tracking.AnalyticsTracker
    public void onStop() {
    }

    @Override // app.analytics.tracking.AnalyticsTracker
    public void onServiceStarted(String method, Service service) {
        FirebaseAnalytics firebaseAnalytics = this.analytics;
        if (firebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString("method", method);
            // Only the method string is logged with the standard login event; the Service argument
            // is not read.
            firebaseAnalytics.logEvent("login", bundle);
        }
    }

    @Override // app.analytics.tracking.AnalyticsTracker
    public void onSync() {
        FirebaseAnalytics firebaseAnalytics = this.analytics;
        if (firebaseAnalytics != null) {
            // Sent with a null Bundle, so no parameters are attached.
            firebaseAnalytics.logEvent("add_payment_info", null);
        }
    }

    @Override // app.analytics.tracking.AnalyticsTracker
    public void onIssueRead(Activity context, MyLibraryItem newspaper) {
        Issue issue = newspaper.getIssue();
        String slug = issue.getSlug();
        // Same slug-as-screen-name pattern as the download callback, but under the PR_Replica
        // class.
        logScreenView(slug, "PR_Replica");
    }

    @Override // app.analytics.tracking.AnalyticsTracker
    public void onBackPressed(Activity context) {
        logScreenView("For You", "PR_Feed_Flow");
    }

    @Override // app.analytics.tracking.AnalyticsTracker
    public void onNewspaperRead(Publication newspaper) {
        FirebaseAnalytics firebaseAnalytics = this.analytics;
        if (firebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            // Only the publication title is sent, under the "title" key.
            bundle.putString("title", newspaper.getTitle());
            firebaseAnalytics.logEvent("PR_Favorite_Added", bundle);
        }
    }

    @Override // app.analytics.tracking.AnalyticsTracker
    public void onFlush() {
    }

    @Override // app.analytics.tracking.AnalyticsTracker
    public void onRatingShown(Activity context) {
        logScreenView("screen_home_latest_news", null);
    }

    @Override // app.analytics.tracking.AnalyticsTracker
    public void onSearchTermChosen(Activity context, String type, String term) {
        FirebaseAnalytics firebaseAnalytics = this.analytics;
        if (firebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString("type", type);
            bundle.putString("name", term);
            // The chosen term is sent under the "name" key, and the type under "type".
            firebaseAnalytics.logEvent("PR_Search_Dropdown_Clicked", bundle);
        }
    }

    @Override // app.analytics.tracking.AnalyticsTracker
    public void trackEvent() {
    }

    @Override // app.analytics.tracking.AnalyticsTracker
    public void onTapped(Activity context) {
        logScreenView("screen_expired_free_trial", null);
    }

    @Override // app.analytics.tracking.AnalyticsTracker
    public void onTermSearched(Activity context, String term) {
        FirebaseAnalytics firebaseAnalytics = this.analytics;
        if (firebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString("term", term);
            // The raw search term is sent as the "term" parameter.
            firebaseAnalytics.logEvent("PR_Search_Activated", bundle);
        }
    }

    @Override // app.analytics.tracking.AnalyticsTracker
    public void onIssueStarted(MyLibraryItem item) {
    }

    @Override // app.analytics.tracking.AnalyticsTracker
    public void onArticleActionTaken(Article article, String action) {
    }

    @Override // app.analytics.tracking.AnalyticsTracker
    public void onDeepLink(Activity context, String path) {
        // The deep-link path itself becomes the screen name, under the PR_Catalog class.
        logScreenView(path, "PR_Catalog");
    }

    @Override // app.analytics.tracking.AnalyticsTracker
    public void onIssueSelected(MyLibraryItem item) {
    }

    @Override // app.analytics.tracking.AnalyticsTracker
    public void onArticleViewed(Activity context, Article article) {
        // The article slug becomes the screen name, so each article is reported as its own screen.
        String slug = article.getSlug();
        logScreenView(slug, "PR_Article_Text");
    }
}
