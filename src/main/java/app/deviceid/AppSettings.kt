/*
 * Reads the app's build-time configuration from Android resources once, at construction, and sorts
 * it into nested settings groups: build, mode, SDK options, feature flags, navigation, catalog,
 * settings screen, analytics, about links, reading, OEM parameters and onboarding. Most values are
 * string resources parsed with toBoolean or toInt; the rest are bool resources. Several flags
 * combine a resource with the app mode or with Google Play services availability, so the init
 * block must build appMode before featureFlags, featureFlags before navigationOptions and
 * oemBuildParams, and oemBuildParams before onboardingSettings. Construction also publishes
 * device, OS and application JSON to ClientInfo and ends by calling applyLocale.
 */
package app.deviceid

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import app.analytics.tracking.client.metadata.ClientInfo
import app.catalog.sync.Language
import app.ui.display.ScreenUtils
import app.util.text.StringUtils
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.instantapps.InstantApps
import com.google.gson.JsonObject
import com.evsanor.stlouis.android.hc.R
import java.util.Locale

/**
 * Every value is read from the given Context's resources inside the constructor. A missing
 * resource, or a non-numeric string under a key parsed with toInt, throws there, so construction
 * fails as a whole instead of leaving defaults behind.
 */
class AppSettings(val context: Context) {

    /**
     * Taken from the app_name string resource in init and never changed afterwards.
     */
    val appName: String
    /** The app's stored preferences. */
    @JvmField
    val preferences: android.content.SharedPreferences = android.preference.PreferenceManager.getDefaultSharedPreferences(context)
    /**
     * Starts as null and is not assigned anywhere in this class; applyLocale does nothing until a
     * caller sets it.
     */
    var locale: Locale? = null
    /**
     * Parsed from the issue_balance_alert string with toInt, so a value such as "3" gives 3 and a
     * non-numeric value makes construction throw.
     */
    var balanceAlertThreshold: Int
    /**
     * String.toBoolean is true only for "true" in any letter case, so any other text, including an
     * empty value, turns ads off.
     */
    var adsSupported: Boolean
    var showTrialAlert: Boolean
    /** The lowest service level an order picks on its own, before falling back to the default service. */
    @JvmField
    var minServiceLevel: Int = 0
    val appBuild: AppBuild
    val appMode: AppMode
    val featureFlags: FeatureFlags
    val settingsOption: SettingsOption
    val analyticsSettings: AnalyticsSettings
    val aboutInfoSettings: AboutInfoSettings
    val oemBuildParams: OemBuildParams
    val navigationOptions: NavigationOptions
    val catalogSettings: CatalogSettings
    val readingSettings: ReadingSettings
    val isUserIdPackageAppended: Boolean
    /**
     * Kept as the raw priv_sort_cids text, unlike the CID lists in featureFlags and
     * oemBuildParams, which are split on commas and normalized.
     */
    var privSortCids: String?
    val sdkModeOptions: SdkModeOptions
    /**
     * Built last among the groups because it reads oemBuildParams.singleTitleMode.
     */
    val onboardingSettings: OnboardingSettings
    /**
     * Constructed with all variants at 0; init reads no resource for it.
     */
    val experimentSettings: ExperimentSettings
    /**
     * Holds the pubhub_banners_order text as it stands, without splitting it.
     */
    val publicationsHubBannersSettings: PublicationsHubBannersSettings

    data class OnboardingSettings(
        /** The publications hub opens first in place of the local store. */
        var hubEnabled: Boolean = false,
        var isOnboardingSupported: Boolean = false,
        var interestPlaceholdersOrder: List<String> = emptyList(),
        var publicationPlaceholdersOrder: List<String> = emptyList()
    ) {
        /** The home hub lists the favorite publications only (publications_hub_favorites_only). */
        var favoritesOnly: Boolean = false
    }

    data class ExperimentSettings(
        var signInTextsVariant: Int = 0,
        var onboardingBannerTextsVariant: Int = 0,
        var publicationDetailsSubscribeButtonText: Int = 0
    )

    data class PublicationsHubBannersSettings(
        @JvmField
        var publicationsHubBannersOrder: String
    )

    /**
     * exitButtonText has no default, so every construction must pass it; forceWakeLock keeps its
     * false default because init does not set it.
     */
    data class SdkModeOptions(
        var allowAddAccount: Boolean = true,
        var disableSuggestInstallCompanionApp: Boolean = false,

        var showExitButton: Boolean = false,
        var showHomeFeedButton: Boolean = false,
        var showCatalogButton: Boolean = false,
        var showMyLibraryButton: Boolean = false,
        var showAccountsButton: Boolean = false,
        var showSettingsButton: Boolean = false,
        var showBookmarksButton: Boolean = false,
        var exitButtonText: String?,
        var forceWakeLock: Boolean = false
    ) {
        /**
         * SDK access to the settings and accounts screens follows the visibility of their buttons
         * rather than a separate switch.
         */
        val isSdkSettingsAllowed get() = showSettingsButton
        val isSdkAccountAllowed get() = showAccountsButton
    }

    /**
     * Read time after which an issue counts as read, in milliseconds; taken from the KYM tracking
     * config.
     */
    @JvmField
    val tracking = TrackingSettings()

