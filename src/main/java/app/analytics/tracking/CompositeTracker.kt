/*
 * Fans analytics events out to a list of child trackers and adds a group of events that are only
 * written to the app log. Each AnalyticsTracker override loops over trackers in list order and
 * calls the same method with the same arguments. The two sponsor tap events go only to children
 * that also implement SponsorPdfTapListener. The list starts as a copy of the injected set, can
 * grow through addTracker, and is shared by every call.
 */
package app.analytics.tracking

import android.app.Activity
import app.torsatra.BaseNavigator
import app.catalog.sync.Publication
import app.issue.parse.Action
import app.issue.parse.Article
import app.library.sync.MyLibraryItem
import app.logging.AppLog
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.reading.seltanix.model.Collection

/**
 * The set fixes which trackers exist at start, and its iteration order becomes the order in which
 * the children receive every event.
 */
class CompositeTracker(
    registeredTrackers: Set<AnalyticsTracker>,
) : AnalyticsTracker, SponsorPdfTapListener {

    /**
     * The list is public and mutable, so code outside the class can add or remove children; unlike
     * the set, it also accepts the same tracker twice, which would double its events.
     */
    val trackers: MutableList<AnalyticsTracker> = mutableListOf()

    init {
        trackers.addAll(registeredTrackers)
    }

    override fun onPurchaseSelected(type: AnalyticsTracker.PurchaseType) {
        // Each call runs on the caller's thread with no try/catch, so if one child throws, the
        // remaining children skip that event and the exception reaches the caller.
        trackers.forEach { it.onPurchaseSelected(type) }
    }

    override fun onPaywallShown(context: Activity) {
        trackers.forEach { it.onPaywallShown(context) }
    }

    override fun onOnboardingStarted() {
        trackers.forEach { it.onOnboardingStarted() }
    }

    override fun onNewspaperOpened(context: Activity, newspaper: Publication) {
        trackers.forEach { it.onNewspaperOpened(context, newspaper) }
    }

    override fun onSectionOpened(context: Activity, section: String) {
        trackers.forEach { it.onSectionOpened(context, section) }
    }

    override fun onSearchStarted() {
        trackers.forEach { it.onSearchStarted() }
    }

    override fun onSessionEnded() {
        trackers.forEach { it.onSessionEnded() }
    }

    override fun onCollectionOpened(context: Activity, collection: Collection) {
        trackers.forEach { it.onCollectionOpened(context, collection) }
    }

    override fun onArticleNavigated(
        navigationType: String,
        direction: String,
        article: Article,
        isSwipe: Boolean
    ) {
        trackers.forEach { it.onArticleNavigated(navigationType, direction, article, isSwipe) }
    }

    override fun onSettingsOpened(activity: Activity) {
        trackers.forEach { it.onSettingsOpened(activity) }
    }

    override fun onLoginShown(context: Activity) {
        trackers.forEach { it.onLoginShown(context) }
    }

    override fun onSubscriptionShown(context: Activity) {
        trackers.forEach { it.onSubscriptionShown(context) }
    }

    override fun onCopyText(copy: String) {
        trackers.forEach { it.onCopyText(copy) }
    }

    override fun onIssueDownloaded(context: Activity, newspaper: MyLibraryItem) {
        trackers.forEach { it.onIssueDownloaded(context, newspaper) }
    }

    override fun onHelpOpened(context: Activity) {
        trackers.forEach { it.onHelpOpened(context) }
    }

    override fun onProfileOpened(context: Activity) {
        trackers.forEach { it.onProfileOpened(context) }
    }

    override fun onAppBackgrounded() {
        trackers.forEach { it.onAppBackgrounded() }
    }

    /**
     * trackEvent carries no arguments, so each child decides on its own what it records.
     */
    override fun trackEvent() {
        trackers.forEach { it.trackEvent() }
    }

    override fun onSearchOpened(context: Activity) {
        trackers.forEach { it.onSearchOpened(context) }
    }

    override fun onCardAction(card: AnalyticsTracker.CardType, action: AnalyticsTracker.CardAction, context: AnalyticsTracker.CardPlacement) {
        trackers.forEach { it.onCardAction(card, action, context) }
    }

    override fun onArticleAction(type: Action.AnalyticsCategory, action: String) {
        trackers.forEach { it.onArticleAction(type, action) }
    }

    override fun onTextSelectionAction(selection: BaseNavigator.NavItem) {
        trackers.forEach { it.onTextSelectionAction(selection) }
    }

    override fun onSearchPerformed(context: Activity, term: String, contextName: AnalyticsTracker.SearchContext) {
        trackers.forEach { it.onSearchPerformed(context, term, contextName) }
    }

    override fun onNewspaperSaved(newspaper: Publication) {
        trackers.forEach { it.onNewspaperSaved(newspaper) }
    }

    override fun onPurchaseCompleted(amount: Double, currency: String) {
        trackers.forEach { it.onPurchaseCompleted(amount, currency) }
    }

    override fun onNotificationsOpened() {
        trackers.forEach { it.onNotificationsOpened() }
    }

    override fun onSignInWith(method: String) {
        trackers.forEach { it.onSignInWith(method) }
    }

    override fun onPaywallClosed(context: Activity) {
        trackers.forEach { it.onPaywallClosed(context) }
    }

    override fun onTutorialShown(context: Activity) {
        trackers.forEach { it.onTutorialShown(context) }
    }

    override fun onTabChanged(from: String, to: String) {
        trackers.forEach { it.onTabChanged(from, to) }
    }

    // Only trackers that also handle sponsor taps receive this event
    override fun trackSponsorCarouselTap(activity: Activity, index: Int, title: String) {
        // filterIsInstance builds a new list on each call and keeps list order; a child that is
        // not a SponsorPdfTapListener gets nothing, and if there are no such children the call
        // does nothing.
        trackers.filterIsInstance<SponsorPdfTapListener>()
            .forEach { it.trackSponsorCarouselTap(activity, index, title) }
    }
    override fun onMenuOpened(context: Activity) {
        trackers.forEach { it.onMenuOpened(context) }
    }
    override fun onPermissionResult(permission: String, granted: Boolean) {
        trackers.forEach { it.onPermissionResult(permission, granted) }
    }
    override fun onDialogShown(context: Activity) {
        trackers.forEach { it.onDialogShown(context) }
    }
    override fun onRefresh() {
        trackers.forEach { it.onRefresh() }
    }
    override fun onArticleOpened(context: Activity, article: Article) {
        trackers.forEach { it.onArticleOpened(context, article) }
    }
    override fun onContentShared(content: AnalyticsTracker.ContentType, title: String) {
        trackers.forEach { it.onContentShared(content, title) }
    }

    /**
     * Appends at the end, so the new child receives each event after the injected ones, and
     * returns the Boolean from add. Adding from inside a child's callback during a forEach makes
     * the ArrayList iterator throw ConcurrentModificationException.
     */
    fun addTracker(tracker: AnalyticsTracker) = trackers.add(tracker)

    /** A page view (a path such as "/similar-articles") is logged as a screen, as the trackers log theirs. */
    fun trackPageView(path: String) {
        // Only the log line is written and no child tracker is called, so for "/similar-articles"
        // the log gets "screen /similar-articles" and nothing else happens.
        AppLog.instance.info("Analytics", "screen $path")
    }

    /** A bundle bought (its price and name): the trackers get it as a completed purchase of that amount. */
    fun trackPurchase(price: Double, name: String) {
        AppLog.instance.info("Analytics", "purchase $name $price")
        // The price becomes the amount of onPurchaseCompleted for each child, while name reaches
        // only the log; a call with 4.99 and "Bundle" logs "purchase Bundle 4.99" and passes 4.99
        // on.
        trackers.forEach { it.onPurchaseCompleted(price, "") }
    }

    /**
     * From here to trackBillingInfoUpdate, each method writes one info line under the "Analytics"
     * tag and calls no child.
     */
    fun trackTrialSubscriptionStarted() = AppLog.instance.info("Analytics", "trial subscription started")

    fun trackSubscriptionStarted() = AppLog.instance.info("Analytics", "subscription started")

    fun trackSinglePurchase() = AppLog.instance.info("Analytics", "single copy bought")

    fun onRegistrationStarted() = AppLog.instance.info("Analytics", "registration started")

    fun trackPopupOpen(name: String) = AppLog.instance.info("Analytics", "popup $name")

    fun trackBillingInfoView() = AppLog.instance.info("Analytics", "billing info shown")

    fun trackBillingInfoUpdate() = AppLog.instance.info("Analytics", "billing info updated")

    /** An e-mail consent ("newsdigest" or "promo") switched on or off, logged as page views are. */
    fun reportConsentChanged(type: String, enabled: Boolean) {
        // This only logs, and enabled is printed as true or false, so switching "promo" off logs
        // "consent promo false".
        AppLog.instance.info("Analytics", "consent $type $enabled")
    }

    /** A screen's read timer started (an article shown long enough to count as read): the trackers get the screen as viewed. */
    fun onNAVSensorTimerStart(activity: Activity?, screen: String) {
        // The screen name goes only to the log.
        AppLog.instance.info("Analytics", "read timer $screen")
        // A null activity ends the call after logging; otherwise each child gets onScreenViewed
        // with that activity, just as with a direct onScreenViewed call.
        activity?.let { context -> trackers.forEach { it.onScreenViewed(context) } }
    }

    /** Reading milestones, each reported once by the article screen. */
    fun trackTenArticlesRead() {
        // Neither milestone method counts anything; each only writes a fixed log line.
        AppLog.instance.info("Analytics", "10 articles read")
    }

    fun trackThirtyArticlesRead() {
        AppLog.instance.info("Analytics", "30 articles read")
    }

    /** A purchase went through, after its amount was reported to the trackers. */
    fun trackPurchaseCompleted() {
        // Writes one log line and calls no child; the amount reaches children only through
        // trackPurchase or onPurchaseCompleted.
        AppLog.instance.info("Analytics", "purchase completed")
    }

    override fun trackSponsorWelcomeTap(activity: Activity, index: Int, title: String) {
        // Filtered the same way as trackSponsorCarouselTap, so only SponsorPdfTapListener children
        // see welcome taps.
        trackers.filterIsInstance<SponsorPdfTapListener>()
            .forEach { it.trackSponsorWelcomeTap(activity, index, title) }
    }

    override fun onIssueStarted(item: MyLibraryItem?) {
        // The interface's trackItemView calls onIssueStarted, so through this class it fans out
        // here with the item; a null item is passed on as null.
        trackers.forEach { it.onIssueStarted(item) }
    }

    override fun onScreenViewed(context: Activity) {
        trackers.forEach { it.onScreenViewed(context) }
    }

    override fun onCacheCleared() {
        trackers.forEach { it.onCacheCleared() }
    }

    override fun onServiceStarted(method: String, service: Service) {
        trackers.forEach { it.onServiceStarted(method, service) }
    }

    override fun onSync() {
        trackers.forEach { it.onSync() }
    }

    override fun onIssueRead(context: Activity, newspaper: MyLibraryItem) {
        // Only this Activity overload is forwarded; the single-argument onIssueRead keeps the
        // interface's empty body, so a call to it here is dropped.
        trackers.forEach { it.onIssueRead(context, newspaper) }
    }

    override fun onBackPressed(context: Activity) {
        trackers.forEach { it.onBackPressed(context) }
    }

    override fun onNewspaperRead(newspaper: Publication) {
        trackers.forEach { it.onNewspaperRead(newspaper) }
    }

    override fun onFlush() {
        // Forwarded like any other event; this class holds no buffer of its own to flush.
        trackers.forEach { it.onFlush() }
    }

    override fun onRatingShown(context: Activity) {
        trackers.forEach { it.onRatingShown(context) }
    }

    override fun onSearchTermChosen(context: Activity, type: String, term: String) {
        trackers.forEach { it.onSearchTermChosen(context, type, term) }
    }

    override fun onStop() {
        trackers.forEach { it.onStop() }
    }

    override fun onTapped(context: Activity) {
        trackers.forEach { it.onTapped(context) }
    }

    override fun onTermSearched(context: Activity, term: String) {
        trackers.forEach { it.onTermSearched(context, term) }
    }

    override fun onItemSelected(item: MyLibraryItem) {
        trackers.forEach { it.onItemSelected(item) }
    }

    override fun onArticleActionTaken(article: Article, action: String) {
        trackers.forEach { it.onArticleActionTaken(article, action) }
    }

    override fun onDeepLink(context: Activity, path: String) {
        trackers.forEach { it.onDeepLink(context, path) }
    }

    override fun onIssueSelected(item: MyLibraryItem?) {
        // A null item passes through unchanged, so each child must handle null.
        trackers.forEach { it.onIssueSelected(item) }
    }

    override fun onArticleViewed(context: Activity, article: Article) {
        // Like every forwarder here, this reaches a child added later through addTracker only for
        // events sent after it was added.
        trackers.forEach { it.onArticleViewed(context, article) }
    }
}
