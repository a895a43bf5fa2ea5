/*
 * Implements the tracker and sponsor-tap callbacks by writing one info-level AppLog line under the
 * tag "Analytics", with an empty argument array. Each message starts with a fixed string literal
 * from its own method, sometimes followed by values such as an article id, a publication key or a
 * search term. To match log output to a call, search for that literal. No method reads its
 * Activity parameter. The only state is the HotzoneController, which the two sponsor-tap methods
 * read at the moment they are called.
 */
package app.analytics.tracking;

import android.app.Activity;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.seltanix.model.Collection;

import java.util.Arrays;

import app.torsatra.BaseNavigator;
import app.catalog.sync.Publication;
import app.hotzone.HotzoneController;
import app.issue.parse.Action;
import app.issue.parse.Article;
import app.issue.parse.Issue;
import app.library.sync.MyLibraryItem;
import app.logging.AppLog;

/**
 * Also implements SponsorPdfTapListener, so one instance can be handed out under either interface.
 */
public final class AnalyticsTracker2 implements AnalyticsTracker, SponsorPdfTapListener {
    /**
     * Only the sponsor-tap methods use this. They take its current hotzone on each call, not the
     * one present at construction.
     */
    public final HotzoneController hotzoneController;

    public AnalyticsTracker2(HotzoneController hotzoneController) {
        this.hotzoneController = hotzoneController;
    }

    @Override
    public void onArticleAction(Action.AnalyticsCategory type, String action) {
        // The category enum is joined through its toString and separated from the action by one
        // space character.
        AppLog.instance.info("Analytics", "richMediaTracking " + type + ' ' + action, new Object[0]);
    }

    @Override
    public void onArticleActionTaken(Article article, String action) {
        // Calls article.getId(), so a null article throws NullPointerException before anything is
        // logged.
        AppLog.instance.info("Analytics", "PR_Bookmark_Changed " + action + " for " + article.getId(), new Object[0]);
    }

    @Override
    public void onArticleNavigated(String navigationType, String direction, Article article, boolean flag) {
        // Only the navigation type and direction go into the message. The article and the flag are
        // not logged.
        AppLog.instance.info("Analytics", "storiesNavigation " + navigationType + ' ' + direction, new Object[0]);
    }

    @Override
    public void onArticleOpened(Activity context, Article article) {
        AppLog.instance.info("Analytics", "screen_PR_Comments " + article.getId(), new Object[0]);
    }

    @Override
    public void onArticleViewed(Activity context, Article article) {
        AppLog.instance.info("Analytics", "screen_PR_Article_Text " + article.getId(), new Object[0]);
    }

    @Override
    public void onAppBackgrounded() {
        AppLog.instance.info("Analytics", "event_PR_Signup_Form", new Object[0]);
    }

    @Override
    public void onBackPressed(Activity context) {
        AppLog.instance.info("Analytics", "screen_PR_Feed_Flow", new Object[0]);
    }

    @Override
    public void onCacheCleared() {
        AppLog.instance.info("Analytics", "PR_Threshold_30articlesFeed", new Object[0]);
    }

    @Override
    public void onCardAction(CardType card, CardAction action, CardPlacement context) {
        // Each enum is shown through getValue rather than its name. For example, values a, b and c
        // log "PR_Banner a b c".
        AppLog.instance.info("Analytics", "PR_Banner " + card.getValue() + ' ' + action.getValue() + ' ' + context.getValue(), new Object[0]);
    }

    @Override
    public void onCollectionOpened(Activity context, Collection collection) {
        // Reads the collection's public name field directly. A null name prints as "null" through
        // string concatenation.
        AppLog.instance.info("Analytics", "screen_PR_Bookmarks " + collection.name, new Object[0]);
    }

    @Override
    public void onContentShared(ContentType content, String title) {
        // The content type is shown through toString, unlike the card enums, which go through
        // getValue.
        AppLog.instance.info("Analytics", "PR_Shared " + content + ' ' + title, new Object[0]);
    }

    @Override
    public void onCopyText(String copy) {
        AppLog.instance.info("Analytics", "PR_UI_SubscribeToReadButton " + copy, new Object[0]);
    }

    @Override
    public void onDeepLink(Activity context, String path) {
        AppLog.instance.info("Analytics", "screen_PR_Catalog " + path, new Object[0]);
    }

    @Override
    public void onDialogShown(Activity context) {
        AppLog.instance.info("Analytics", "screen_explore_supplement_screen", new Object[0]);
    }

    @Override
    public void onFlush() {
        AppLog.instance.info("Analytics", "PR_Threshold_10articlesFeed", new Object[0]);
    }