    /**
     * Starts at 0; nothing in this class assigns a real threshold.
     */
    data class TrackingSettings(@JvmField var readThreshold: Int = 0)

    /** The order screen's settings: its issue calendar can be turned off. */
    data class OrderSettings(@JvmField var calendarDisabled: Boolean = false)

    /**
     * Initialized in declaration order, before the init block runs, from a string parsed with
     * toBoolean; any text other than "true" leaves the calendar on.
     */
    val orderSettings = OrderSettings(context.getString(R.string.order_calendar_disabled).toBoolean())

    /** How the screens lay out: with top spacing the toolbars leave room above them and show no back arrow. */
    @JvmField
    val ui = UiSettings()

    /**
     * Stays at false here; the field is a JvmField var, so other code may switch it on after
     * construction.
     */
    data class UiSettings(@JvmField var toolbarTopSpacingEnabled: Boolean = false)

    /** Sign-in happens outside the app (the publisher's own sign-in): the app offers no sign-up of its own. */
    @JvmField
    val authentication = AuthenticationSettings()

    /**
     * Like the other JvmField groups, it keeps its default at construction and is only changed
     * from outside.
     */
    data class AuthenticationSettings(@JvmField var external: Boolean = false)

    /** A device managed by an organisation: its accounts are set up for it, so no sign-up is offered. */
    @JvmField
    val device = DeviceSettings()

    /**
     * managed defaults to false, while translucentStatusBar is computed from the running SDK level
     * when the object is created.
     */
    data class DeviceSettings(@JvmField var managed: Boolean = false) {
        /** The status bar can be drawn over (translucent) from Android 4.4 on. */
        @JvmField
        var translucentStatusBar: Boolean = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT
    }

    /** Issue downloads: queued issues may download by themselves, and the "issue available" notification can be turned off. */
    @JvmField
    val download = DownloadSettings()

    /**
     * Both switches start as false; init reads no resource for them.
     */
    data class DownloadSettings(@JvmField var autoDownload: Boolean = false, @JvmField var notificationsDisabled: Boolean = false)

    /**
     * Read live from download.autoDownload, so a later change to that field shows here at once.
     */
    val isAutoDownloadEnabled: Boolean get() = download.autoDownload

    /** Downloads wait for Wi-Fi while the user keeps them to Wi-Fi. */
    val isWifiOnly: Boolean get() = app.di.ServiceLocator.getInstance().userSettings.isDataAccessWifi

    data class AnalyticsSettings(
        var isEnableGoogleAnalytics: Boolean = false,
        var googleAnalyticsWebId: String? = null
    )

    data class AboutInfoSettings(
        var facebookUrl: String? = null,
        var twitterUrl: String? = null,
        var instagramUrl: String? = null,
        var youtubeUrl: String? = null,
        var privacyPolicyUrl: String? = null,
        var legalUrl: String? = null
    )

    data class NavigationOptions(
        var isHelpEnabled: Boolean = false,
        var isOpinionTrends: Boolean = false,
        var isHotSpotMapEnabled: Boolean = false,
        var isSettingsToolbarEnabled: Boolean = false,
        var isCatalogEnabled: Boolean = false
    ) {
        /** The publications hub shows the OEM explorer layout instead of the OEM home one (hub_explorer_layout). */
        var isExplorer: Boolean = false
    }

    /**
     * Every field has a default, so init passes only the flags it reads from resources; the others
     * keep the values given here.
     */
    data class FeatureFlags(
        var isSmartFlowEnabled: Boolean = false,

        var isSmartSearchEnabled: Boolean = false,

        var isNewsfeedEnabled: Boolean = false,

        var isBookmarksEnabled: Boolean = false,

        var isBookmarksDialogEnabled: Boolean = false,

        var isBookmarksPageSetsEnabled: Boolean = false,

        var isOpinionEnabled: Boolean = false,

        /**
         * Google Play
         */
        var isGooglePlayEnabled: Boolean = false,

        var isUserChannelEnabled: Boolean = false,

        var isHideSharing: Boolean = false,

        var isVoteEnabled: Boolean = false,

        var isCommentsEnabled: Boolean = false,

        var isHotspotsEnable: Boolean = false,

        var isBeaconsEnabled: Boolean = false,

        var isSocialSigninEnabled: Boolean = false,

        var isPianoSigninEnabled: Boolean = false,

        var isFavouriteEnabled: Boolean = false,

        var isRadioSupported: Boolean = true,

        /**
         * List of CIDs for which screenshots are disabled
         */
        var screenshotDisabledCids: List<String> = emptyList(),

        var isHideRegister: Boolean = false,

        var isNewPaymentFlowEnabled: Boolean = false,

        var rateUsPromptDisabled: Boolean = true,//R.string.rate_us_disable
        /** The sign-in screen of the new design, in place of the authorization and registration screens. */
        var useNewSignIn: Boolean = false,


        ) {
        /** Hotzone access (the hotspots flag). */
        val hotzoneEnabled: Boolean get() = isHotspotsEnable
        /**
         * Read once in init and copied into oemBuildParams.favoritesEnabled.
         */
        val favoritesEnabled: Boolean get() = isFavouriteEnabled
    }

