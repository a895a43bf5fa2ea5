package app.di;

import android.content.Context;

import app.catalog.sync.dao.CategoryNewspaperDao;
import app.catalog.sync.db.SectionStore;
import app.core.catalog.provider.NewspaperProvider;
import app.core.dialogs.storage.issues.IssueStore;
import app.hotzone.HotzoneController;
import app.news.mobile.android.data.config.AppConfiguration;
import app.core.dialogs.DatabaseHelper;
import app.core.dialogs.ServiceManager;
import app.deviceid.AppSettings;
import app.deviceid.DeviceId;
import app.deviceid.UserSettings;
import app.download.ClientCallback;
import app.video.AppIdentity;

/**
 * Creates and holds the app's singletons. Made once at start by {@code create}; everything else
 * reads it through {@link #getInstance()}.
 */
public final class ServiceLocator {

    public static ServiceLocator instance;
    /** The same locator, under the name some callers read it by. */
    public static ServiceLocator AppContext;

    public final Context context;
    /** Makes the actions of a page's dynamic media items read back from the layout cache (PagesEndListener). */
    public final app.issue.parse.ActionFactory actionFactory = new app.issue.parse.ActionFactory();
    public final AppModule appModule;
    public final AppSettings appSettings;
    public final UserSettings userSettings;
    public final DatabaseHelper databaseHelper;
    public final ServiceManager serviceManager;
    public final FrameworkHolder frameworkHolder;
    /** UI flags the readers follow (highlighting, translation on or off). */
    public final app.reading.actions.HighlightsState uiFlags = new app.reading.actions.HighlightsState();
    /** Made on first use, since reading the device ids is slow. */
    public DeviceId deviceInfo;
    /** The app's MainComponent, set by the app's start once it is built. */
    public Object mainComponent;
    /** The users' social profiles, one subject a user; the app's start sets it. */
    public app.service.state.UserStateRegistry userRepository;
    /** The catalog's bundles; the app's start sets it. */
    public app.catalog.sync.bundles.BundleRepository bundleRepository;
    /** Each service's subscription state. */
    public final app.service.state.ServiceStateManager subscriptionRepository;

    /** What a purchase reports to: the subscription states, so that the buyer's is loaded again. */
    public app.service.state.ServiceStateManager getBillingController() {
        return subscriptionRepository;
    }

    public final app.catalog.sync.Favorites favorites = new app.catalog.sync.Favorites();
    /** What a sign-in carries over from the previous account to the new one: its favorites, and what the app's start adds (its onboarding choices). */
    public final java.util.List<app.publication.favorite.sync.FavoriteSync> accountSettingsMigrations = new java.util.ArrayList<>(java.util.Collections.singletonList(
            new app.publication.favorite.sync.PublicationFavoriteSync(app.publication.favorite.sync.ConflictPolicy.Merge)));

    private ServiceLocator(Context context, FrameworkHolder frameworkHolder) {
        this.context = context;
        this.frameworkHolder = frameworkHolder;
        this.appModule = new AppModule(context);
        this.appSettings = new AppSettings(context);
        // the edition's catalogue settings that the app's configuration carries under its own names
        configuration.books.enabled = appSettings.getCatalogSettings().getBooksSection();
        configuration.newOrderConfig.useAlternativeFlow = appSettings.getCatalogSettings().getUsePublicationDetailsAsOrderView();
        this.userSettings = new UserSettings(context);
        this.databaseHelper = new DatabaseHelper(context);
        this.serviceManager = new ServiceManager(context, databaseHelper);
        this.subscriptionRepository = new app.service.state.ServiceStateManager(context, serviceManager);
        this.appIdentity = new AppIdentity(context);
    }

    /**
     * Creates the app's singletons; the app's start calls it once, before anything reads them.
     */
    public static ServiceLocator create(Context context, FrameworkHolder frameworkHolder) {
        instance = AppContext = new ServiceLocator(context, frameworkHolder);
        return instance;
    }

    public static ServiceLocator getInstance() {
        return instance;
    }

    /** Switches turned on while the app runs. */
    public final app.core.FeatureFlags flags = new app.core.FeatureFlags(uiFlags.enabled);

    private app.core.analytics.reading.ReadingStatsManager readingStats;
    private final app.core.analytics.profile.AnalyticProfileStore analyticProfiles = new app.core.analytics.profile.AnalyticProfileStore();

    /** The article page's reading-stats batches kept while offline. */
    public synchronized app.core.analytics.reading.ReadingStatsManager readingStats() {
        if (readingStats == null) {
            readingStats = new app.core.analytics.reading.ReadingStatsManager(context);
        }
        return readingStats;
    }

