/*
 * Implements AnalyticsTracker but acts on only two events: issue selection and issue reading. Each
 * one gets the tracking config through the repository, cached or from the network. If the matching
 * flag is on, it builds a "download" or "read" payload for the library item and sends it through
 * KymAnalyticsDataService. Every other callback only checks its non-null parameters, or does
 * nothing.
 */
package app.kym.config;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;

import com.evsanor.pressreader.android.app_oem.analytics.kym.KymAnalyticsDataService;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.seltanix.model.Collection;

import java.io.IOException;
import java.util.Objects;

import app.analytics.tracking.AnalyticsTracker;
import app.torsatra.BaseNavigator;
import app.catalog.sync.Publication;
import app.issue.parse.Action;
import app.issue.parse.Article;
import app.library.sync.MyLibraryItem;

import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;

public final class KymTrackingListener implements AnalyticsTracker {

  /**
   * Consulted on each tracked event; its cache age decides whether a network fetch happens.
   */
  public final KymAnalyticsConfigRepository config;
  /**
   * Builds and sends the payloads, called from the consumers only after the config has arrived.
   */
  public final KymAnalyticsDataService service;

  public KymTrackingListener(
          KymAnalyticsConfigRepository config,
          KymAnalyticsDataService service
  ) {

    Intrinsics.checkNotNullParameter(config, "config");
    Intrinsics.checkNotNullParameter(service, "service");
    this.config = config;
    this.service = service;
  }

  /**
   * From here on, callbacks other than the two issue events only run Kotlin null checks, which
   * throw for a null argument, and record nothing.
   */
  @Override
  public void onTextSelectionAction(BaseNavigator.NavItem selection) {
    Intrinsics.checkNotNullParameter(selection, "selection");
  }

  @Override
  public void onArticleActionTaken(Article article, String action) {
    Intrinsics.checkNotNullParameter(article, "article");
    Intrinsics.checkNotNullParameter(action, "action");
  }

  @Override
  public void onArticleViewed(Activity context, Article article) {
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(article, "article");
  }

  @Override
  public void onCollectionOpened(Activity context, Collection collection) {
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(collection, "collection");
  }

  @Override
  public void onCopyText(String copy) {
    Intrinsics.checkNotNullParameter(copy, "copy");
  }

  /**
   * No check here, so a null item is accepted.
   */
  @Override
  public void onIssueStarted(MyLibraryItem item) {
  }

  @Override
  public void onNewspaperOpened(Activity context, Publication newspaper) {
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(newspaper, "newspaper");
  }

  @Override
  public void onNewspaperRead(Publication newspaper) {
    Intrinsics.checkNotNullParameter(newspaper, "newspaper");
  }

  @Override
  public void onNewspaperSaved(Publication newspaper) {
    Intrinsics.checkNotNullParameter(newspaper, "newspaper");
  }

  @Override
  public void onPaywallShown(Activity context) {
    Intrinsics.checkNotNullParameter(context, "context");
  }

  @Override
  public void onSearchOpened(Activity activity) {
    Intrinsics.checkNotNullParameter(activity, "activity");
  }

  @Override
  public void onSearchTermChosen(Activity context, String type, String term) {
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(type, "type");
    Intrinsics.checkNotNullParameter(term, "term");
  }

  @Override
  public void onSectionOpened(Activity context, String section) {
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(section, "section");
  }

  /**
   * Selecting an issue is reported as a "download" event, gated by downloadTrackEnable. The item
   * is null-checked at once, before any fetch.
   */
  @Override
  public void onIssueSelected(final MyLibraryItem item) {
    Intrinsics.checkNotNullParameter(item, "item");
    // Subscribing starts the fetch. The callback runs synchronously when the config is cached and
    // later on the IO thread otherwise, and each call made while the cache is stale starts its own
    // fetch. ON_ERROR_MISSING hands a failed fetch, or an IOException from send, to RxJavaPlugins'
    // global error handler rather than to this caller.
    this.config.fetchConfig().subscribe(new Consumer<KymAnalyticsConfig>() {
      @Override
      public void accept(KymAnalyticsConfig kymAnalyticsConfig) throws IOException {
        // The flag comes from whichever config was delivered, which may be an expired copy if the
        // fetch failed.
        if (kymAnalyticsConfig.downloadTrackEnable) {
          KymAnalyticsDataService kymAnalyticsDataService = KymTrackingListener.this.service;
          MyLibraryItem libraryItem = item;
          Objects.requireNonNull(kymAnalyticsDataService);
          Intrinsics.checkNotNullParameter(libraryItem, "item");
          KymAnalyticsDataService.Payload payload = kymAnalyticsDataService.createPayload("download", libraryItem);
          // send may throw IOException, which the consumer declares, so such a failure ends in the
          // global error handler.
          kymAnalyticsDataService.send(payload);
        }
      }
    }, Functions.ON_ERROR_MISSING);
  }