    @Override
    public void onHelpOpened(Activity context) {
        AppLog.instance.info("Analytics", "screen_PR_Accounts", new Object[0]);
    }

    @Override
    public void onIssueDownloaded(Activity context, MyLibraryItem newspaper) {
        Issue issue = newspaper.getIssue();
        // Logs the title of the Issue returned by the library item, so the item's getIssue must
        // return non-null.
        AppLog.instance.info("Analytics", "screen_PR_Issue_Flow " + issue.getTitle(), new Object[0]);
    }

    @Override
    public void onIssueRead(Activity context, MyLibraryItem newspaper) {
        Issue issue = newspaper.getIssue();
        AppLog.instance.info("Analytics", "screen_PR_Replica " + issue.getTitle(), new Object[0]);
    }

    /**
     * Writes no log entry for this callback.
     */
    @Override
    public void onIssueSelected(MyLibraryItem item) {
    }

    @Override
    public void onIssueStarted(MyLibraryItem item) {
        AppLog.instance.info("Analytics", "trackReplicaPage", new Object[0]);
    }

    /**
     * Writes no log entry for this callback.
     */
    @Override
    public void onItemSelected(MyLibraryItem item) {
    }

    @Override
    public void onLoginShown(Activity context) {
        AppLog.instance.info("Analytics", "screen_free_trial", new Object[0]);
    }

    @Override
    public void onMenuOpened(Activity context) {
        AppLog.instance.info("Analytics", "screen_auth_social_sign_up", new Object[0]);
    }

    @Override
    public void onNewspaperOpened(Activity context, Publication newspaper) {
        // All three publication callbacks identify the publication through getKeyOrCid.
        AppLog.instance.info("Analytics", "screen_PR_Listen " + newspaper.getKeyOrCid(), new Object[0]);
    }

    @Override
    public void onNewspaperRead(Publication newspaper) {
        AppLog.instance.info("Analytics", "PR_Favorite_Added " + newspaper.getKeyOrCid(), new Object[0]);
    }

    @Override
    public void onNewspaperSaved(Publication newspaper) {
        AppLog.instance.info("Analytics", "PR_Favorite_Removed " + newspaper.getKeyOrCid(), new Object[0]);
    }

    @Override
    public void onNotificationsOpened() {
        AppLog.instance.info("Analytics", "PR_SingleIssuePurchased", new Object[0]);
    }

    @Override
    public void onOnboardingStarted() {
        AppLog.instance.info("Analytics", "PR_Threshold_10issuesopen", new Object[0]);
    }

    @Override
    public void onPaywallClosed(Activity context) {
        AppLog.instance.info("Analytics", "screen_home_latest_issues", new Object[0]);
    }

    @Override
    public void onPaywallShown(Activity context) {
        AppLog.instance.info("Analytics", "screen_auth_sign_up", new Object[0]);
    }

    @Override
    public void onPermissionResult(String permission, boolean granted) {
        // The boolean is appended as true or false, e.g. "PR_Email_Permission X false".
        AppLog.instance.info("Analytics", "PR_Email_Permission " + permission + ' ' + granted, new Object[0]);
    }

    @Override
    public void onProfileOpened(Activity context) {
        AppLog.instance.info("Analytics", "screen_explore_publication_details", new Object[0]);
    }

    @Override
    public void onPurchaseCompleted(double amount, String currency) {
        // Formats the amount to two decimals in the default locale. For example, 3.5 becomes
        // "3.50", or "3,50" where the locale uses a decimal comma. The one-element array is the
        // varargs list.
        String format = String.format("%.2f", Arrays.copyOf(new Object[]{Double.valueOf(amount)}, 1));
        AppLog.instance.info("Analytics", "ecommerce_purchase " + format + ' ' + currency, new Object[0]);
    }

    @Override
    public void onPurchaseSelected(PurchaseType type) {
        AppLog.instance.info("Analytics", "PR_Payment_Confirmation_Displayed: " + type.getValue(), new Object[0]);
    }

    @Override
    public void onRatingShown(Activity context) {
        AppLog.instance.info("Analytics", "screen_home_latest_news", new Object[0]);
    }

    @Override
    public void onRefresh() {
        AppLog.instance.info("Analytics", "event_PR_Signin_Form", new Object[0]);
    }

    @Override
    public void onScreenViewed(Activity context) {
        AppLog.instance.info("Analytics", "screen_welcome", new Object[0]);
    }

    @Override
    public void onSearchOpened(Activity context) {
        AppLog.instance.info("Analytics", "screen_auth_sign_in", new Object[0]);
    }

