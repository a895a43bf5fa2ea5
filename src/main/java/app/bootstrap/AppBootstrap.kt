/*
 * Wires up the whole app once, when this class is constructed: it installs the Rx error handler,
 * creates the ServiceLocator and then fills that locator and several static holders in a fixed
 * order. Resource booleans and the locator's settings decide the feature flags. Those flags then
 * decide which navigator, link extender and sign-in providers get registered. Event-bus consumers
 * are attached, the cached subscription of the current service is published, and the Dagger graphs
 * are built from modules read back through `ServiceLocator.getInstance()`. The main graph gets the
 * navigator chosen earlier and supplies the analytics tracker that the caller's trackers are added
 * to at the end.
 */
package app.bootstrap

import android.content.Context
import android.text.TextUtils
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.GoogleApiAvailabilityLight
import com.evsanor.pressreader.android.oem.viewcontroller.kym.KymWebLinkExtender
import com.evsanor.stlouis.android.hc.R
import app.features.NewsApi
import app.auth.social.FacebookAuthProvider
import app.auth.social.GoogleSignInProvider
import app.auth.social.LibraryAuthProvider
import app.auth.social.TwitterAuthProvider
import app.account.rpc.HttpRequestHelper
import app.account.rpc.ImageUrlRepository
import app.ads.slot.EmptyAdSlot
import app.catalog.sync.CatalogUpdaterRegistry
import app.catalog.sync.ServiceRemovedConsumer
import app.catalog.sync.bundles.BundleRepository
import app.download.DownloadServiceClient
import app.feed.di.DaggerRadioComponent
import app.feed.di.RadioInjector
import app.di.ComponentRoot
import app.di.DaggerChildComponent
import app.di.ServiceLocator
import app.di.FrameworkHolder
import app.di.RxErrorHandler
import app.deviceid.SettingsChangeConsumer
import app.main.flow.FlowUtils
import app.main.flow.TrackerParams
import app.service.state.UserStateRegistry
import app.service.registration.ServiceRegistration
import app.publication.favorite.sync.ConflictPolicy
import app.onboarding.status.OnboardingStatusService
import app.ui.actions.ServiceUpdateConsumer
import app.home.navigation.WebStoreNavigator
import app.home.navigation.MainNavigator
import app.issue.parse.ServiceInfoHolder
import app.core.dialogs.Resource
import app.core.dialogs.ViewState
import app.di.AppComponent
import app.di.`AppComponent$Builder`
import app.di.`MainComponent$Builder`
import app.di.AppComponentHolder
import app.di.ConfigHolder
import app.di.MainComponent
import app.di.ModuleMarker
import app.di.ScreenInfoFactory
import app.placeholder.Placeholder
import app.catalog.events.ServiceRemovedEvent
import app.core.events.ServiceEvent
import app.events.EventBus
import io.reactivex.plugins.RxJavaPlugins

/**
 * Constructing an instance performs all startup side effects. Nothing in the constructor stores
 * the instance in the companion `instance` field.
 */