  /**
   * Reports a "read" event gated by readTrackEnable. A null item is allowed and just sends
   * nothing; it is checked only once the config has arrived.
   */
  @Override
  public void onIssueRead(final MyLibraryItem currentItem) {
    this.config.fetchConfig().subscribe(new Consumer<KymAnalyticsConfig>() {
      @Override
      public void accept(KymAnalyticsConfig kymAnalyticsConfig) throws IOException {
        if (kymAnalyticsConfig.readTrackEnable) {
          MyLibraryItem myLibraryItem = currentItem;
          if (myLibraryItem != null) {
            KymAnalyticsDataService kymAnalyticsDataService = KymTrackingListener.this.service;
            // The page is read inside the callback. After a network fetch it is therefore the
            // item's currentPage at that later moment, not at the time of the call.
            int page = myLibraryItem.currentPage;
            Objects.requireNonNull(kymAnalyticsDataService);
            Intrinsics.checkNotNullParameter(myLibraryItem, "item");
            KymAnalyticsDataService.Payload payload = kymAnalyticsDataService.createPayload("read", myLibraryItem);
            // The read payload gets the page as text, so page 12 becomes "12".
            payload.page = String.valueOf(page);
            kymAnalyticsDataService.send(payload);
          }
        }
      }
    }, Functions.ON_ERROR_MISSING);
  }

  /**
   * The search, navigation and screen callbacks below likewise only null-check their arguments.
   */
  @Override
  public void onSearchPerformed(Activity context, String term, AnalyticsTracker.SearchContext contextName) {
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(term, "term");
    Intrinsics.checkNotNullParameter(contextName, "contextName");
  }

  @Override
  public void onPurchaseSelected(AnalyticsTracker.PurchaseType purchaseType) {
    Intrinsics.checkNotNullParameter(purchaseType, "type");
  }

  @Override
  public void onSearchStarted() {
  }

  @Override
  public void onTermSearched(Activity context, String term) {
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(term, "term");
  }

  @Override
  public void onTutorialShown(Activity context) {
    Intrinsics.checkNotNullParameter(context, "context");
  }

  @Override
  public void onBackPressed(Activity context) {
    Intrinsics.checkNotNullParameter(context, "context");
  }

  @Override
  public void onDeepLink(Activity context, String path) {
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(path, "path");
  }

  @Override
  public void onDialogShown(Activity context) {
    Intrinsics.checkNotNullParameter(context, "context");
  }

  @Override
  public void onHelpOpened(Activity context) {
    Intrinsics.checkNotNullParameter(context, "context");
  }

  @Override
  public void onLoginShown(Activity context) {
    Intrinsics.checkNotNullParameter(context, "context");
  }

  @Override
  public void onMenuOpened(Activity context) {
    Intrinsics.checkNotNullParameter(context, "context");
  }

  @Override
  public void onPaywallClosed(Activity context) {
    Intrinsics.checkNotNullParameter(context, "context");
  }

  @Override
  public void onProfileOpened(Activity context) {
    Intrinsics.checkNotNullParameter(context, "context");
  }

  @Override
  public void onRatingShown(Activity context) {
    Intrinsics.checkNotNullParameter(context, "context");
  }

  @Override
  public void onScreenViewed(Activity context) {
    Intrinsics.checkNotNullParameter(context, "context");
  }

  @Override
  public void onSettingsOpened(Activity context) {
    Intrinsics.checkNotNullParameter(context, "context");
  }