    @Override
    public void onSearchPerformed(Activity context, String term, SearchContext contextName) {
        // The search context is appended through toString. The term "news" logs "screen_PR_Search
        // news on " followed by that text.
        AppLog.instance.info("Analytics", "screen_PR_Search " + term + " on " + contextName, new Object[0]);
    }

    @Override
    public void onSearchStarted() {
        AppLog.instance.info("Analytics", "PR_BundleSubscriptionPurchased", new Object[0]);
    }

    @Override
    public void onSearchTermChosen(Activity context, String type, String term) {
        AppLog.instance.info("Analytics", "PR_Search_Dropdown_Clicked " + type + ' ' + term, new Object[0]);
    }

    @Override
    public void onSectionOpened(Activity context, String section) {
        AppLog.instance.info("Analytics", "screen_PR_Settings " + section, new Object[0]);
    }

    @Override
    public void onServiceStarted(String method, Service service) {
        // Only the method string is logged. The Service argument is not read.
        AppLog.instance.info("Analytics", "event_login method=" + method, new Object[0]);
    }

    @Override
    public void onSessionEnded() {
        AppLog.instance.info("Analytics", "PR_BillingInfo_Form", new Object[0]);
    }

    @Override
    public void onSettingsOpened(Activity activity) {
        AppLog.instance.info("Analytics", "screen_PR_MySubscriptions", new Object[0]);
    }

    @Override
    public void onSignInWith(String method) {
        AppLog.instance.info("Analytics", "event_sign_up  method=" + method, new Object[0]);
    }

    @Override
    public void onStop() {
        AppLog.instance.info("Analytics", "PR_PremiumSubscriptionPurchased", new Object[0]);
    }

    @Override
    public void onSubscriptionShown(Activity context) {
        AppLog.instance.info("Analytics", "screen_explore_online_stories", new Object[0]);
    }

    @Override
    public void onSync() {
        AppLog.instance.info("Analytics", "add_payment_info", new Object[0]);
    }

    @Override
    public void onTabChanged(String from, String to) {
        // Joins the two strings with " to ". Calling it with A and B logs "PR_Translate A to B".
        AppLog.instance.info("Analytics", "PR_Translate " + from + " to " + to, new Object[0]);
    }

    @Override
    public void onTapped(Activity context) {
        AppLog.instance.info("Analytics", "screen_expired_free_trial", new Object[0]);
    }

    @Override
    public void onTermSearched(Activity context, String term) {
        AppLog.instance.info("Analytics", "PR_Search_Activated " + term, new Object[0]);
    }

    @Override
    public void onTextSelectionAction(BaseNavigator.NavItem selection) {
        // The nav item appears through its toString.
        AppLog.instance.info("Analytics", "PR_Main_Menu " + selection, new Object[0]);
    }

    @Override
    public void trackEvent() {
        AppLog.instance.info("Analytics", "PR_TrialSubscriptionStarted", new Object[0]);
    }

    @Override
    public void onTutorialShown(Activity context) {
        AppLog.instance.info("Analytics", "screen_splash", new Object[0]);
    }

    @Override
    public void trackSponsorCarouselTap(Activity activity, int position, String title) {
        // The hotzone must be non-null here, or reading its field throws NullPointerException.
        String hotspotId = this.hotzoneController.hotzone.hotspotId;
        // A null or empty value becomes "0", so every key carries a value. For example, an empty
        // hotspotId with industry "x" logs "hotspotId=0, industry=x".
        if (hotspotId == null || hotspotId.length() == 0) {
            hotspotId = "0";
        }
        String industry = this.hotzoneController.hotzone.industry;
        if (industry == null || industry.length() == 0) {
            industry = "0";
        }
        // The position is logged exactly as passed. The activity is not used.
        AppLog.instance.info("Analytics", "PR_SponsorPDF_tap_Carousel for " + title + ", listPosition=" + position + ", hotspotId=" + hotspotId + ", industry=" + industry + ' ', new Object[0]);
    }

    @Override
    public void trackSponsorWelcomeTap(Activity activity, int position, String title) {
        // Applies the same "0" defaulting as the carousel tap. Only the message label differs.
        String hotspotId = this.hotzoneController.hotzone.hotspotId;
        if (hotspotId == null || hotspotId.length() == 0) {
            hotspotId = "0";
        }
        String industry = this.hotzoneController.hotzone.industry;
        if (industry == null || industry.length() == 0) {
            industry = "0";
        }
        AppLog.instance.info("Analytics", "PR_SponsorPDF_tap_WelcomeMessage for " + title + ", listPosition=" + position + ", hotspotId=" + hotspotId + ", industry=" + industry + ' ', new Object[0]);
    }
}