    /** The analytic profiles the article page reports to. */
    public app.core.analytics.profile.AnalyticProfileStore analyticProfiles() {
        return analyticProfiles;
    }

    public AppSettings.ReadingSettings getReaderSettings() {
        return appSettings.getReadingSettings();
    }

    public AppSettings getAppSettings() {
        return appSettings;
    }

    public AppSettings getSettings() {
        return appSettings;
    }

    public final app.news.core.main.model.ConnectivitySettings connectivitySettings = new app.news.core.main.model.ConnectivitySettings();

    public app.news.core.main.model.ConnectivitySettings getConnectivitySettings() {
        return connectivitySettings;
    }

    public app.news.core.main.model.analytics.reading.ReadingRepository readingRepository;

    public synchronized app.news.core.main.model.analytics.reading.ReadingRepository getReadingRepository() {
        if (readingRepository == null) {
            readingRepository = new app.news.core.main.model.analytics.reading.ReadingRepository();
        }
        return readingRepository;
    }

    /** The settings as the page view reads them. */
    public app.news.core.main.model.settings.AppSettings getPageViewSettings() {
        return new app.news.core.main.model.settings.AppSettings(appSettings);
    }

    public AppSettings.DeviceSettings getDeviceSettings() {
        return appSettings.device;
    }

    public UserSettings getUserSettings() {
        return userSettings;
    }

    public AppSettings appSettings() {
        return appSettings;
    }

    public UserSettings userSettings() {
        return userSettings;
    }

    private AppData appData;

    public synchronized AppData getAppData() {
        if (appData == null) {
            appData = new AppData(context);
        }
        return appData;
    }

    public app.article.loader.ArticleLoader getArticleLoader() {
        return app.article.loader.ArticleLoader.INSTANCE;
    }

    public ServiceManager getServiceManager() {
        return serviceManager;
    }

    /** The services (ServiceNameUpdater's name for the service manager). */
    public ServiceManager getServices() {
        return serviceManager;
    }

    public DeviceId getDeviceInfo() {
        if (deviceInfo == null) {
            deviceInfo = new DeviceId(context, appSettings);
        }
        return deviceInfo;
    }

    /** The sign-in providers, by provider id; the app's start registers them. */
    public final app.torsatra.auth.ActivityResultHandler authProviderRegistry = new app.torsatra.auth.ActivityResultHandler();

    /** The same registry, as the start flow names it (started before the sign-in landing shows). */
    public final app.torsatra.auth.ActivityResultHandler authManager = authProviderRegistry;

    public app.torsatra.auth.ActivityResultHandler accessManager() {
        return authProviderRegistry;
    }

    public final AppConfiguration configuration = new AppConfiguration();

    public AppConfiguration getAppConfiguration() {
        return configuration;
    }

    public AppConfiguration getConfiguration() {
        return configuration;
    }

    /** The services' reachability (serviceListUpdates). */
    public app.core.dialogs.AppSettings getServiceReachability() {
        return serviceListUpdates();
    }

    public AppConfiguration getConfig() {
        return configuration;
    }

    private final HotzoneController hotzoneController = new HotzoneController();

    public HotzoneController getHotzoneController() {
        return hotzoneController;
    }

    private final NewspaperProvider newspaperProvider = new NewspaperProvider();

    /** The catalog's queries (newspapers, regions ...): the newspaper provider. */
    public NewspaperProvider getCatalogProvider() {
        return newspaperProvider;
    }

    public NewspaperProvider getNewspaperProvider() {
        return newspaperProvider;
    }

    /** The catalog's publications, as the publication screens read them. */
    public NewspaperProvider getPublicationService() {
        return newspaperProvider;
    }

    private final IssueStore issueStore = new IssueStore();

    public IssueStore getIssueStore() {
        return issueStore;
    }

    private final SectionStore sectionStore = new SectionStore();

    public SectionStore getSectionStore() {
        return sectionStore;
    }

    private final CategoryNewspaperDao categoryNewspaperDao = new CategoryNewspaperDao();

    public CategoryNewspaperDao getCategoryNewspaperDao() {
        return categoryNewspaperDao;
    }

    /** Starts and stops library downloads; the app's start sets it. */
    public ClientCallback downloadServiceClient;

    /**
     * Records errors that are handled and not rethrown. The crash reporter (Firebase Crashlytics)
     * is not served here, so they are printed.
     */
    public app.crashreport.ExceptionLogger errorLogger = Throwable::printStackTrace;

