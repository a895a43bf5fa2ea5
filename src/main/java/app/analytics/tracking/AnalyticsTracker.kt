/*
 * Declares the analytics callbacks a tracker implements, one per app event, with an Activity,
 * publication, library item or article argument where the event has one. Most members are
 * abstract, so every implementation must supply them. trackItemView forwards to onIssueStarted,
 * and the last few members have empty bodies, so a tracker overrides only the ones it reports. The
 * nested enums give card, purchase and search events a fixed label in value, which a tracker can
 * send instead of the constant name.
 */
package app.analytics.tracking

import android.app.Activity
import app.torsatra.BaseNavigator
import app.catalog.sync.Publication
import app.issue.parse.Action
import app.issue.parse.Article
import app.library.sync.MyLibraryItem
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.reading.seltanix.model.Collection

interface AnalyticsTracker {
    fun onPurchaseSelected(type: PurchaseType)
    fun onPaywallShown(context: Activity)
    fun onOnboardingStarted()
    fun onNewspaperOpened(context: Activity, newspaper: Publication)
    fun onSectionOpened(context: Activity, section: String)
    fun onSearchStarted()
    fun onSessionEnded()
    fun onCollectionOpened(context: Activity, collection: Collection)
    fun onArticleNavigated(navigationType: String, direction: String, article: Article, isSwipe: Boolean)
    fun onSettingsOpened(activity: Activity)
    fun onLoginShown(context: Activity)
    fun onSubscriptionShown(context: Activity)
    fun onCopyText(copy: String)
    fun onIssueDownloaded(context: Activity, newspaper: MyLibraryItem)
    fun onHelpOpened(context: Activity)
    fun onProfileOpened(context: Activity)
    fun onAppBackgrounded()
    fun trackEvent()
    fun onSearchOpened(context: Activity)
    fun onCardAction(card: CardType, action: CardAction, context: CardPlacement)
    fun onArticleAction(type: Action.AnalyticsCategory, action: String)
    fun onTextSelectionAction(selection: BaseNavigator.NavItem)

    fun onSearchPerformed(context: Activity, term: String, contextName: SearchContext)

    fun onNewspaperSaved(newspaper: Publication)

    fun onPurchaseCompleted(amount: Double, currency: String)

    fun onNotificationsOpened()

    fun onSignInWith(method: String)

    fun onPaywallClosed(context: Activity)

    fun onTutorialShown(context: Activity)

    fun onTabChanged(from: String, to: String)
    fun onMenuOpened(context: Activity)
    fun onPermissionResult(permission: String, granted: Boolean)
    fun onDialogShown(context: Activity)
    fun onRefresh()
    fun onArticleOpened(context: Activity, article: Article)
    fun onContentShared(content: ContentType, title: String)
    /**
     * Each constant carries its label in value, and the labels differ from the constant names, so
     * code that sends a card type should read value, not name.
     */
    enum class CardType(val value: String) { FensaTor("Premium Trial"), HotSpotServices("HotSpot Services"), Personalization("Personalization"), PersonalizationCompleted("Personalization Completed")
    }
    enum class CardPlacement(val value: String) { ForYou("For You"), Publications("Publications"), Accounts("Accounts")
    }
    enum class CardAction(val value: String) { Close("close"), Proceed("proceed"), Presented("presented")
    }

    /**
     * Names and labels diverge here too: BundleSubscription has the label "Bundle" and
     * PremiumSubscription has the label "Subscription".
     */
    enum class PurchaseType(val value: String) { SingleCopy("Single Copy"), BundleSubscription("Bundle"), PremiumSubscription("Subscription") }

    /**
     * The two Onboarding_ constants keep their underscores in the name, but value holds a spaced
     * label, for example "Onboarding Interests".
     */
    enum class SearchContext(val value: String) { ForYou("For You"), Publications("Publications"), Onboarding_Interest("Onboarding Interests"), Onboarding_Titles("Onboarding Publications"), Newspaper("Issue replica") }
    /**
     * ContentType has no label field, so a tracker that reports it can only use a constant name
     * such as Article or Issue.
     */
    enum class ContentType { Article, Issue, Comment, Campaign }
    /**
     * The item may be null, so every implementation must accept null; trackItemView calls this
     * with a non-null item.
     */
    fun onIssueStarted(item: MyLibraryItem?)

    /** An issue or document was opened in a reader. */
    fun trackItemView(context: Activity, item: MyLibraryItem) = onIssueStarted(item)
    /** The reader moved to another page of the item (trackers that count page views override it). */
    fun onPageChanged(item: MyLibraryItem) {}
    fun onScreenViewed(context: Activity)
    fun onCacheCleared()
    fun onServiceStarted(method: String, service: Service)
    fun onSync()
    /**
     * There are two onIssueRead overloads: this one, which takes an Activity, is abstract, while
     * the single nullable-item overload below has an empty body.
     */
    fun onIssueRead(context: Activity, newspaper: MyLibraryItem)
    fun onBackPressed(context: Activity)
    fun onNewspaperRead(newspaper: Publication)
    fun onFlush()
    fun onRatingShown(context: Activity)
    fun onSearchTermChosen(context: Activity, type: String, term: String)
    fun onStop()
    fun onTapped(context: Activity)
    fun onTermSearched(context: Activity, term: String)
    fun onItemSelected(item: MyLibraryItem)
    fun onArticleActionTaken(article: Article, action: String)
    fun onDeepLink(context: Activity, path: String)
    fun onIssueSelected(item: MyLibraryItem?)
    fun onArticleViewed(context: Activity, article: Article)

    /** The item counts as read at its current page (trackers that report reading override it). */
    fun onIssueRead(item: MyLibraryItem?) {}
    /**
     * These three and the nullable onIssueRead do nothing by default, and CompositeTracker does
     * not override them, so calls made through it reach no tracker.
     */
    fun onIssueOpened(context: Activity, newspaper: MyLibraryItem) {}
    fun onIssueDisplayed(context: Activity, newspaper: MyLibraryItem) {}
    fun onAppForegrounded() {}
}
