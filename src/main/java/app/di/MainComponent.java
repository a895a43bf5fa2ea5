/*
 * Wires the application-wide provider graph. A context provider from the app module feeds app
 * settings, device id and user settings, which feed the database helper and service manager, and
 * the service manager feeds catalog, content, connection, registration and state providers. The
 * constructor only links providers; objects are built only when get is called on a field, which
 * pulls in its dependency chain at that moment. Each provider keeps the references passed to it,
 * so a line may only use fields assigned above it. The navigator is read from the ConfigHolder at
 * call time, so the holder needs one before its dependents are first requested.
 */
package app.di;

import javax.inject.Provider;
import dagger.internal.DoubleCheck;
import dagger.internal.SetFactory;

import android.content.Context;
import app.torsatra.BaseNavigator;
import app.core.ConnectionManager;
import app.core.ConnectionManagerProvider;
import app.core.ContentSyncManager;
import app.core.ContentSyncManagerProvider;
import app.core.dialogs.DatabaseHelper;
import app.core.DatabaseHelperProvider;
import app.core.dialogs.DialogBuilderSupplier;
import app.core.dialogs.DialogFactory;
import app.core.dialogs.ServiceManager;
import app.core.ServiceManagerProvider;
import app.core.account.AccountStatus;
import app.core.account.AccountStatusProvider;
import app.account.rpc.PingChecker;
import app.account.rpc.TransportProvider;
import app.placeholder.Placeholder;
import app.analytics.tracking.AnalyticsSetFactory;
import app.analytics.tracking.AnalyticsTracker;
import app.analytics.tracking.AnalyticsTrackerFactory;
import app.analytics.tracking.CompositeTracker;
import app.core.analytics.HotzoneAnalyticsTracker;
import app.core.analytics.events.EventQueue;
import app.core.analytics.events.EventQueueProvider;
import app.core.analytics.radio.RadioDataSource;
import app.core.analytics.radio.RadioDataSourceProvider;
import app.catalog.sync.NightEditionStorage;
import app.catalog.sync.NightEditionStorageFactory;
import app.catalog.sync.NightEditionStore;
import app.catalog.sync.NightEditionStoreFactory;
import app.core.catalog.sync.CatalogFilter;
import app.core.catalog.sync.CatalogFilterProvider;
import k.a.a.a.e.catalog.CatalogLoader;
import app.core.catalog.sync.CatalogLoaderProvider;
import app.core.catalog.sync.CatalogRepository;
import app.core.catalog.sync.CatalogRepositoryProvider;
import app.core.catalog.provider.NewspaperProvider;
import app.core.catalog.sync.NewspaperProviderFactory;
import app.core.content.ContentStore;
import app.core.content.ContentStoreProvider;
import app.crashreport.CrashlyticsLogger;
import app.crashreport.CrashlyticsLoggerProvider;
import app.crashreport.ExceptionLogger;
import app.deviceid.AppSettings;
import app.core.deviceid.AppSettingsProvider;
import app.deviceid.DeviceId;
import app.core.deviceid.DeviceIdProvider;
import app.core.deviceid.DeviceInfoProvider;
import app.core.deviceid.DeviceState;
import app.core.deviceid.DeviceStateProvider;
import app.deviceid.UserSettings;
import app.core.deviceid.UserSettingsProvider;
import app.hotzone.HotzoneController;
import app.core.hotzone.HotzoneControllerProvider;
import app.library.sync.MyLibraryCatalog;
import app.core.library.ServiceProvider;
import app.service.registration.ServiceRegistrar;
import app.service.registration.ServiceRegistrarFactory;
import app.publication.favorite.sync.SyncRequest;
import app.service.state.ClientConfigHolder;
import app.service.state.ClientConfigProvider;
import app.service.state.ServiceStateManager;
import app.deeplink.DeepLinkHandler;
import app.deeplink.DeepLinkHandlerProvider;
import app.torsatra.auth.ActivityResultHandler;
import app.results.ActivityResultHandlerProvider;
import app.search2.FullTextSearchDatabase;
import app.ui.main.actions.ActionConfig;
import app.ui.main.actions.ActionConfigProvider;
import app.ui.main.actions.ActionHandler;
import app.ui.main.actions.ActionHandlerProvider;
import app.ui.main.actions.ActionNavigator;
import app.ui.main.actions.ActionNavigatorProvider;
import app.ui.main.actions.ActionRepository;
import app.ui.main.actions.ActionRepositoryProvider;
import app.ui.main.actions.ActionState;
import app.ui.main.actions.ActionStateProvider;
import app.ui.main.controller.ActionController;
import app.ui.main.controller.ActionControllerProvider;
import app.opinion.ui.PreviewSizer;
import java.util.Set;

