/*
 * Drives the start screen and decides whether authorization, onboarding, sign-up, the paywall or
 * home comes next. It publishes the outcome as viewState and events for the activity to observe.
 * start() fetches the onboarding status through OnboardingManager, reconciles it with local user
 * settings and the service, then picks a route from StartConditions. checkAccess, showNextScreen
 * and the finish callbacks route again later, and the paths that end the flow go through
 * closeScreen, which records the splash as passed. Event-bus listeners and async loads share one
 * CompositeDisposable that onCleared disposes.
 */
package app.main.flow

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core.dialogs.SubscriptionState
import app.core.events.ServiceChangedEvent
import app.deviceid.AppSettings
import app.di.ServiceLocator
import app.main.flow.StartContract.StartEvent
import app.main.flow.StartContract.ViewState
import app.onboarding.status.OnboardingManager
import app.onboarding.status.OnboardingStatus
import app.onboarding.status.OnboardingStatusRequest
import app.settings.OnboardingStatus as SettingsOnboardingStatus
import app.events.EventBus
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiConsumer
import io.reactivex.schedulers.Schedulers
import java.util.Date

class StartViewModel : ViewModel(), StartContract {
    override val viewState : MutableLiveData<ViewState> = MutableLiveData()
    override val events : MutableLiveData<StartEvent> = MutableLiveData()

    /**
     * Makes start() route only once per ViewModel; later calls return at once.
     */
    private var started = false
    /** The subscription's status is loaded once per start: its screen comes up once, not again on each resume. */
    private var statusLoaded = false
    /**
     * Holds the event-bus listeners, status fetches and subscription loads; it is disposed only in
     * onCleared.
     */
    private val disposables = CompositeDisposable()

