package app.di;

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
import app.core.catalog.sync.CatalogLoader;
import app.core.catalog.sync.CatalogLoaderProvider;
import app.core.catalog.sync.CatalogRepository;
import app.core.catalog.sync.CatalogRepositoryProvider;
import app.core.catalog.sync.NewspaperProvider;
import app.core.catalog.sync.NewspaperProviderFactory;
import app.core.content.ContentStore;
import app.core.content.ContentStoreProvider;
import app.crashreport.CrashlyticsLogger;
import app.crashreport.CrashlyticsLoggerProvider;
import app.crashreport.ExceptionLogger;
import app.core.deviceid.AppSettings;
import app.core.deviceid.AppSettingsProvider;
import app.deviceid.DeviceId;
import app.core.deviceid.DeviceIdProvider;
import app.core.deviceid.DeviceInfo;
import app.core.deviceid.DeviceInfoProvider;
import app.core.deviceid.DeviceState;
import app.core.deviceid.DeviceStateProvider;
import app.deviceid.UserSettings;
import app.core.deviceid.UserSettingsProvider;
import app.core.hotzone.HotzoneController;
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
import app.results.ActivityResultHandler;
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * App-wide graph; each field is set in dependency order, and most are wrapped in l1.b.b to cache
 * one instance.
 */
public final class MainComponent implements AppScope {
    public final Placeholder placeholder;
    public final FrameworkHolder frameworkHolder;
    public final AppModule module;
    public o1.a.a<Context> contextProvider;
    public o1.a.a<PreviewSizer> screenInfoProvider;
    public o1.a.a<ActionState> actionStateProvider;
    public o1.a.a<ActionConfig> actionConfigProvider;
    public o1.a.a<PreviewSizer> contextScreenInfoProvider;
    public o1.a.a<AppSettings> settingsProvider;
    public o1.a.a<BaseNavigator> navigatorProvider;
    public o1.a.a<DeviceId> deviceIdProvider;
    public o1.a.a<UserSettings> userSettingsProvider;
    public o1.a.a<DatabaseHelper> databaseHelperProvider;
    public o1.a.a<ServiceManager> serviceManagerProvider;
    public o1.a.a<ActionRepository> actionRepositoryProvider;
    public o1.a.a<ActionNavigator> actionNavigatorProvider;
    public o1.a.a<ActionHandler> actionHandlerProvider;
    public o1.a.a<MyLibraryCatalog> myLibraryCatalogProvider;
    public o1.a.a<ContentStore> contentStoreProvider;
    public o1.a.a<DialogFactory> dialogFactoryProvider;
    public o1.a.a<CatalogRepository> catalogRepositoryProvider;
    public o1.a.a<CatalogFilter> catalogFilterProvider;
    public o1.a.a<NightEditionStorage> nightEditionStorageProvider;
    public o1.a.a<NightEditionStore> nightEditionStoreProvider;
    public o1.a.a<NewspaperProvider> newspaperProvider;
    public o1.a.a<CatalogLoader> catalogLoaderProvider;
    public o1.a.a<FullTextSearchDatabase> fullTextSearchProvider;
    public o1.a.a<PingChecker> pingCheckerProvider;
    public o1.a.a<ConnectionManager> connectionManagerProvider;
    public o1.a.a<DeviceInfo> deviceInfoProvider;
    public o1.a.a<HotzoneController> hotzoneControllerProvider;
    public o1.a.a<HotzoneAnalyticsTracker> hotzoneTrackerProvider;
    public o1.a.a<Set<AnalyticsTracker>> analyticsTrackerSetProvider;
    public o1.a.a<Set<AnalyticsTracker>> trackerSetFactory;
    public o1.a.a<CompositeTracker> compositeTrackerProvider;
    public o1.a.a<CrashlyticsLogger> crashlyticsLoggerProvider;
    public o1.a.a<ExceptionLogger> exceptionLoggerProvider;
    public o1.a.a<EventQueue> eventQueueProvider;
    public o1.a.a<AccountStatus> accountStatusProvider;
    public o1.a.a<RadioDataSource> radioDataSourceProvider;
    public o1.a.a<ContentSyncManager> contentSyncManagerProvider;
    public o1.a.a<ActivityResultHandler> activityResultHandlerProvider;
    public o1.a.a<ActionController> actionControllerProvider;
    public o1.a.a<SyncRequest> syncRequestProvider;
    public o1.a.a<ServiceRegistrar> serviceRegistrarProvider;
    public o1.a.a<ServiceStateManager> serviceStateManagerProvider;
    public o1.a.a<ClientConfigHolder> clientConfigHolderProvider;
    public o1.a.a<DeviceState> deviceStateProvider;
    public o1.a.a<DeepLinkHandler> deepLinkHandlerProvider;