/**
 * App-wide graph; each field is set in dependency order, and most are wrapped in DoubleCheck to cache
 * one instance.
 */
public final class MainComponent implements AppScope {
    public final Placeholder placeholder;
    public final FrameworkHolder frameworkHolder;
    public final AppModule appModule;
    /**
     * Not cached; many providers below are built on it.
     */
    public Provider<Context> contextProvider;
    /**
     * Cached PreviewSizer from ScreenInfoProvider. previewSizerProvider holds a separately cached
     * one from ContextScreenInfoProvider, so the two can be different objects.
     */
    public Provider<PreviewSizer> screenInfoProvider;
    public Provider<app.votes.VotePresenter> presenterProvider;
    public Provider<app.main.shared.core.reading.flow.repository.CommentsRepository> commentsRepository;
    public Provider<app.core.base.common.reading.flow.pages.PageFactory> pageFactory;
    public Provider<app.profile.ProfileCache> profileCacheProvider;
    public Provider<app.profile.ProfileStore> profileStoreProvider;
    public Provider<ActionState> actionStateProvider;
    public Provider<ActionConfig> actionConfigProvider;
    public Provider<PreviewSizer> previewSizerProvider;
    public Provider<AppSettings> settingsProvider;
    /**
     * Left uncached, so each get reads the ConfigHolder's current navigator.
     */
    public Provider<BaseNavigator> navigatorProvider;
    public Provider<DeviceId> deviceIdProvider;
    public Provider<UserSettings> userSettingsProvider;
    public Provider<DatabaseHelper> databaseHelperProvider;
    public Provider<ServiceManager> serviceManagerProvider;
    public Provider<ActionRepository> actionRepositoryProvider;
    public Provider<ActionNavigator> actionNavigatorProvider;
    public Provider<ActionHandler> actionHandlerProvider;
    public Provider<MyLibraryCatalog> myLibraryCatalogProvider;
    public Provider<ContentStore> contentStoreProvider;
    public Provider<DialogFactory> dialogFactoryProvider;
    public Provider<CatalogRepository> catalogRepositoryProvider;
    public Provider<CatalogFilter> catalogFilterProvider;
    public Provider<NightEditionStorage> nightEditionStorageProvider;
    public Provider<NightEditionStore> nightEditionStoreProvider;
    public Provider<NewspaperProvider> newspaperProvider;
    public Provider<CatalogLoader> catalogLoaderProvider;
    public Provider<FullTextSearchDatabase> fullTextSearchProvider;
    public Provider<PingChecker> pingCheckerProvider;
    public Provider<ConnectionManager> connectionManagerProvider;
    /**
     * A second DeviceId provider, built by DeviceInfoProvider from context and the service manager
     * rather than from settings. The hotzone controller and device state use this one.
     */
    public Provider<DeviceId> deviceInfoProvider;
    public Provider<HotzoneController> hotzoneControllerProvider;
    public Provider<HotzoneAnalyticsTracker> hotzoneTrackerProvider;
    /**
     * Raw tracker collection from the app module.
     */
    public Provider<Set<AnalyticsTracker>> analyticsTrackerSetProvider;
    /**
     * Dagger SetFactory over the collection above; it feeds the composite tracker.
     */
    public Provider<Set<AnalyticsTracker>> trackerSetFactory;
    public Provider<CompositeTracker> compositeTrackerProvider;
    public Provider<CrashlyticsLogger> crashlyticsLoggerProvider;
    public Provider<ExceptionLogger> exceptionLoggerProvider;
    public Provider<EventQueue> eventQueueProvider;
    public Provider<AccountStatus> accountStatusProvider;
    public Provider<RadioDataSource> radioDataSourceProvider;
    public Provider<ContentSyncManager> contentSyncManagerProvider;
    public Provider<ActivityResultHandler> activityResultHandlerProvider;
    public Provider<ActionController> actionControllerProvider;
    public Provider<SyncRequest> syncRequestProvider;
    public Provider<ServiceRegistrar> serviceRegistrarProvider;
    public Provider<ServiceStateManager> serviceStateManagerProvider;
    public Provider<ClientConfigHolder> clientConfigHolderProvider;
    public Provider<DeviceState> deviceStateProvider;
    public Provider<DeepLinkHandler> deepLinkHandlerProvider;