    init {
        // The initial stage is Loading when shouldSkipSplash holds and Closed otherwise, so an
        // observer seeing Closed first runs MainStateObserver's Closed branch at once.
        viewState.value = when {
            StartConditions.shouldSkipSplash(conditions) -> ViewState.Loading
            else -> ViewState.Closed
        }

        // Service changes and onboarding-status settings posted on the event bus are handled on
        // the main thread by handlers that are given this model.
        disposables.add(EventBus.listen(ServiceChangedEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(AuthorizationHandler(this)))

        disposables.add(EventBus.listen(SettingsOnboardingStatus::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ExperimentLoadHandler(this)))
    }

    override fun onResume() {
        if (statusLoaded) return
        statusLoaded = true
        loadSubscriptionStatus()
    }

    override fun openHome() {
        events.value = StartEvent.NavigateTo("DESTINATION_SCREEN_HOME")
    }

    override fun start() {
        if (started) return
        started = true

        // The callback runs once the onboarding status is fetched, or at once with UNKNOWN when
        // user settings aren't initialized; UNKNOWN skips the reconciliation and goes straight to
        // routing.
        checkConditions { status ->
            if (status != OnboardingStatus.UNKNOWN) {
                val onboardingManager = OnboardingManager.instance!!
                val userSettings = ServiceLocator.getInstance().userSettings
                // Passed to the manager's completion callback. It stays true only for a cancelled
                // status with a signed-out user and for the branch that posts
                // CANCELLED_OR_ABORTED.
                var completeOnboarding = true

                val statusRequest = when (status) {
                    // Completed on the service: recorded locally and nothing is posted.
                    OnboardingStatus.COMPLETED -> {
                        ServiceLocator.getInstance().userSettings.markOnboardingCompleted()
                        completeOnboarding = false
                        null
                    }
                    OnboardingStatus.CANCELLED_OR_ABORTED -> {
                        ServiceLocator.getInstance().userSettings.apply {
                            reset()
                            commit()
                        }

                        // Checked after the reset: a signed-in user gets COMPLETED posted back,
                        // and a signed-out user posts nothing.
                        if (userSettings.isSignedIn()) {
                            OnboardingStatusRequest().postStatus(OnboardingStatus.COMPLETED).also {
                                completeOnboarding = false
                            }
                        } else null
                    }
                    OnboardingStatus.NOT_COMPLETED -> {
                        if (userSettings.isSignedIn()) {
                            OnboardingStatusRequest().postStatus(OnboardingStatus.COMPLETED).also {
                                completeOnboarding = false
                            }
                        } else if (userSettings.isInitialized() &&
                                userSettings.preferences.getBoolean("need_show_onboarding", false)
                                .not() &&
                                userSettings.preferences.getBoolean("need_show_onboarding_intro", false)
                                .not()) {
                            OnboardingStatusRequest().postStatus(OnboardingStatus.CANCELLED_OR_ABORTED)
                        } else {
                            completeOnboarding = false
                            null
                        }
                    }
                    else -> {
                        completeOnboarding = false
                        null
                    }
                }

                // The request is subscribed under the manager's disposables, so this model's
                // onCleared doesn't dispose it.
                statusRequest?.also { onboardingManager.disposables.add(it.subscribe()) }
                onboardingManager.completionCallback.invoke(completeOnboarding)
            }

            val userSettings = ServiceLocator.getInstance().userSettings
            val appSettings = ServiceLocator.getInstance().appSettings
            val hasService = conditions.hasActiveService()

            // An active service counts as having passed the splash screen
            if (hasService) {
                // Written before the when below. SharedPreferences apply() updates memory at once,
                // so with an active service isSplashPending is already false and needsSubscription
                // is false too, which leaves that case to the second branch.
                markSplashPassed()
            }

            when {
                // Branches are tried in order, so a pending splash or a required subscription wins
                // over every other route.
                conditions.isSplashPending() || conditions.needsSubscription() -> {
                    viewState.value = ViewState.Authorization
                }
                hasService || userSettings.isInitialized() && !appSettings.oemBuildParams.showSplashLogin && userSettings.isSignedIn() -> {
                    if (userSettings.isInitialized() && userSettings.preferences.getBoolean("need_show_onboarding_intro", false)) {
                        events.value = StartEvent.ShowOnboarding()
                    } else {
                        closeScreen()
                    }
                }
                // signed out, the sign-up comes while the service has no record of the onboarding (continued: completed;
                // skipped, or shown and left: cancelled or aborted)
                userSettings.isInitialized() && !appSettings.oemBuildParams.showSplashLogin && !userSettings.isSignedIn()
                        && status != OnboardingStatus.COMPLETED && status != OnboardingStatus.CANCELLED_OR_ABORTED -> {
                    events.value = StartEvent.NavigateTo(
                            when {
                                // Free apps and builds that hide registration go home instead of
                                // to sign-up.
                                appSettings.oemBuildParams.isFreeApp || appSettings.oemBuildParams.hideRegister -> {
                                    "DESTINATION_SCREEN_HOME"
                                }
                                else -> "DESTINATION_SCREEN_SIGN_UP"
                            }
                    )
                }
                else -> {
                    // Also reached with uninitialized settings, where the intro flag isn't read
                    // and the screen closes.
                    if (userSettings.isInitialized() && userSettings.preferences.getBoolean("need_show_onboarding_intro", false)) {
                        events.value = StartEvent.ShowOnboarding()
                    } else {
                        closeScreen()
                    }
                }
            }
        }
    }

    override fun onOnboardingFinished(isSkipped: Boolean, destination: String) {
        val onboardingManager = OnboardingManager.instance!!
        // finished (continued or skipped), it is not asked for again; continued, it is passed
        val userSettings = ServiceLocator.getInstance().userSettings
        if (isSkipped) userSettings.preferences.edit().putBoolean("need_show_onboarding", false).apply()
        else userSettings.markOnboardingCompleted()
        // syncStatus gets the skip flag; a sign-up destination then shows the paywall instead of
        // closing.
        onboardingManager.syncStatus(isSkipped)

        if (destination == "DESTINATION_SCREEN_SIGN_UP") {
            showSubscription()
        } else {
            closeScreen()
        }
    }

    override fun checkAccess() {
        val userSettings = ServiceLocator.getInstance().userSettings
        if (userSettings.isInitialized()) {
            val state = when {
                StartConditions.shouldSkipSplash(conditions) -> ViewState.Loading
                else -> ViewState.Closed
            }

            // This check never turns a Closed stage back into Loading.
            if (viewState.value != ViewState.Closed) {
                viewState.value = state
            }
            checkConditions { status ->
                val onboardingManager = OnboardingManager.instance!!
                onboardingManager.saveStatus(status)
                // Any other status, UNKNOWN included, shows onboarding.
                if (status == OnboardingStatus.COMPLETED || status == OnboardingStatus.CANCELLED_OR_ABORTED) {
                    closeScreen()
                } else {
                    events.value = StartEvent.ShowOnboarding()
                }
            }
        } else {
            // Without initialized settings nothing is fetched and the screen closes.
            closeScreen()
        }
    }

    override fun showNextScreen() {
        val appSettings = ServiceLocator.getInstance().appSettings
        // With mandatory authorization, a missing or unauthorized service goes to the paywall
        // before the onboarding flag is read.
        if (appSettings.oemBuildParams.mandatoryAuthorization) {
            val service = ServiceLocator.getInstance().serviceManager.currentService
            if (service == null || !service.isAuthorized()) {
                showSubscription()
                return
            }
        }

        val userSettings = ServiceLocator.getInstance().userSettings
        if (userSettings.isInitialized() && ServiceLocator.getInstance().userSettings
                        .preferences
                        .getBoolean("need_show_onboarding", false)) {
            // While need_show_onboarding is true the user is sent home rather than the screen
            // closing.
            events.value = StartEvent.NavigateTo("DESTINATION_SCREEN_HOME")
        } else {
            closeScreen()
        }
    }

    override fun showUpdate() {
        events.value = StartEvent.ShowBlank()
    }

    /**
     * Unlike onResume, this loads the subscription status on every call, so ShowSubscriptionStatus
     * can be posted again.
     */
    override fun onStart() {
        loadSubscriptionStatus()
    }

    override fun showLanding() {
        events.value = StartEvent.ShowLanding()
    }

    override fun signIn() {
        events.value = StartEvent.NavigateTo("DESTINATION_SCREEN_SIGN_UP")
    }

    override fun handleIntroAction() = openHome()

    /**
     * Only a skip is synced to the manager; either way the screen closes.
     */
    override fun onSkipped(isSkipped: Boolean) {
        if (isSkipped) {
            val onboardingManager = OnboardingManager.instance!!
            onboardingManager.syncStatus(true)
        }
        closeScreen()
    }

    override fun onFinished() {
        closeScreen()
    }

    override fun onCleared() {
        disposables.dispose()
    }

    private fun closeScreen() {
        markSplashPassed()
        // Closed is set only once: LiveData dispatches even an unchanged value, and a repeat would
        // rerun MainStateObserver's Closed work.
        if (viewState.value != ViewState.Closed) {
            viewState.value = ViewState.Closed
        }
    }

    /**
     * Hands completion the fetched status, or UNKNOWN synchronously when user settings aren't
     * initialized; fetchStatus is given this model's disposables.
     */
    private fun checkConditions(completion : (OnboardingStatus) -> Unit) {
        val userSettings = ServiceLocator.getInstance().userSettings
        if (userSettings.isInitialized()) {
            val service = ServiceLocator.getInstance().serviceManager.currentService
            OnboardingManager.instance!!
                    .fetchStatus(service, disposables, completion)
        } else {
            completion(OnboardingStatus.UNKNOWN)
        }
    }

    private fun markSplashPassed() {
        ServiceLocator.getInstance().userSettings.preferences.edit().putBoolean("is_splash_passed", true).apply()
    }

    private fun showSubscription() {
        val oemBuildParams = ServiceLocator.getInstance().appSettings.oemBuildParams
        // blocking is the negation of mandatoryAuthorization, so in showNextScreen's mandatory
        // branch it is false.
        events.value = StartEvent.ShowPaywall(oemBuildParams.mandatoryAuthorization.not())
    }

    private fun loadSubscriptionStatus() {
        // Runs ServiceStatusCallable on the io scheduler and posts ShowSubscriptionStatus on the
        // main thread; the throwable argument is not read.
        disposables.add(Single.fromCallable(ServiceStatusCallable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BiConsumer<SubscriptionState, Throwable> { subscriptionStatus, _ ->
                    val expiryTime = when {
                        subscriptionStatus.hasActiveItems() -> {
                            val item = subscriptionStatus.activeItems().first()
                            subscriptionStatus.daysUntil(Date(item.timestamp))
                        }
                        else -> subscriptionStatus.daysUntil(subscriptionStatus.expiryDate)
                    }

                    val subscribed = subscriptionStatus.isExpiredTrial
                    // The trial argument below is the negation of this, so it is true unless there
                    // are both active items and a subscription.
                    val hasActiveItems = subscriptionStatus.hasActiveItems() && subscriptionStatus.hasSubscription

                    events.value = StartEvent.ShowSubscriptionStatus(
                            subscribed,
                            expiryTime,
                            hasActiveItems.not())
                }))
    }

    companion object {
        /**
         * One StartConditions is shared by all StartViewModels; it holds no state, as each check
         * reads ServiceLocator afresh.
         */
        val conditions = StartConditions()
    }

    class StartConditions {
        val appConfig : AppSettings
            get() {
                return ServiceLocator.getInstance().appSettings
            }

        /**
         * True only with no active service, the splash login shown and authorization mandatory.
         */
        fun needsSubscription() : Boolean {
            return hasActiveService().not() && appConfig.oemBuildParams.showSplashLogin &&
                    appConfig.oemBuildParams.mandatoryAuthorization
        }

        /**
         * Pending until markSplashPassed writes is_splash_passed, and never pending when the build
         * doesn't show the splash login.
         */
        fun isSplashPending() : Boolean {
            return appConfig.oemBuildParams.showSplashLogin &&
                    !ServiceLocator.getInstance().userSettings
                            .preferences
                            .getBoolean("is_splash_passed", false)
        }

        fun hasActiveService() : Boolean {
            // A null, unauthorized or anonymous service all count as no active service.
            return ServiceLocator.getInstance().serviceManager.currentService?.let { it.isAuthorized() && !it.isAnonymous } ?: false
        }

        companion object {
            /**
             * True when the app mode disables the splash or either check above holds; callers then
             * start in Loading instead of Closed.
             */
            fun shouldSkipSplash(conditions: StartConditions) : Boolean {
                return conditions.appConfig.appMode.splashEnabled.not() ||
                        conditions.needsSubscription() ||
                        conditions.isSplashPending()
            }
        }
    }

}