    /** The signed-in accounts are the services the service manager holds. */
    public ServiceManager getAccountManager() {
        return serviceManager;
    }

    /** The app's package and signing certificate, sent to APIs whose keys are restricted to them. */
    public final AppIdentity appIdentity;
    private app.library.sync.MyLibraryCatalog library;

    /** The library's issues, made on first use. */
    public synchronized app.library.sync.MyLibraryCatalog getLibrary() {
        if (library == null) {
            library = new app.library.sync.MyLibraryCatalog(serviceManager);
        }
        return library;
    }

    private final app.core.analytics.radio.RadioDataSource radioDataSource = new app.core.analytics.radio.RadioDataSource();

    /** What the radio reads aloud, one for the app. */
    public app.core.analytics.radio.RadioDataSource getRadioDataSource() {
        return radioDataSource;
    }

    /** The user's settings as they change; made on first use. */
    public final javax.inject.Provider<app.deviceid.SettingsObserver> settingsObserver =
            dagger.internal.DoubleCheck.provider(() -> new app.deviceid.SettingsObserver(getUserSettings()));
    private app.client.base.main.core.info.GeneralInfo generalInfo;

    /** The installed app's version, read on first use. */
    public synchronized app.client.base.main.core.info.GeneralInfo getGeneralInfo() {
        if (generalInfo == null) {
            generalInfo = new app.client.base.main.core.info.GeneralInfo(context);
        }
        return generalInfo;
    }

    /** The app's start sets these. */
    public app.issue.parse.ServiceInfoHolder serviceInfoHolder;
    /** Adds the app's details to the links that web pages open: the web store build's own, else the link unchanged. */
    public app.article.share.RichMediaLinkExtender webLinkExtender = new app.article.share.IdentityLinkExtender();
    /**
     * The feed delegate the flows are built with, which makes the view holders of the article previews (a collection's
     * latest stories); the app's start sets it as flowSettings.
     */
    public app.article.card.FeedHolderFactory appServices = new app.article.card.FeedHolderFactory();

    public app.article.card.FeedHolderFactory getFlowSettings() {
        return appServices;
    }

    public void setFlowSettings(app.article.card.FeedHolderFactory flowSettings) {
        appServices = flowSettings;
    }

    /** The session the user reads in: its current service (getService). */
    public ServiceManager getSession() {
        return serviceManager;
    }

    /** Tells how many titles a service's catalog holds (NewspaperProvider.getStatus). */
    public app.core.catalog.provider.NewspaperProvider getStatusProvider() {
        return getNewspaperProvider();
    }

    public app.article.share.RichMediaLinkExtender getExtender() {
        return webLinkExtender;
    }

    /** The modules the app's start builds its components from: the app module, the data layer, the analytics module. */
    public AppModule getCoreModule() {
        return appModule;
    }

    public DatabaseHelper getDataModule() {
        return databaseHelper;
    }

    public final app.articles.feed.AnalyticsModule adsModule = new app.articles.feed.AnalyticsModule();

    /** The services: re-read for updates, and made current when a status answer names one. */
    public ServiceManager getServiceUpdates() {
        return serviceManager;
    }

    public ServiceManager getServiceTracker() {
        return serviceManager;
    }

    /** The look the app shows: that of the service chosen last. */
    public final Appearance appearance = new Appearance();

    public final class Appearance {
        public long getServiceId() {
            com.evsanor.pressreader.android.core.Service service = serviceManager.getCurrentService();
            return service != null ? service.id : 0;
        }
    }

    /** The newspaper lookups of the collection screens (getNewspapers). */
    public final NewspaperProvider servicePromise = newspaperProvider;

    /** Publishers' channels of collections, kept for a while between screens. */
    public final app.account.rpc.PublicationChannelRepository publicationChannelRepository = new app.account.rpc.PublicationChannelRepository();

    /** The activity the shown screen was last attached to. */
    public final ActivityTracker activityTracker = new ActivityTracker();

    /** The sign-in providers, under the name the sign-in screens read them by. */
    public final app.torsatra.auth.ActivityResultHandler activityResultHandler = authProviderRegistry;

    public app.torsatra.auth.ActivityResultHandler activityResultHandler() {
        return authProviderRegistry;
    }

    public app.torsatra.auth.ActivityResultHandler getResultHandler() {
        return authProviderRegistry;
    }

    public DeviceId getDeviceId() {
        return getDeviceInfo();
    }

    /** The app's database, under the name the library screens read it by. */
    public DatabaseHelper getDatabase() {
        return databaseHelper;
    }