    data class SettingsOption(
        var isInfoEnabled: Boolean = false,
        var isTipsEnabled: Boolean = false,
        var isDataStoragePathEnabled: Boolean = false,
        var isBackgroundUpdatesEnabled: Boolean = false,
        var isSmartZoomEnabled: Boolean = false,
        var isFullscreenEnabled: Boolean = false,
        var isFullscreenHighlightsEnabled: Boolean = false,

        var isPostponeSleepEnabled: Boolean = false,

        var prefFeedbackEmail: String? = null,
        var autoCleanupDefault: Int = -1,

        var isAccountManagementEnabled: Boolean = false,
        var isDeviceAccountManagementEnabled: Boolean = false,
        var isSubscriptionManagementEnabled: Boolean = false,
        var isRadioSupport: Boolean = false,
        var isLocalTTSAvailable: Boolean = false,


        var isSubscriptionChangeAllowed: Boolean = false,
        var isCreditCardManagementEnabled: Boolean = false

    )

    /**
     * No field has a default, so every construction must pass all of them; init picks
     * updateInterval from the build type.
     */
    data class CatalogSettings(
        var defaultAppPanel: Int,
        var booksSection: Boolean,
        var usePublicationDetailsAsOrderView: Boolean,
        var presentIssueAsExemplar: Boolean,

        /**
         * Enables search outside of the current context
         */
        var nonContextualSearchEnabled: Boolean,

        var issueOpenOrderIfNotDownloaded: Boolean,
        var issueOpenOrderAllowDirectOpen: Boolean,

        var updateInterval: Int // Milliseconds
    ) {
        /** Publication lists sort by title rather than by rate; on in this edition. */
        var sortByTitle: Boolean = true
        /** The hub's publication cells show their page count and download state; on in this edition. */
        var showCounts: Boolean = true

        /** The hub has a books section (booksSection). */
        val bookServicesEnabled: Boolean
            get() = booksSection
    }

    /**
     * watermarkFormat defaults to an empty string, and init passes the watermark_format resource
     * as it stands.
     */
    data class ReadingSettings(

        var minArticleWidth: Int = 0,
        var isAddWatermark: Boolean = true,
        var watermarkFormat: String = "",
        var isArticleToolbarPageViewButtonEnabled: Boolean = false,
        var isArticleToolbarListenButtonEnabled: Boolean = false,
        var isArticleToolbarCopyEnabled: Boolean = false,
        var isPrintingEnabled: Boolean = true,
        var isArticleHashsymbolInHashtagEnabled: Boolean = false,
        /**
         * Show byline text in article
         */
        var isArticleOnlineShowByLine: Boolean = false,
        var isOfflineActionsSupported: Boolean = false,
        var showSimilarArticle: Boolean = false,

        var isNavigationPanelEnabled: Boolean = true,
        var showBookmarkSection: Boolean = true,
        var addCornerPageMenu: Boolean = false,

        var showLongTapMenuForEmptyArticle: Boolean = false,
        var openArticleInSeparateViewController: Boolean = true,
        var singleTapZoomDefault: Boolean = false,
        var showSection: Boolean = false,

        var channelFeedArticleAccessMode: ChannelFeedAccessMode = ChannelFeedAccessMode.Free,
        var channelFeedArticleAccessModeTrial: Boolean = false,

        var localTTSDefault: Boolean = false,

        var isZoomInOnPageViewSwitchEnabled: Boolean = true,

        var pageviewImpressionThreshold: Int = 5_000,

        var keepTopics: Boolean = false,

        /** Downloaded issues open without the access check; off, so every opening is checked. */
        var isDirectOpenEnabled: Boolean = false,

        /** The page slider shows page thumbnails above the section strip. */
        @JvmField var showPageThumbnails: Boolean = true
    )

    /**
     * The first three fields are fixed at construction, while the SDK and shared mode switches can
     * be changed later.
     */
    data class AppMode(
        val isSmartEdition: Boolean,
        val isInstantApp: Boolean,
        val isOfflineMode: Boolean,
        var isSdkMode: Boolean,
        var isSdkSimplifiedMode: Boolean,
        var isSharedMode: Boolean = false,
        /** The start shows its splash screen. */
        var splashEnabled: Boolean = true,
        val purchaseEnabled: Boolean = true
    ) {
        /** The follow button of followed titles stands out; on in this edition. */
        var highlightFavorites: Boolean = true
        /** A publisher's own app: its hub follows the raw home or explorer configuration (hub_oem_layout). */
        var isOem: Boolean = false
    }

    /**
     * Only pagedLayout is read from a resource after construction; isPurchaseAllowed keeps its
     * default in init.
     */
    data class AppBuild(
        val isPartnerBuild: Boolean,
        val isPurchaseAllowed: Boolean = true
    ) {
        /** A publication's issues are a paged grid (dates scroll it) rather than a list that opens the issue (publication_details_paged_layout). */
        var pagedLayout: Boolean = false
    }

    /**
     * Unknown (-1) means a stored number matched no entry, which is different from None (0), a
     * deliberate choice of no start screen.
     */
    enum class StartScreen(val value: Int) {
        Unknown(value = -1),
        None(value = 0),
        HomeFeed(value = 1),
        PublicationsRSSFeed(value = 2),
        Channel(value = 3),
        Bookmarks(value = 4);