class AppBootstrap(
    context: Context,
    trackerParams: TrackerParams
) {
    /**
     * A `val` assigned once near the end of `init`. Every construction path reaches that
     * assignment, because `init` has no early return.
     */
    val appComponent: ServiceComponent

    init {
        // Errors that reach no subscriber are logged instead of crashing the app.
        RxJavaPlugins.setErrorHandler(RxErrorHandler.instance)

        // Everything below reads from or writes into this locator, so it must be created before
        // any other step.
        val serviceLocator = ServiceLocator.create(context, FrameworkHolder(EmptyAdSlot()))
        // The request layer reads these before its first request: the instant-app flag, the server
        // chosen in the debug settings ("Productive" otherwise) and that server's URL.
        HttpRequestHelper.isInstantApp = serviceLocator.appSettings.appMode.isInstantApp
        // Example: with debug mode off, even a stored key such as "X" is ignored and the result is
        // "Productive". With debug mode on and no stored key, the null also falls through to
        // "Productive".
        HttpRequestHelper.serverKey = (if (serviceLocator.userSettings.isDebugMode) serviceLocator.userSettings.serverKey else null)
            ?: "Productive"
        // Only the "Productive" entry of `serverUrls` is written here.
        HttpRequestHelper.serverUrls["Productive"] = context.getString(R.string.service_url)
        // and where pictures are uploaded
        ImageUrlRepository.uploadUrl = context.getString(R.string.image_upload_url)
        ImageUrlRepository.imageServerUrl = context.getString(R.string.image_server_url)
        // The returned subscription is not kept, so the consumer stays attached to the settings
        // change stream.
        val settingsObserver = serviceLocator.settingsObserver.get()
        settingsObserver.settings.changes.subscribe(SettingsChangeConsumer(settingsObserver))

        val features = serviceLocator.appConfiguration
        // These flags come from resources, so they are fixed per build and not per user.
        features.kymConfig.enabled = context.resources.getBoolean(R.bool.kym_web_store)
        // hotzones and their featured content: the edition's hotspots setting, as the settings' hotspot section
        features.hotzone.enabled = serviceLocator.appSettings.featureFlags.isHotspotsEnable
        // Copies the flag set two lines above, so it must stay after that line.
        features.myLibrary.webHeaderEnabled = features.kymConfig.enabled
        features.splash.hasNotice = context.resources.getBoolean(R.bool.splash_has_notice)
        features.customCatalog.enabled = context.resources.getBoolean(R.bool.custom_catalog)
        val serviceManager = serviceLocator.serviceManager

        // When the web store flag is on, the navigator needs a ServiceRegistration and the
        // newspaper provider; otherwise only the context is needed. The chosen navigator is reused
        // later as the config of the main graph.
        val navigator: MainNavigator = if (features.kymConfig.enabled) {
            val serviceRegistration = ServiceRegistration(
                serviceManager,
                serviceLocator.generalInfo,
                serviceLocator.subscriptionRepository
            )
            WebStoreNavigator(context, serviceRegistration, serviceLocator.newspaperProvider)
        } else {
            MainNavigator(context)
        }
        serviceLocator.navigatorHolder.navigator = navigator

        serviceLocator.serviceInfoHolder = ServiceInfoHolder()
        serviceLocator.downloadServiceClient = DownloadServiceClient(context)

        val activeFeatures = serviceLocator.appConfiguration
        // The flag is checked again here. This second ServiceRegistration is a separate object
        // from the one the navigator holds.
        if (activeFeatures.kymConfig.enabled) {
            val reg = ServiceRegistration(
                serviceLocator.serviceManager,
                serviceLocator.generalInfo,
                serviceLocator.subscriptionRepository
            )
            serviceLocator.webLinkExtender = KymWebLinkExtender(context, reg, serviceLocator.serviceManager)
        }

        // A migration that runs the onboarding status service with the Merge conflict policy.
        serviceLocator.accountSettingsMigrations.add(OnboardingStatusService(ConflictPolicy.Merge))
        serviceLocator.bundleRepository = BundleRepository(context)
        serviceLocator.userRepository = UserStateRegistry(context)
        // Reads the floating-articles experiment flag before `NewsApi.initialize` is called on the
        // next step.
        serviceLocator.flowSettings = FlowUtils.createSettings(NewsApi.isFloatingArticlesExperimentEnabled())

        NewsApi.initialize(serviceLocator.context)
        // The ServiceEvent subscription is not stored anywhere. The ServiceRemovedEvent
        // subscription goes into `CatalogUpdaterRegistry.disposables`, so it can be disposed from
        // there.
        EventBus.listen(ServiceEvent::class.java)
            .subscribe(ServiceUpdateConsumer(serviceLocator))
        CatalogUpdaterRegistry.disposables.add(EventBus.listen(ServiceRemovedEvent::class.java)
            .subscribe(ServiceRemovedConsumer.INSTANCE))

        val socialProviders = serviceLocator.authProviderRegistry
        // A result of 0 is `ConnectionResult.SUCCESS`, so Google sign-in is registered only when
        // Play services are usable. Facebook and Twitter need a non-empty app id string, and
        // "library" is always added. Example: no Play services, a Facebook id and an empty Twitter
        // id give "facebook" and "library".
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(
                context,
                GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE
            ) == 0
        ) {
            socialProviders.providers["google"] = GoogleSignInProvider()
        }
        if (!TextUtils.isEmpty(context.getString(R.string.facebook_app_id))) {
            socialProviders.providers["facebook"] = FacebookAuthProvider()
        }
        if (!TextUtils.isEmpty(context.getString(R.string.twitter_app_id))) {
            socialProviders.providers["twitter"] = TwitterAuthProvider(context)
        }
        socialProviders.providers["library"] = LibraryAuthProvider(context)

        // Publish the cached subscription of the current service, or load it when there is none
        val subscriptionRepository = serviceLocator.subscriptionRepository
        val service = subscriptionRepository.serviceManager.currentService
        if (service != null) {
            if (service.serviceInfo != null) {
                // Emits the cached info as a Success state on that service's subject, instead of
                // loading it again.
                subscriptionRepository.getServiceSubject(service)
                    .onNext(ViewState.Success(service.serviceInfo!!))
            } else {
                subscriptionRepository.loadService(service)
            }
        }

        val userSettings = serviceLocator.userSettings
        val showOnboardingExperiment = serviceLocator.appConfiguration.onboardingExperiment.enabled
        // The experiment state is written with `apply()` before `userSettings.initialize()` runs.
        userSettings.preferences.edit()
            .putBoolean("show_onboarding_experiment_state", showOnboardingExperiment)
            .apply()
        serviceLocator.userSettings.initialize()

        // The child component and the radio injector are stored in static holders, built from
        // modules of the locator singleton.
        ComponentRoot.SingletonHolder.instance = DaggerChildComponent.builder()
            .frameworkHolder(ServiceLocator.getInstance().frameworkHolder)
            .adsModule(ServiceLocator.getInstance().adsModule)
            .coreModule(ServiceLocator.getInstance().coreModule)
            .build()

        RadioInjector.RadioInjectorHolder.instance = DaggerRadioComponent.builder()
            .coreModule(ServiceLocator.getInstance().coreModule)
            .build()

        appComponent = DaggerServiceComponent.builder()
            .appModule(ServiceLocator.getInstance().appModule)
            .coreModule(ServiceLocator.getInstance().coreModule)
            .dataModule(ServiceLocator.getInstance().dataModule)
            .frameworkHolder(ServiceLocator.getInstance().frameworkHolder)
            .adsModule(ServiceLocator.getInstance().adsModule)
            .build()

        // The main graph, with the navigator picked above; the screens, the analytics trackers and the handled
        // errors' reporter come from it.
        val mainComponent = MainComponent(serviceLocator.appModule, Placeholder(), ConfigHolder().apply { config = navigator },
            serviceLocator.frameworkHolder, ScreenInfoFactory(), `MainComponent$Builder`())
        // The analytics tracker and error logger are taken from the main graph. The tracker must
        // be set before the loop below adds to it.
        serviceLocator.mainComponent = mainComponent
        serviceLocator.analyticsTracker = mainComponent.compositeTrackerProvider.get()
        serviceLocator.errorLogger = mainComponent.exceptionLoggerProvider.get()
        AppComponentHolder.component = AppComponent(serviceLocator.appModule, ModuleMarker(), serviceLocator.frameworkHolder,
            serviceLocator.adsModule, `AppComponent$Builder`())

        // Adds each tracker passed in to the composite tracker; an empty list adds none.
        for (tracker in trackerParams.trackers) {
            serviceLocator.analyticsTracker.addTracker(tracker.tracker)
        }
    }

    /**
     * A process-wide nullable slot, so readers must handle the case where no bootstrap has been
     * stored.
     */
    companion object {
        @JvmField
        var instance: AppBootstrap? = null
    }
}