    public MainComponent(
            AppModule appModule,
            Placeholder placeholder,
            ConfigHolder configHolder,
            FrameworkHolder frameworkHolder,
            ScreenInfoFactory screenInfoFactory,
            MainComponent$Builder builder) {
        this.frameworkHolder = frameworkHolder;
        this.module = appModule;
        this.placeholder = placeholder;
        // The context provider is created first because almost every later provider reads it.
        this.contextProvider = new ContextModule(appModule);
        o1.a.a screenInfo = new ScreenInfoProvider(screenInfoFactory, this.contextProvider);
        Object uninitialized = l1.b.b.c;
        // Both screen info providers are cached separately, so each keeps its own PreviewSizer.
        this.screenInfoProvider = !(screenInfo instanceof l1.b.b) ? new l1.b.b<>(screenInfo) : screenInfo;
        o1.a.a actionState = ActionStateProvider.InstanceHolder.INSTANCE;
        this.actionStateProvider = !(actionState instanceof l1.b.b) ? new l1.b.b<>(actionState) : actionState;
        o1.a.a actionConfig = ActionConfigProvider.InstanceHolder.INSTANCE;
        this.actionConfigProvider = !(actionConfig instanceof l1.b.b) ? new l1.b.b<>(actionConfig) : actionConfig;
        o1.a.a contextScreenInfo = new ContextScreenInfoProvider(screenInfoFactory, this.contextProvider);
        this.contextScreenInfoProvider = !(contextScreenInfo instanceof l1.b.b) ? new l1.b.b<>(contextScreenInfo) : contextScreenInfo;
        // Settings must be in place before the device id, user settings, database and service
        // manager providers that take it.
        o1.a.a settings = new AppSettingsProvider(this.contextProvider);
        if (!(settings instanceof l1.b.b)) {
            settings = new l1.b.b<>(settings);
        }
        this.settingsProvider = settings;
        // Not cached; each get re-reads the holder, which must hold a non-null config by then.
        this.navigatorProvider = new ConfigProvider(configHolder);
        // Uses the local settings variable, which is the same wrapped instance as the field.
        o1.a.a deviceId = new DeviceIdProvider(this.contextProvider, settings);
        if (!(deviceId instanceof l1.b.b)) {
            deviceId = new l1.b.b<>(deviceId);
        }
        this.deviceIdProvider = deviceId;
        o1.a.a userSettings = new UserSettingsProvider(this.contextProvider, this.settingsProvider, this.navigatorProvider, deviceId);
        if (!(userSettings instanceof l1.b.b)) {
            userSettings = new l1.b.b<>(userSettings);
        }
        this.userSettingsProvider = userSettings;
        // The database helper depends on user settings and the device id, so it has to come after
        // both.
        o1.a.a databaseHelper = new DatabaseHelperProvider(this.contextProvider, userSettings, this.deviceIdProvider, this.settingsProvider);
        if (!(databaseHelper instanceof l1.b.b)) {
            databaseHelper = new l1.b.b<>(databaseHelper);
        }
        this.databaseHelperProvider = databaseHelper;
        // Service manager sits under many later providers, so it must be built before the
        // repository, catalog, content and connection providers.
        o1.a.a serviceManager = new ServiceManagerProvider(this.contextProvider, databaseHelper, this.deviceIdProvider, this.settingsProvider);
        if (!(serviceManager instanceof l1.b.b)) {
            serviceManager = new l1.b.b<>(serviceManager);
        }
        this.serviceManagerProvider = serviceManager;
        o1.a.a actionRepository = new ActionRepositoryProvider(serviceManager);
        this.actionRepositoryProvider = !(actionRepository instanceof l1.b.b) ? new l1.b.b<>(actionRepository) : actionRepository;
        o1.a.a actionNavigator = ActionNavigatorProvider.InstanceHolder.INSTANCE;
        this.actionNavigatorProvider = !(actionNavigator instanceof l1.b.b) ? new l1.b.b<>(actionNavigator) : actionNavigator;
        o1.a.a actionHandler = ActionHandlerProvider.InstanceHolder.INSTANCE;
        this.actionHandlerProvider = !(actionHandler instanceof l1.b.b) ? new l1.b.b<>(actionHandler) : actionHandler;
        o1.a.a myLibraryCatalog = new ServiceProvider(this.serviceManagerProvider);
        this.myLibraryCatalogProvider = !(myLibraryCatalog instanceof l1.b.b) ? new l1.b.b<>(myLibraryCatalog) : myLibraryCatalog;
        o1.a.a contentStore = new ContentStoreProvider(this.contextProvider, this.deviceIdProvider, this.serviceManagerProvider);
        this.contentStoreProvider = !(contentStore instanceof l1.b.b) ? new l1.b.b<>(contentStore) : contentStore;
        o1.a.a dialogFactory = DialogBuilderSupplier.InstanceHolder.INSTANCE;
        this.dialogFactoryProvider = !(dialogFactory instanceof l1.b.b) ? new l1.b.b<>(dialogFactory) : dialogFactory;
        o1.a.a catalogRepository = CatalogRepositoryProvider.InstanceHolder.INSTANCE;
        this.catalogRepositoryProvider = !(catalogRepository instanceof l1.b.b) ? new l1.b.b<>(catalogRepository) : catalogRepository;
        o1.a.a catalogFilter = CatalogFilterProvider.InstanceHolder.INSTANCE;
        this.catalogFilterProvider = !(catalogFilter instanceof l1.b.b) ? new l1.b.b<>(catalogFilter) : catalogFilter;
        // Storage is left unwrapped; only the store built from it is cached.
        this.nightEditionStorageProvider = new NightEditionStorageFactory(this.contextProvider);
        o1.a.a nightEditionStore = new NightEditionStoreFactory(this.nightEditionStorageProvider);
        if (!(nightEditionStore instanceof l1.b.b)) {
            nightEditionStore = new l1.b.b<>(nightEditionStore);
        }
        this.nightEditionStoreProvider = nightEditionStore;
        // Shares the cached night edition store and settings with the rest of the graph.
        o1.a.a newspaper = new NewspaperProviderFactory(this.serviceManagerProvider, nightEditionStore, this.settingsProvider);
        this.newspaperProvider = !(newspaper instanceof l1.b.b) ? new l1.b.b<>(newspaper) : newspaper;
        o1.a.a catalogLoader = CatalogLoaderProvider.InstanceHolder.INSTANCE;
        this.catalogLoaderProvider = !(catalogLoader instanceof l1.b.b) ? new l1.b.b<>(catalogLoader) : catalogLoader;
        o1.a.a fullTextSearch = new StorageListAdapter(appModule, this.databaseHelperProvider);
        this.fullTextSearchProvider = !(fullTextSearch instanceof l1.b.b) ? new l1.b.b<>(fullTextSearch) : fullTextSearch;
        // The ping checker has to exist before the connection manager, which reads it.
        o1.a.a pingChecker = new TransportProvider(this.settingsProvider);
        if (!(pingChecker instanceof l1.b.b)) {
            pingChecker = new l1.b.b<>(pingChecker);
        }
        this.pingCheckerProvider = pingChecker;
        o1.a.a connectionManager = new ConnectionManagerProvider(pingChecker, this.serviceManagerProvider);
        this.connectionManagerProvider = !(connectionManager instanceof l1.b.b) ? new l1.b.b<>(connectionManager) : connectionManager;
        DeviceInfoProvider deviceInfoFactory = new DeviceInfoProvider(this.contextProvider, this.serviceManagerProvider);
        o1.a.a deviceInfo;
        // The cast to Object lets the instanceof test compile against a concrete class type.
        if ((Object) deviceInfoFactory instanceof l1.b.b) {
            deviceInfo = deviceInfoFactory;
        } else {
            deviceInfo = new l1.b.b<>(deviceInfoFactory);
        }
        this.deviceInfoProvider = deviceInfo;
        // The hotzone controller needs the connection manager, dialog factory and device info, so
        // it comes after them.
        o1.a.a hotzoneController = new HotzoneControllerProvider(
                this.contextProvider,
                this.connectionManagerProvider,
                this.settingsProvider,
                this.userSettingsProvider,
                this.dialogFactoryProvider,
                deviceInfo);
        if (!(hotzoneController instanceof l1.b.b)) {
            hotzoneController = new l1.b.b<>(hotzoneController);
        }
        this.hotzoneControllerProvider = hotzoneController;
        // The tracker factory and the tracker set are not cached and are rebuilt on each get.
        this.hotzoneTrackerProvider = new AnalyticsTrackerFactory(hotzoneController);
        this.analyticsTrackerSetProvider = new TrackerSetProvider(appModule, this.hotzoneTrackerProvider);
        int setFactoryState = l1.b.d.c;
        // The set factory takes no single-item providers and one provider that contributes a whole
        // set; it merges them when get is called.
        List individualProviders = Collections.emptyList();
        ArrayList collectionProviders = new ArrayList<>(1);
        collectionProviders.add(this.analyticsTrackerSetProvider);
        this.trackerSetFactory = new l1.b.d(individualProviders, collectionProviders, null);
        // Caches the composite tracker, so the tracker set is only resolved once.
        o1.a.a compositeTracker = new AnalyticsSetFactory(this.trackerSetFactory);
        this.compositeTrackerProvider = !(compositeTracker instanceof l1.b.b) ? new l1.b.b<>(compositeTracker) : compositeTracker;
        o1.a.a crashlyticsLogger = CrashlyticsLoggerProvider.InstanceHolder.INSTANCE;
        if (!(crashlyticsLogger instanceof l1.b.b)) {
            crashlyticsLogger = new l1.b.b<>(crashlyticsLogger);
        }
        this.crashlyticsLoggerProvider = crashlyticsLogger;
        // Depends on the cached crash logger, which must be wrapped first.
        o1.a.a exceptionLogger = new UiFlags(appModule, crashlyticsLogger);
        this.exceptionLoggerProvider = !(exceptionLogger instanceof l1.b.b) ? new l1.b.b<>(exceptionLogger) : exceptionLogger;
        o1.a.a eventQueue = new EventQueueProvider(this.contextProvider);
        this.eventQueueProvider = !(eventQueue instanceof l1.b.b) ? new l1.b.b<>(eventQueue) : eventQueue;
        // Not cached; the radio data source caches the first value it is given.
        this.accountStatusProvider = new AccountStatusProvider(this.connectionManagerProvider);
        o1.a.a radioDataSource = new RadioDataSourceProvider(this.accountStatusProvider);
        this.radioDataSourceProvider = !(radioDataSource instanceof l1.b.b) ? new l1.b.b<>(radioDataSource) : radioDataSource;
        o1.a.a contentSyncManager = new ContentSyncManagerProvider(
                this.connectionManagerProvider, this.hotzoneControllerProvider, this.settingsProvider);
        this.contentSyncManagerProvider = !(contentSyncManager instanceof l1.b.b) ? new l1.b.b<>(contentSyncManager) : contentSyncManager;
        o1.a.a activityResultHandler = ActivityResultHandlerProvider.InstanceHolder.INSTANCE;
        this.activityResultHandlerProvider = !(activityResultHandler instanceof l1.b.b) ? new l1.b.b<>(activityResultHandler) : activityResultHandler;
        o1.a.a actionController = new ActionControllerProvider(this.actionHandlerProvider);
        this.actionControllerProvider = !(actionController instanceof l1.b.b) ? new l1.b.b<>(actionController) : actionController;
        // Not cached; the service registrar receives this provider and can request new values from
        // it.
        this.syncRequestProvider = new SyncRequestProvider(appModule);
        o1.a.a serviceRegistrar = new ServiceRegistrarFactory(
                this.userSettingsProvider, this.deviceIdProvider, this.serviceManagerProvider, this.syncRequestProvider);
        this.serviceRegistrarProvider = !(serviceRegistrar instanceof l1.b.b) ? new l1.b.b<>(serviceRegistrar) : serviceRegistrar;
        o1.a.a serviceStateManager = new ServiceStateManagerProvider(appModule, this.contextProvider, this.serviceManagerProvider);
        this.serviceStateManagerProvider = !(serviceStateManager instanceof l1.b.b) ? new l1.b.b<>(serviceStateManager) : serviceStateManager;
        o1.a.a clientConfig = new ClientConfigProvider(this.contextProvider, this.serviceManagerProvider);
        this.clientConfigHolderProvider = !(clientConfig instanceof l1.b.b) ? new l1.b.b<>(clientConfig) : clientConfig;
        // Device state reads the cached device info that was set earlier.
        o1.a.a deviceState = new DeviceStateProvider(this.contextProvider, this.settingsProvider, this.deviceInfoProvider);
        this.deviceStateProvider = !(deviceState instanceof l1.b.b) ? new l1.b.b<>(deviceState) : deviceState;
        // The deep link handler is left unwrapped, so each get builds a new one.
        this.deepLinkHandlerProvider = new DeepLinkHandlerProvider(
                this.settingsProvider, this.navigatorProvider, this.myLibraryCatalogProvider);
    }
}