        companion object {
            /**
             * Scans the six entries in declaration order; for example 3 gives Channel and 7 gives
             * Unknown.
             */
            fun fromValue(value: Int) = values().firstOrNull { it.value == value } ?: Unknown
        }
    }

    data class OnlineViewParams(
        var onlineViewUrl: String,
        var onlineViewTitle: String,
        var location: OnlineViewLocation
    )

    /**
     * Every field has a default, so a build that leaves a resource unset still gets empty URLs,
     * false switches and StartScreen.None.
     */
    data class OemBuildParams(
        var publisherChannel: String = "",
        var publisherPushTopicChannel: String = "",
        var homeCollectionId: String = "",
        var homeCollectionName: String = "",
        var mandatoryAuthorization: Boolean = false,
        var singleTitleMode: Boolean = false,
        var showFreeIcon: Boolean = false,
        var showSplashLogin: Boolean = false,
        var bundlesSupported: Boolean = false,
        var sampleIssuesCids: List<String> = emptyList(),
        var useWebRegistration: Boolean = false,
        var registrationUrl: String = "",
        var updateAccountUrl: String = "",
        var selectBestFrontImage: Boolean = false,
        var hideRegister: Boolean = false,
        var passwordRecoveryUrl: String = "",
        var webUpdateSubscriptionUrl: String = "",
        var newsFeedApi: StartScreen = StartScreen.None,
        var autodownloadPromptCount: Int = 0,
        var autodownloadPromptDaysDelay: Int = 0,
        var isFreeApp: Boolean = false,
        var skipLibraryHubPage: Boolean = false,
        var onlineViewParams: OnlineViewParams = OnlineViewParams("", "", OnlineViewLocation.Unknown),
        var manageDevicesUrl: String = "",
        var showFreeIconOnboarding: Boolean = false,
        var checkDownloadLicense: Boolean = false,
        /** The social profile the articles opened from a link are read for (none by default). */
        var socialProfileId: String = "",
        var hideAccount: Boolean = false,
    ) {
        /** Purchases are single issues only, no subscriptions; no build sets it. */
        var oneTimePurchase: Boolean = false
        /** The publisher's own store, for magazine builds; none by default. */
        var storeUrl: String = ""
        // Mirrors mandatoryAuthorization, the mandatory_authentication resource.
        val authorizationRequired: Boolean get() = mandatoryAuthorization
        /** The publication details keep their toolbar without the extender; no build sets it. */
        var hideToolbarExtender: Boolean = false
        /** The account screen leaves out its IxnoTor block; no build sets it. */
        @JvmField
        var hideIxnotor: Boolean = false
        // AuthorizationType has only None, and nothing in this class assigns another value.
        var authorizationType: AuthorizationType = AuthorizationType.None
        /** The feed the home hub's start layout leads with, and the start's feed (hub_start_screen, newsfeed_api's numbers). */
        @JvmField var startScreen: StartScreen = StartScreen.None
        /** The home hub offers favorites (the favorites feature flag, set in init). */
        var favoritesEnabled: Boolean = false
    }

    /** How a build that requires authorization signs its users in; None when it names no way. */
    enum class AuthorizationType {
        None
    }

    enum class OnlineViewLocation {
        More, About, Unknown;

        companion object
    }

    /**
     * Each entry carries the integer stored in the channel_feed_article_access_mode resource.
     */
    enum class ChannelFeedAccessMode(val value: Int) {
        Free(value = 0),
        RequiresLogin(value = 1),
        RequiresSubscription(value = 2);

        companion object {
            /**
             * An unmatched number falls back to Free instead of failing; for example 2 gives
             * RequiresSubscription and 5 gives Free.
             */
            fun fromValue(value: Int) =
                    values().firstOrNull { it.value == value } ?: Free
        }
    }