    /** The library's issues, under the name the library screens read them by. */
    public app.library.sync.MyLibraryCatalog getMyLibraryCatalog() {
        return getLibrary();
    }

    /** The issues kept for reading offline: the library. */
    public app.library.sync.MyLibraryCatalog getOfflineStore() {
        return getLibrary();
    }

    /** The app's dialogs: the same factory as getDialogFactory. */
    public app.core.dialogs.DialogFactory getDialogs() {
        return getDialogFactory();
    }

    public final app.library.sync.SearchIndexManager searchIndexManager = new app.library.sync.SearchIndexManager();

    /** The downloaded issues' search indexes, built by the issue downloads. */
    public app.library.sync.SearchIndexManager getSearchIndexManager() {
        return searchIndexManager;
    }

    /** The app's trackers, under the name the start's screens read them by. */
    public app.analytics.tracking.CompositeTracker getCompositeTracker() {
        return analyticsTracker;
    }

    /** An order of one issue, run from the given activity. */
    public app.core.dialogs.OrderHelper createOrderHelper(android.app.Activity activity) {
        return new app.core.dialogs.OrderHelper(activity, newspaperProvider, null, appSettings, getLibrary(),
                getNavigator(), getDialogFactory(), analyticsTracker, this::getIssueStore, () -> authProviderRegistry);
    }

    /** The order of one issue from the payment screens, run by an order helper of the activity. */
    public app.mylibrary.CollectionArgs newCollectionArgs(android.app.Activity activity) {
        return new app.mylibrary.CollectionArgs(createOrderHelper(activity));
    }

    public app.mylibrary.CollectionArgs createPurchaseManager(android.app.Activity activity) {
        return newCollectionArgs(activity);
    }

    /** The app's start sets the navigator it picks for the configuration. */
    public final NavigatorHolder navigatorHolder = new NavigatorHolder();
    private final app.core.dialogs.DialogFactory dialogFactory = new app.core.dialogs.DialogFactory();

    public app.torsatra.BaseNavigator getNavigator() {
        return navigatorHolder.navigator;
    }

    /** The navigator, as the publication screens read it. */
    public app.torsatra.BaseNavigator navigator() {
        return navigatorHolder.navigator;
    }

    public app.torsatra.BaseNavigator getPageController() {
        return navigatorHolder.navigator;
    }

    /** What creates the sign-in presenters: the navigator. */
    public app.torsatra.BaseNavigator getAuthorizationComponent() {
        return navigatorHolder.navigator;
    }

    public app.core.dialogs.DialogFactory getDialogFactory() {
        return dialogFactory;
    }

    public app.core.dialogs.DialogFactory dialogFactory() {
        return dialogFactory;
    }

    private app.service.registration.ServiceRegistrar serviceRegistrar;

    /** Registers and signs in services; made on first use. */
    public synchronized app.service.registration.ServiceRegistrar getServiceRegistrar() {
        if (serviceRegistrar == null) {
            serviceRegistrar = new app.service.registration.ServiceRegistrar(userSettings, getDeviceInfo(), serviceManager,
                    new app.publication.favorite.sync.SyncRequest());
        }
        return serviceRegistrar;
    }

    public static final class NavigatorHolder {
        public app.torsatra.BaseNavigator navigator;
    }

    /** The trackers the app reports to; the app's start sets it from its component. */
    public app.analytics.tracking.CompositeTracker analyticsTracker;
    private app.search2.FullTextSearchDatabase fullTextSearchDatabase;

    /** The full-text index of the downloaded issues, made on first use. */
    public synchronized app.search2.FullTextSearchDatabase getFullTextSearchDatabase() {
        if (fullTextSearchDatabase == null) {
            fullTextSearchDatabase = new app.search2.FullTextSearchDatabase(databaseHelper);
        }
        return fullTextSearchDatabase;
    }

    /** The screens read the app's trackers (analyticsTracker, set by the app's start) under these names. */
    public app.analytics.tracking.CompositeTracker getTracker() {
        return analyticsTracker;
    }

    public app.analytics.tracking.CompositeTracker getHelpManager() {
        return analyticsTracker;
    }

    private app.core.dialogs.AppSettings serviceReachability;

    /** The services as their reachability is checked; the accounts screen follows it. Made on first use. */
    public synchronized app.core.dialogs.AppSettings serviceListUpdates() {
        if (serviceReachability == null) {
            serviceReachability = new app.core.dialogs.AppSettings(new app.account.rpc.PingChecker(appSettings), serviceManager);
        }
        return serviceReachability;
    }
}