    /**
     * screenInfoFactory is shared by two sizer providers below. configHolder is only read later,
     * through ConfigProvider.
     */
    public MainComponent(
            AppModule appModule,
            Placeholder placeholder,
            ConfigHolder configHolder,
            FrameworkHolder frameworkHolder,
            ScreenInfoFactory screenInfoFactory,
            MainComponent$Builder builder) {
        this.frameworkHolder = frameworkHolder;
        this.appModule = appModule;
        this.placeholder = placeholder;
        this.contextProvider = new ContextModule(appModule);
        // Wrapping caches the first sizer, so the screen size is read once for this component.
        Provider screenInfo = new ScreenInfoProvider(screenInfoFactory, this.contextProvider);
        this.screenInfoProvider = !(screenInfo instanceof DoubleCheck) ? DoubleCheck.provider(screenInfo) : screenInfo;
        // The constructor reference serves as a Provider. DoubleCheck makes the constructor run on
        // the first get only, and the next lines follow the same pattern.
        this.presenterProvider = DoubleCheck.provider(app.votes.VotePresenter::new);
        this.commentsRepository = DoubleCheck.provider(app.main.shared.core.reading.flow.repository.CommentsRepository::new);
        this.pageFactory = DoubleCheck.provider(app.core.base.common.reading.flow.pages.PageFactory::new);
        // The lambda reads the contextProvider field when it is first called, not now, and the
        // wrapper keeps that one ProfileCache.
        this.profileCacheProvider = DoubleCheck.provider(() -> new app.profile.ProfileCache(contextProvider.get()));
        this.profileStoreProvider = DoubleCheck.provider(app.profile.ProfileStore::new);
        // The shared InstanceHolder provider is wrapped so that this component caches the first
        // value it returns. The same pattern repeats for the other InstanceHolder and
        // SingletonHolder providers below.
        Provider actionState = ActionStateProvider.InstanceHolder.INSTANCE;
        this.actionStateProvider = !(actionState instanceof DoubleCheck) ? DoubleCheck.provider(actionState) : actionState;
        Provider actionConfig = ActionConfigProvider.InstanceHolder.INSTANCE;
        this.actionConfigProvider = !(actionConfig instanceof DoubleCheck) ? DoubleCheck.provider(actionConfig) : actionConfig;
        Provider contextScreenInfo = new ContextScreenInfoProvider(screenInfoFactory, this.contextProvider);
        this.previewSizerProvider = !(contextScreenInfo instanceof DoubleCheck) ? DoubleCheck.provider(contextScreenInfo) : contextScreenInfo;
        // Settings are the root of the device identity chain, so they are cached before deviceId
        // and userSettings take the wrapped provider.
        Provider settings = new AppSettingsProvider(this.contextProvider);
        if (!(settings instanceof DoubleCheck)) {
            settings = DoubleCheck.provider(settings);
        }
        this.settingsProvider = settings;
        // Reads configHolder on every get and throws if it holds no navigator yet. User settings
        // and the deep link handler receive this provider.
        this.navigatorProvider = new ConfigProvider(configHolder);
        Provider deviceId = new DeviceIdProvider(this.contextProvider, settings);
        if (!(deviceId instanceof DoubleCheck)) {
            deviceId = DoubleCheck.provider(deviceId);
        }
        this.deviceIdProvider = deviceId;
        // Takes the cached deviceId local, the same object stored in deviceIdProvider. Settings,
        // navigator and deviceId must all be assigned above this line.
        Provider userSettings = new UserSettingsProvider(this.contextProvider, this.settingsProvider, this.navigatorProvider, deviceId);
        if (!(userSettings instanceof DoubleCheck)) {
            userSettings = DoubleCheck.provider(userSettings);
        }
        this.userSettingsProvider = userSettings;
        // The database helper depends on user settings, device id and settings; reordering these
        // lines would pass null providers.
        Provider databaseHelper = new DatabaseHelperProvider(this.contextProvider, userSettings, this.deviceIdProvider, this.settingsProvider);
        if (!(databaseHelper instanceof DoubleCheck)) {
            databaseHelper = DoubleCheck.provider(databaseHelper);
        }
        this.databaseHelperProvider = databaseHelper;
        // The cached service manager is the hub that many later providers take: action repository,
        // library catalog, content store, newspaper, connection manager, device info, registrar,
        // state manager and client config.
        Provider serviceManager = new ServiceManagerProvider(this.contextProvider, databaseHelper, this.deviceIdProvider, this.settingsProvider);
        if (!(serviceManager instanceof DoubleCheck)) {
            serviceManager = DoubleCheck.provider(serviceManager);
        }
        this.serviceManagerProvider = serviceManager;
        // The action repository captures the service manager local, the same cached object as
        // serviceManagerProvider.
        Provider actionRepository = new ActionRepositoryProvider(serviceManager);
        this.actionRepositoryProvider = !(actionRepository instanceof DoubleCheck) ? DoubleCheck.provider(actionRepository) : actionRepository;
        // The action navigator and handler come from shared holders. The handler's cached value
        // later feeds the action controller.
        Provider actionNavigator = ActionNavigatorProvider.InstanceHolder.INSTANCE;
        this.actionNavigatorProvider = !(actionNavigator instanceof DoubleCheck) ? DoubleCheck.provider(actionNavigator) : actionNavigator;
        Provider actionHandler = ActionHandlerProvider.InstanceHolder.INSTANCE;
        this.actionHandlerProvider = !(actionHandler instanceof DoubleCheck) ? DoubleCheck.provider(actionHandler) : actionHandler;
        // ServiceProvider builds the library catalog from the service manager; the deep link
        // handler at the end receives it.
        Provider myLibraryCatalog = new ServiceProvider(this.serviceManagerProvider);
        this.myLibraryCatalogProvider = !(myLibraryCatalog instanceof DoubleCheck) ? DoubleCheck.provider(myLibraryCatalog) : myLibraryCatalog;
        // The content store takes context, the cached device id and the service manager.
        Provider contentStore = new ContentStoreProvider(this.contextProvider, this.deviceIdProvider, this.serviceManagerProvider);
        this.contentStoreProvider = !(contentStore instanceof DoubleCheck) ? DoubleCheck.provider(contentStore) : contentStore;
        // The dialog factory is cached here and later handed to the hotzone controller.
        Provider dialogFactory = DialogBuilderSupplier.SingletonHolder.INSTANCE;
        this.dialogFactoryProvider = !(dialogFactory instanceof DoubleCheck) ? DoubleCheck.provider(dialogFactory) : dialogFactory;
        // The catalog repository, filter and loader each come from a shared holder and are cached
        // per component.
        Provider catalogRepository = CatalogRepositoryProvider.InstanceHolder.INSTANCE;
        this.catalogRepositoryProvider = !(catalogRepository instanceof DoubleCheck) ? DoubleCheck.provider(catalogRepository) : catalogRepository;
        Provider catalogFilter = CatalogFilterProvider.InstanceHolder.INSTANCE;
        this.catalogFilterProvider = !(catalogFilter instanceof DoubleCheck) ? DoubleCheck.provider(catalogFilter) : catalogFilter;
        // The storage is not cached here; only the night edition store built on it is.
        this.nightEditionStorageProvider = new NightEditionStorageFactory(this.contextProvider);
        Provider nightEditionStore = new NightEditionStoreFactory(this.nightEditionStorageProvider);
        if (!(nightEditionStore instanceof DoubleCheck)) {
            nightEditionStore = DoubleCheck.provider(nightEditionStore);
        }
        this.nightEditionStoreProvider = nightEditionStore;
        // The newspaper provider receives the cached night edition store local, the service
        // manager and settings.
        Provider newspaper = new NewspaperProviderFactory(this.serviceManagerProvider, nightEditionStore, this.settingsProvider);
        this.newspaperProvider = !(newspaper instanceof DoubleCheck) ? DoubleCheck.provider(newspaper) : newspaper;
        Provider catalogLoader = CatalogLoaderProvider.InstanceHolder.INSTANCE;
        this.catalogLoaderProvider = !(catalogLoader instanceof DoubleCheck) ? DoubleCheck.provider(catalogLoader) : catalogLoader;
        // StorageListAdapter yields the full text search database from the app module and the
        // cached database helper.
        Provider fullTextSearch = new StorageListAdapter(appModule, this.databaseHelperProvider);
        this.fullTextSearchProvider = !(fullTextSearch instanceof DoubleCheck) ? DoubleCheck.provider(fullTextSearch) : fullTextSearch;
        // The ping checker is cached before the connection manager captures it.
        Provider pingChecker = new TransportProvider(this.settingsProvider);
        if (!(pingChecker instanceof DoubleCheck)) {
            pingChecker = DoubleCheck.provider(pingChecker);
        }
        this.pingCheckerProvider = pingChecker;
        Provider connectionManager = new ConnectionManagerProvider(pingChecker, this.serviceManagerProvider);
        this.connectionManagerProvider = !(connectionManager instanceof DoubleCheck) ? DoubleCheck.provider(connectionManager) : connectionManager;
        // Kept as a DeviceInfoProvider variable, then passed through the same DoubleCheck test as
        // the others. The cached result feeds the hotzone controller and device state.
        DeviceInfoProvider deviceInfoFactory = new DeviceInfoProvider(this.contextProvider, this.serviceManagerProvider);
        Provider deviceInfo;
        if ((Object) deviceInfoFactory instanceof DoubleCheck) {
            deviceInfo = deviceInfoFactory;
        } else {
            deviceInfo = DoubleCheck.provider(deviceInfoFactory);
        }
        this.deviceInfoProvider = deviceInfo;
        // The hotzone controller needs six providers, all assigned above; deviceInfo here is the
        // cached wrapper.
        Provider hotzoneController = new HotzoneControllerProvider(
                this.contextProvider,
                this.connectionManagerProvider,
                this.settingsProvider,
                this.userSettingsProvider,
                this.dialogFactoryProvider,
                deviceInfo);
        if (!(hotzoneController instanceof DoubleCheck)) {
            hotzoneController = DoubleCheck.provider(hotzoneController);
        }
        this.hotzoneControllerProvider = hotzoneController;
        // Analytics chain: the cached hotzone controller feeds one tracker, the app module turns
        // it into a tracker collection, SetFactory merges that collection, and AnalyticsSetFactory
        // builds one cached composite tracker. Of these four, only the composite is cached.
        this.hotzoneTrackerProvider = new AnalyticsTrackerFactory(hotzoneController);
        this.analyticsTrackerSetProvider = new TrackerSetProvider(appModule, this.hotzoneTrackerProvider);
        // builder(0, 1) means no single-element providers and one collection provider. The set
        // therefore holds whatever that collection gives, for example one tracker if it returns
        // just the hotzone tracker.
        this.trackerSetFactory = SetFactory.<AnalyticsTracker>builder(0, 1)
                .addCollectionProvider(this.analyticsTrackerSetProvider).build();
        Provider compositeTracker = new AnalyticsSetFactory(this.trackerSetFactory);
        this.compositeTrackerProvider = !(compositeTracker instanceof DoubleCheck) ? DoubleCheck.provider(compositeTracker) : compositeTracker;
        // The crashlytics logger is cached, then UiFlags builds the exception logger from the app
        // module and that logger.
        Provider crashlyticsLogger = CrashlyticsLoggerProvider.InstanceHolder.INSTANCE;
        if (!(crashlyticsLogger instanceof DoubleCheck)) {
            crashlyticsLogger = DoubleCheck.provider(crashlyticsLogger);
        }
        this.crashlyticsLoggerProvider = crashlyticsLogger;
        Provider exceptionLogger = new UiFlags(appModule, crashlyticsLogger);
        this.exceptionLoggerProvider = !(exceptionLogger instanceof DoubleCheck) ? DoubleCheck.provider(exceptionLogger) : exceptionLogger;
        // The event queue needs only context and is cached on first get.
        Provider eventQueue = new EventQueueProvider(this.contextProvider);
        this.eventQueueProvider = !(eventQueue instanceof DoubleCheck) ? DoubleCheck.provider(eventQueue) : eventQueue;
        // Account status is not cached; the radio data source built on it is.
        this.accountStatusProvider = new AccountStatusProvider(this.connectionManagerProvider);
        Provider radioDataSource = new RadioDataSourceProvider(this.accountStatusProvider);
        this.radioDataSourceProvider = !(radioDataSource instanceof DoubleCheck) ? DoubleCheck.provider(radioDataSource) : radioDataSource;
        // Content sync takes the cached connection manager, hotzone controller and settings, so it
        // shares their instances with the rest of the graph.
        Provider contentSyncManager = new ContentSyncManagerProvider(
                this.connectionManagerProvider, this.hotzoneControllerProvider, this.settingsProvider);
        this.contentSyncManagerProvider = !(contentSyncManager instanceof DoubleCheck) ? DoubleCheck.provider(contentSyncManager) : contentSyncManager;
        // The activity result handler follows the shared holder pattern.
        Provider activityResultHandler = ActivityResultHandlerProvider.InstanceHolder.INSTANCE;
        this.activityResultHandlerProvider = !(activityResultHandler instanceof DoubleCheck) ? DoubleCheck.provider(activityResultHandler) : activityResultHandler;
        // The action controller captures the cached action handler, so both share one handler
        // object.
        Provider actionController = new ActionControllerProvider(this.actionHandlerProvider);
        this.actionControllerProvider = !(actionController instanceof DoubleCheck) ? DoubleCheck.provider(actionController) : actionController;
        // The sync request from the app module is not cached. The cached service registrar
        // captures it together with user settings, device id and the service manager.
        this.syncRequestProvider = new SyncRequestProvider(appModule);
        Provider serviceRegistrar = new ServiceRegistrarFactory(
                this.userSettingsProvider, this.deviceIdProvider, this.serviceManagerProvider, this.syncRequestProvider);
        this.serviceRegistrarProvider = !(serviceRegistrar instanceof DoubleCheck) ? DoubleCheck.provider(serviceRegistrar) : serviceRegistrar;
        // The service state manager and client config both build on context and the service
        // manager.
        Provider serviceStateManager = new ServiceStateManagerProvider(appModule, this.contextProvider, this.serviceManagerProvider);
        this.serviceStateManagerProvider = !(serviceStateManager instanceof DoubleCheck) ? DoubleCheck.provider(serviceStateManager) : serviceStateManager;
        Provider clientConfig = new ClientConfigProvider(this.contextProvider, this.serviceManagerProvider);
        this.clientConfigHolderProvider = !(clientConfig instanceof DoubleCheck) ? DoubleCheck.provider(clientConfig) : clientConfig;
        // Device state reads the deviceInfoProvider field, the DeviceInfoProvider-based identity,
        // not deviceIdProvider.
        Provider deviceState = new DeviceStateProvider(this.contextProvider, this.settingsProvider, this.deviceInfoProvider);
        this.deviceStateProvider = !(deviceState instanceof DoubleCheck) ? DoubleCheck.provider(deviceState) : deviceState;
        // This is the last step and is not cached. The deep link handler captures settings, the
        // live navigator provider and the library catalog, so it must come after all three.
        this.deepLinkHandlerProvider = new DeepLinkHandlerProvider(
                this.settingsProvider, this.navigatorProvider, this.myLibraryCatalogProvider);
    }
}