  @Override
  public void onSubscriptionShown(Activity context) {
    Intrinsics.checkNotNullParameter(context, "context");
  }

  @Override
  public void onTapped(Activity context) {
    Intrinsics.checkNotNullParameter(context, "context");
  }

  @Override
  public void onIssueOpened(Activity context, MyLibraryItem newspaper) {
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(newspaper, "newspaper");
  }

  @Override
  public void onIssueDisplayed(Activity context, MyLibraryItem newspaper) {
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(newspaper, "newspaper");
  }

  @Override
  public void onArticleAction(Action.AnalyticsCategory analyticsCategory, String action) {
    Intrinsics.checkNotNullParameter(analyticsCategory, "type");
    Intrinsics.checkNotNullParameter(action, "action");
  }

  @Override
  public void onArticleOpened(Activity context, Article article) {
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(article, "article");
  }

  @Override
  public void onArticleNavigated(String navigationType, String direction, Article article, boolean z) {
    Intrinsics.checkNotNullParameter(navigationType, "navigationType");
    Intrinsics.checkNotNullParameter(direction, "direction");
    Intrinsics.checkNotNullParameter(article, "article");
  }

  /**
   * The session, lifecycle, cache, refresh and sync callbacks through onSync take no arguments and
   * do nothing.
   */
  @Override
  public void onSessionEnded() {
  }

  @Override
  public void onAppBackgrounded() {
  }

  @Override
  public void onAppForegrounded() {
  }

  @Override
  public void onCacheCleared() {
  }

  @Override
  public void onFlush() {
  }

  @Override
  public void onNotificationsOpened() {
  }

  @Override
  public void onOnboardingStarted() {
  }

  @Override
  public void onRefresh() {
  }

  @Override
  public void onStop() {
  }

  @Override
  public void onSync() {
  }

  /**
   * Card, share, permission, purchase, service, sign-in and tab events are null-checked and
   * otherwise ignored. Primitive arguments, such as the purchase amount, get no check.
   */
  @Override
  public void onCardAction(AnalyticsTracker.CardType cardType, AnalyticsTracker.CardAction cardAction, AnalyticsTracker.CardPlacement cardPlacement) {
    Intrinsics.checkNotNullParameter(cardType, "card");
    Intrinsics.checkNotNullParameter(cardAction, "action");
    Intrinsics.checkNotNullParameter(cardPlacement, "context");
  }

  @Override
  public void onContentShared(AnalyticsTracker.ContentType contentType, String title) {
    Intrinsics.checkNotNullParameter(contentType, "content");
    Intrinsics.checkNotNullParameter(title, "title");
  }

  @Override
  public void onPermissionResult(String permission, boolean z) {
    Intrinsics.checkNotNullParameter(permission, "permission");
  }

  @Override
  public void onPurchaseCompleted(double d, String currency) {
    Intrinsics.checkNotNullParameter(currency, "currency");
  }

  @Override
  public void onServiceStarted(String method, Service service) {
    Intrinsics.checkNotNullParameter(method, "method");
    Intrinsics.checkNotNullParameter(service, "service");
  }

  @Override
  public void onSignInWith(String method) {
    Intrinsics.checkNotNullParameter(method, "method");
  }

  @Override
  public void onTabChanged(String from, String to) {
    Intrinsics.checkNotNullParameter(from, "from");
    Intrinsics.checkNotNullParameter(to, "to");
  }

  /**
   * This Activity overload of onIssueRead does nothing and has no null checks; read events come
   * only from the single-argument overload.
   */
  @Override
  public void onIssueRead(Activity context, MyLibraryItem newspaper) {
  }

  /**
   * Downloads are reported from onIssueSelected; this callback sends nothing.
   */
  @Override
  public void onIssueDownloaded(Activity context, MyLibraryItem newspaper) {
  }

  /**
   * Unlike onIssueSelected, this sends nothing.
   */
  @Override
  public void onItemSelected(MyLibraryItem item) {
  }

  /**
   * Does nothing. Every event this listener sends goes through the two fetchConfig subscriptions
   * above.
   */
  @Override
  public void trackEvent() {
  }
}