    /**
     * Every val declared without an initializer must be assigned here, and the blocks below read
     * groups built earlier. Moving featureFlags above appMode, for example, would read a property
     * that has not been initialized yet.
     */
    init {
        appName = context.getString(R.string.app_name)

        // Parsed with toBoolean, so only "true" in any letter case turns it on.
        isUserIdPackageAppended = context.getString(R.string.user_id_package_append).toBoolean()

        balanceAlertThreshold = context.getString(R.string.issue_balance_alert).toInt()

        adsSupported = context.getString(R.string.advertisement_display_support).toBoolean()

        // A bool resource, unlike most keys here, which are strings parsed in code.
        showTrialAlert = context.resources.getBoolean(R.bool.show_trial_alert)

        // Stored unparsed; see privSortCids.
        privSortCids = context.getString(R.string.priv_sort_cids)
        // Runs before applyLocale, so the acceptLanguage it publishes reflects the default locale
        // as it is at construction.
        collectDeviceInfo()

        // Checked once; the result gates Google Play sign-in, the hotspot map and opinion trends
        // below, and any later change in availability is not picked up.
        val availabelGooglePlayServices = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS

        // A partner build is one whose app_id resource contains the fixed package name given here;
        // it also shortens the catalog update interval below.
        appBuild = AppBuild(isPartnerBuild = context.getString(R.string.app_id).contains("com.example.partnerapp.android.hc"))
        // pagedLayout is a body property rather than a constructor parameter, so it is set right
        // after the object is built.
        appBuild.pagedLayout = context.resources.getBoolean(R.bool.publication_details_paged_layout)

        //
        // Mode options
        //

        appMode =
                AppMode(
                        isSmartEdition = context.resources.getBoolean(R.bool.smart_edition),
                        isInstantApp = InstantApps.isInstantApp(context),
                        isOfflineMode = context.resources.getBoolean(R.bool.offline_mode),
                        isSdkMode = context.resources.getBoolean(R.bool.sdk_mode),
                        isSdkSimplifiedMode = context.resources.getBoolean(R.bool.sdk_simplified),
                        purchaseEnabled = context.resources.getBoolean(R.bool.enable_purchase_options)
                )

        //
        // SDK mode options
        //

        sdkModeOptions =
                SdkModeOptions(
                        allowAddAccount = context.resources.getBoolean(R.bool.sdk_allow_add_account),
                        disableSuggestInstallCompanionApp = context.resources.getBoolean(R.bool.sdk_disable_suggest_install_pressreader),
                        showExitButton = context.resources.getBoolean(R.bool.sdk_exit_button),
                        showHomeFeedButton = context.resources.getBoolean(R.bool.sdk_homefeed_button),
                        showCatalogButton = context.resources.getBoolean(R.bool.sdk_catalog_button),
                        showMyLibraryButton = context.resources.getBoolean(R.bool.sdk_mylibrary_button),
                        showAccountsButton = context.resources.getBoolean(R.bool.sdk_accounts_button),
                        showSettingsButton = context.resources.getBoolean(R.bool.sdk_settings_button),
                        showBookmarksButton = context.resources.getBoolean(R.bool.sdk_bookmarks_button),
                        exitButtonText = context.getString(R.string.sdk_exit_button_text)
                )

        //
        // Feature flags
        //

        featureFlags =
                FeatureFlags(
                        isSocialSigninEnabled = context.getString(R.string.enable_social_signin).toBoolean(),
                        isPianoSigninEnabled = context.getString(R.string.enable_piano_signin).toBoolean(),
                        isSmartFlowEnabled = context.resources.getBoolean(R.bool.smart_flow_module_included) &&
                                context.getString(R.string.smart_flow_enabled).toBoolean(),
                        isSmartSearchEnabled = context.getString(R.string.smart_search_enabled).toBoolean() &&
                                !appMode.isOfflineMode,
                        isUserChannelEnabled = context.getString(R.string.user_channel_enabled).toBoolean() &&
                                !appMode.isOfflineMode,
                        isNewsfeedEnabled = context.getString(R.string.newsfeed_enabled).toBoolean() &&
                                (context.resources.getBoolean(R.bool.newsfeed_enabled_phone) || ScreenUtils.screenSizeCategory >= 3) &&
                                !appMode.isOfflineMode,
                        isBookmarksEnabled = context.getString(R.string.bookmarks_enabled).toBoolean() &&
                                !appMode.isOfflineMode &&
                                !appMode.isSdkSimplifiedMode,
                        isBookmarksDialogEnabled = context.getString(R.string.bookmarks_dialog_enabled).toBoolean(),
                        isBookmarksPageSetsEnabled = context.getString(R.string.bookmarks_pagesets_enabled).toBoolean(),
                        isOpinionEnabled = context.getString(R.string.smart_flow_enabled).toBoolean() && context.resources.getBoolean(R.bool.opinion_enabled) &&
                                !appMode.isOfflineMode,
                        rateUsPromptDisabled =context.getString(R.string.rate_us_disable).toBoolean(),
                        isGooglePlayEnabled = context.getString(R.string.enable_google_play).toBoolean() &&
                                availabelGooglePlayServices,
                        isHotspotsEnable = context.getString(R.string.hotspots_enable).toBoolean(),
                        isFavouriteEnabled = context.getString(R.string.favourites_enabled).toBoolean() && !appMode.isSdkSimplifiedMode,
                        isHideSharing = context.getString(R.string.hide_sharing).toBoolean() || appMode.isSdkSimplifiedMode,
                        isVoteEnabled = context.getString(R.string.vote_enabled).toBoolean(),
                        isCommentsEnabled = context.getString(R.string.comments_enabled).toBoolean() && !appMode.isSdkSimplifiedMode,
                        isBeaconsEnabled = context.getString(R.string.beacons_enabled).toBoolean(),
                        screenshotDisabledCids = context.getString(R.string.screenshot_disabled_cid).split(",").map { it.trim().lowercase(Locale.US) },
                        isHideRegister = context.getString(R.string.hide_register).toBoolean()
                )
        // useNewSignIn is a body property, so it is set once the data class exists.
        featureFlags.useNewSignIn = context.resources.getBoolean(R.bool.use_new_sign_in)

        //
        // Navigation options
        //

        navigationOptions =
                NavigationOptions(
                        isHelpEnabled = !appMode.isOfflineMode &&
                                context.getString(R.string.help_enabled).toBoolean(),
                        isHotSpotMapEnabled = context.getString(R.string.hotspot_map_enable).toBoolean() &&
                                !appMode.isSdkMode &&
                                !appMode.isOfflineMode &&
                                availabelGooglePlayServices,
                        isOpinionTrends = featureFlags.isSmartFlowEnabled &&
                                context.resources.getBoolean(R.bool.opinion_enabled) &&
                                context.resources.getBoolean(R.bool.opinion_trends_enabled) &&
                                !appMode.isOfflineMode && availabelGooglePlayServices,
                        isSettingsToolbarEnabled = context.resources.getBoolean(R.bool.settings_toolbar_enabled),
                        isCatalogEnabled = context.resources.getString(R.string.settings_catalog_enable).toBoolean()
                )
        // isOem and isExplorer are body properties of their classes, so they are set after the
        // groups are constructed.
        appMode.isOem = context.resources.getBoolean(R.bool.hub_oem_layout)
        navigationOptions.isExplorer = context.resources.getBoolean(R.bool.hub_explorer_layout)

        //
        // Catalog settings
        //

        catalogSettings =
                CatalogSettings(
                        defaultAppPanel = context.getString(R.string.default_app_panel).toInt(),
                        booksSection = context.resources.getBoolean(R.bool.catalog_books_section),
                        usePublicationDetailsAsOrderView = context.resources.getBoolean(R.bool.use_publication_details_as_order_screen),
                        presentIssueAsExemplar = context.getString(R.string.present_issue_as_exemplar).toBoolean(),

                        nonContextualSearchEnabled = context.getString(R.string.non_contextual_search_enabled).toBoolean(),

                        /**
                         * Whether the order screen is shown for an issue that is not downloaded yet,
                         * and whether the issue may be opened directly
                         */
                        issueOpenOrderIfNotDownloaded = context.resources.getString(R.string.issue_open_order_if_not_downloaded).toBoolean(),
                        issueOpenOrderAllowDirectOpen = context.resources.getString(R.string.issue_open_order_allow_direct_open).toBoolean(),

                        updateInterval = if (appBuild.isPartnerBuild) {
                            15 * 60 * 1000 //15 minutes
                        } else {
                            24 * 60 * 60 * 1000 //24 hours
                        }
                )

        //
        // Settings option
        //

        settingsOption =
                SettingsOption(
                        isInfoEnabled = context.getString(R.string.settings_info_enable).toBoolean(),
                        isTipsEnabled = context.getString(R.string.settings_tips_enable).toBoolean(),
                        isDataStoragePathEnabled = context.getString(R.string.settings_data_storage_path_enable).toBoolean(),
                        isBackgroundUpdatesEnabled = context.getString(R.string.settings_background_updates_enable).toBoolean(),
                        isSmartZoomEnabled = context.getString(R.string.settings_smart_zoom_enable).toBoolean(),
                        isFullscreenEnabled = context.getString(R.string.settings_fullscreen_enable).toBoolean(),
                        isFullscreenHighlightsEnabled = context.getString(R.string.settings_fullscreen_highlights_enable).toBoolean(),
                        prefFeedbackEmail = context.getString(R.string.pref_feedback_email),
                        autoCleanupDefault = context.getString(R.string.settings_autocleanup_default).toInt(),
                        isPostponeSleepEnabled = context.getString(R.string.settings_postpone_sleep_enable).toBoolean(),
                        isAccountManagementEnabled = context.getString(R.string.settings_account_management_enable).toBoolean(),
                        isDeviceAccountManagementEnabled = context.getString(R.string.settings_device_account_management_enable).toBoolean(),
                        isSubscriptionManagementEnabled = context.getString(R.string.settings_subscription_management_enable).toBoolean(),
                        isRadioSupport = context.getString(R.string.radio_support).toBoolean(),
                        isLocalTTSAvailable = context.getString(R.string.settings_local_tts_available).toBoolean(),
                        isSubscriptionChangeAllowed = context.getString(R.string.settings_subscription_change_enable).toBoolean(),
                        isCreditCardManagementEnabled = context.getString(R.string.settings_creditcard_management_enable).toBoolean()
                )

        //
        // analytics settings
        //

        analyticsSettings =
                AnalyticsSettings(
                        isEnableGoogleAnalytics = context.getString(R.string.enable_google_analytics).toBoolean(),
                        googleAnalyticsWebId = context.getString(R.string.enable_google_analytics_web_id)
                )

        //
        // info settings
        //

        aboutInfoSettings =
                AboutInfoSettings(
                        facebookUrl = context.getString(R.string.facebook_url),
                        twitterUrl = context.getString(R.string.twitter_url),
                        instagramUrl = context.getString(R.string.instagram_url),
                        youtubeUrl = context.getString(R.string.youtube_url),
                        privacyPolicyUrl = context.getString(R.string.privacy_policy_url),
                        legalUrl = context.getString(R.string.terms_of_use_url)
                )

        //
        // Reading settings
        //

        readingSettings =
                ReadingSettings(
                        isAddWatermark = context.getString(R.string.enable_watermarks).toBoolean(),
                        watermarkFormat = context.getString(R.string.watermark_format),
                        isArticleToolbarPageViewButtonEnabled = context.getString(R.string.article_toolbar_pageview_button_enable).toBoolean(),
                        isArticleToolbarListenButtonEnabled = context.getString(R.string.article_toolbar_listen_button_enable).toBoolean(),
                        isArticleToolbarCopyEnabled = context.getString(R.string.article_toolbar_copy_enable).toBoolean(),
                        isArticleHashsymbolInHashtagEnabled = context.getString(R.string.article_hashsymbol_in_hashtag_enable).toBoolean(),
                        isArticleOnlineShowByLine = context.getString(R.string.article_online_show_byline).toBoolean(),
                        minArticleWidth = context.getString(R.string.min_article_length).toInt(),
                        showSimilarArticle =  context.resources.getString(R.string.show_related_articles).toBoolean(),
                        isNavigationPanelEnabled = context.getString(R.string.newspaper_navigation_panel_enabled).toBoolean() && !appMode.isSdkSimplifiedMode,
                        showBookmarkSection = context.resources.getString(R.string.article_show_bookmark_section).toBoolean(),
                        showLongTapMenuForEmptyArticle = context.resources.getString(R.string.article_show_long_tap_menu_for_empty_article).toBoolean(),
                        openArticleInSeparateViewController = context.resources.getBoolean(R.bool.article_open_in_separate_viewcontroller),
                        singleTapZoomDefault = context.getString(R.string.settings_single_tap_zoom_default).toBoolean(),
                        showSection = context.resources.getBoolean(R.bool.article_show_section),
                        channelFeedArticleAccessMode = ChannelFeedAccessMode.fromValue(context.getString(R.string.channel_feed_article_access_mode).toInt()),
                        channelFeedArticleAccessModeTrial = context.getString(R.string.newsfeed_api_enable_trial).toBoolean(),
                        localTTSDefault = context.getString(R.string.reading_localtts_default).toBoolean(),
                        isZoomInOnPageViewSwitchEnabled = context.resources.getString(R.string.settings_zoom_in_on_page_view_switch_enable).toBoolean()

                )

        // Assigned before oemBuildParams, but it reads no other group, so its place among the
        // blocks does not matter.
        publicationsHubBannersSettings =
                PublicationsHubBannersSettings(publicationsHubBannersOrder = context.getString(R.string.pubhub_banners_order))

        //
        // oem build params
        //

        oemBuildParams =
                OemBuildParams(
                        publisherChannel = context.getString(R.string.publisher_channel_id),
                        publisherPushTopicChannel = context.getString(R.string.publisher_push_topic_id),
                        homeCollectionId = context.getString(R.string.home_collection_id),
                        homeCollectionName = context.getString(R.string.home_collection_name),
                        mandatoryAuthorization = context.getString(R.string.mandatory_authentication).toBoolean(),
                        singleTitleMode = context.getString(R.string.single_title_mode).toBoolean(),
                        showFreeIcon = context.getString(R.string.show_free_icon).toBoolean(),
                        showSplashLogin = context.getString(R.string.show_login_in_splash).toBoolean(),
                        bundlesSupported = context.getString(R.string.bundles_support).toBoolean(),
                        sampleIssuesCids = context.getString(R.string.sample_issues_cids).split(",").map { it.trim().lowercase(Locale.US) },
                        useWebRegistration = context.getString(R.string.web_registration).toBoolean(),
                        hideRegister = context.getString(R.string.hide_register).toBoolean(),
                        registrationUrl = context.getString(R.string.registration_url),
                        updateAccountUrl = context.getString(R.string.web_update_account_url),
                        webUpdateSubscriptionUrl = context.getString(R.string.web_update_subscription_url),
                        selectBestFrontImage = context.getString(R.string.select_best_front).toBoolean(),
                        passwordRecoveryUrl = context.getString(R.string.password_recovery_url),
                        newsFeedApi = StartScreen.fromValue(StringUtils.toIntOrDefault(context.getString(R.string.newsfeed_api), 0)),
                        autodownloadPromptCount = context.getString(R.string.autodownload_prompt_count).toInt(),
                        autodownloadPromptDaysDelay = context.getString(R.string.autodownload_prompt_days_delay).toInt(),
                        isFreeApp = context.getString(R.string.is_free_app).toBoolean(),
                        skipLibraryHubPage = context.getString(R.string.skip_library_hub_page).toBoolean() || !featureFlags.isBookmarksEnabled,
                        onlineViewParams = OnlineViewParams(
                                context.getString(R.string.onlineview_url),
                                context.getString(R.string.onlineview_button_title),
                                try {
                                    // valueOf needs the exact, case-sensitive entry name, so
                                    // "About" works while "about" or an empty value throws and
                                    // falls through to Unknown.
                                    OnlineViewLocation.valueOf(context.getString(R.string.onlineview_location))
                                } catch (e: Exception) {
                                    OnlineViewLocation.Unknown
                                }
                        ),
                        manageDevicesUrl = context.getString(R.string.manage_devices_url),
                        showFreeIconOnboarding = context.getString(R.string.show_free_icon_onboarding).toBoolean(),
                        checkDownloadLicense = context.getString(R.string.check_download_license).toBoolean(),
                        hideAccount = context.getString(R.string.hide_account).toBoolean()

                )
        // Copies the Boolean once; a later change to featureFlags.isFavouriteEnabled does not
        // reach this field.
        oemBuildParams.favoritesEnabled = featureFlags.favoritesEnabled
        // Unlike newsFeedApi, this value gets no fallback below, so an unmatched number leaves it
        // at Unknown.
        oemBuildParams.startScreen = StartScreen.fromValue(StringUtils.toIntOrDefault(context.getString(R.string.hub_start_screen), 0))
        // Resolves an unmatched newsfeed_api number from the other OEM fields; a value that
        // matched, None included, is kept.
        oemBuildParams.let { params ->
            if (params.newsFeedApi == StartScreen.Unknown) {
                params.newsFeedApi = when {
                    // A home collection wins over a publisher channel; for example, with both ids
                    // set the result is Bookmarks.
                    params.homeCollectionId.isNotEmpty() -> StartScreen.Bookmarks
                    // Reached only when homeCollectionId is empty; with both ids empty the result
                    // is None.
                    params.publisherChannel.isNotEmpty() -> StartScreen.Channel
                    else -> StartScreen.None
                }
            }
        }

        //
        // onboarding settings
        //

        onboardingSettings =
                OnboardingSettings(
                        hubEnabled = context.resources.getBoolean(R.bool.publications_hub_enabled),
                        isOnboardingSupported = context.getString(R.string.enroll_in_onboarding).toBoolean() && !oemBuildParams.singleTitleMode,
                        interestPlaceholdersOrder = context.getString(R.string.onboarding_interest_placeholders_order).split(","),
                        publicationPlaceholdersOrder = context.getString(R.string.onboarding_publication_placeholders_order).split(",")
                ).apply { favoritesOnly = context.resources.getBoolean(R.bool.publications_hub_favorites_only) }

        //
        // experiment settings
        //

        experimentSettings = ExperimentSettings()

        // Runs last. At this point locale still holds its null initial value, so the resource
        // configuration changes only when a caller sets locale and calls applyLocale again.
        applyLocale()
    }

    fun applyLocale() {
        // Copied into a local so the null check smart-casts it.
        val locale = this.locale
        if (locale == null) {
            return
        }
        // Changes the default locale for the whole process, not only for these resources, so later
        // Locale.getDefault calls, including the one in collectDeviceInfo, see it.
        Locale.setDefault(locale)
        // A fresh Configuration that carries only the chosen locale is handed to
        // updateConfiguration, with null display metrics.
        val config = Configuration()
        config.locale = locale
        context.resources.updateConfiguration(config, null)
    }

    /**
     * Builds three JSON objects for the device, the OS and the application and stores each in
     * ClientInfo, replacing any earlier values. It reads only the context, ScreenUtils, Build
     * fields and the current default locale, so it can run before the settings groups exist.
     */
    fun collectDeviceInfo() {
        val context: Context = this.context
        val device = JsonObject()
        val size = ScreenUtils.getRealScreenSize(context)
        // The physical pixel size is divided by the screen density and truncated to whole units;
        // for example 1080x2340 pixels at density 2.625 give "411x891".
        device.addProperty("screenSize", "" + (size.x / ScreenUtils.density).toInt() + "x" + (size.y / ScreenUtils.density).toInt())
        device.addProperty("type", if (ScreenUtils.isTablet()) "tablet" else "mobile")
        device.addProperty("model", Build.MODEL)
        device.addProperty("vendor", Build.MANUFACTURER)
        // Stored as a JSON number, while the size above is a string.
        device.addProperty("devicePixelRatio", ScreenUtils.density)

        ClientInfo.deviceInfo = device

        val os = JsonObject()
        os.addProperty("name", "Android")
        os.addProperty("version", Build.VERSION.RELEASE.toString())
        // The OS object holds the fixed name and the release string of the running platform.
        ClientInfo.osInfo = os

        val application = JsonObject()
        application.addProperty("name", "native")
        val versionCode: Long
        val pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        // From Android P on, the long version code is used; older releases offer only the int
        // field, which is widened to Long.
        versionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            pInfo.longVersionCode
        else
            pInfo.versionCode.toLong()
        // The version code is sent as a string, next to the fixed majorVersion text.
        application.addProperty("version", versionCode.toString())
        application.addProperty("majorVersion", "6.3")
        // The language code goes through Language.normalizeLanguageCode before it is joined with
        // the country code.
        val language = Language.normalizeLanguageCode(Locale.getDefault().language)
        val countryAcceptLanguage = "$language-${Locale.getDefault().country}"
        // The joined tag is lower-cased; for example, language "en" with country "US" gives
        // "en-us" when normalization leaves "en" unchanged.
        application.addProperty("acceptLanguage", countryAcceptLanguage.lowercase(Locale.getDefault()))
        application.addProperty("touchSupported", true)
        ClientInfo.appInfo = application
    }

    companion object {
        /**
         * A JvmField on the companion, so Java code reads it as a static field; nothing in this
         * class assigns it.
         */
        @JvmField
        var defaultLocaleName: String? = null

        /**
         * The shared preferences file that keeps the device id and the saved affiliation.
         */
        const val databaseName = "AppSettings"
    }

    /** Set when an external sign-in answers with the prompt-login directive. */
    var directivePending: Boolean = false
}
