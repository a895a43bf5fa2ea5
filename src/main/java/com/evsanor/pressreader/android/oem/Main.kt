/*
 * Runs the OEM reader's start flow in one activity with two Conductor routers: a page router for
 * content screens, and a dialog router whose root is an empty controller, with splash, onboarding
 * and article screens stacked above it. onCreate attaches both routers, listens for service status
 * events, starts service updates and shows the login presenter. The presenter's result listener
 * either switches service and starts authorization again, or waits on the catalog, thumbnails and
 * any deep-linked article before running FinishCheckAction. Results from controllers, activities
 * and dialog buttons are passed to the StartContract view model, whose state and events this
 * activity observes.
 */
package com.evsanor.pressreader.android.oem

import android.app.Activity
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import app.torsatra.BaseNavigator
import app.torsatra.BaseReaderActivity
import app.core.dialogs.SessionController
import app.service.registration.LoginPresenter
import app.catalog.sync.CatalogUpdaterRegistry
import app.core.events.ServiceStatusRequest
import com.evsanor.pressreader.android.common.events.ServiceStatusResponse
import app.logging.AppLog
import app.issue.parse.Article
import com.evsanor.pressreader.android.common.net.ArticleMapper
import app.account.rpc.ImageUrlRepository
import app.account.rpc.JsonRequest
import app.deviceid.AppSettings.OemBuildParams
import com.evsanor.pressreader.android.common.updates.ServiceUpdatesAction
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.helpers.ServiceComponentHelper
import app.reader.common.core.activity.MainActivity
import app.onboarding.OnboardingIntroController
import app.di.ServiceLocator
import app.di.MainComponent
import app.main.flow.FinishCheckAction
import app.main.flow.MainStateObserver
import app.main.flow.NavigationEventObserver
import app.main.flow.ScreenEventObserver
import app.main.flow.StartContract
import app.main.flow.StartViewModel
import app.bootstrap.AppBootstrap
import app.bootstrap.ServiceComponent
import app.onboarding.decoration.PublicationsOnboardingFragment as DestinationController
import app.home.FreeTrialController
import app.home.SplashController
import app.home.SplashController2
import app.home.SplashController3
import app.events.EventBus
import app.fragments.webviewer.ArticleDetailsController
import app.fragments.webviewer.BaseController
import app.fragments.webviewer.EmptyFragment
import com.evsanor.stlouis.android.hc.R
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers

class Main : BaseReaderActivity(), MainActivity, SplashController2.SplashListener,
        OnboardingIntroController.IntroListener, FreeTrialController.FreeTrialListener {


    companion object {
        const val NO_FLAGS = 0
    }

    /**
     * Set in onCreate only when AppBootstrap has an app component; it must be set before the view
     * model lookup that follows.
     */
    private lateinit var viewModelFactory: ViewModelProvider.Factory
    lateinit var viewModel: StartContract

    /**
     * Page router for content screens; it is attached after dialogRouter in onCreate and shares
     * the activity with it.
     */
    private lateinit var router: Router
    /**
     * Overlay router; its root is an EmptyFragment, so a backstack size of 1 means no overlay is
     * showing.
     */
    private lateinit var dialogRouter: Router
    lateinit var pageController: BaseNavigator

    /**
     * Last internet error dialog; the connection error listener checks whether it is showing so it
     * does not open a second one.
     */
    private var authDialog: Dialog? = null
    /**
     * Kept while the sign-in prompt is open; both buttons clear it, so onResume rebuilds only a
     * prompt that was never answered.
     */
    private var signInDialog: Dialog? = null
    /**
     * Built on the first startAuthorization call and reused by later calls.
     */
    private var authorizationController: LoginPresenter? = null
    /**
     * Request codes compared in onActivityResult; each selects one result handler.
     */
    val requestCodeDestination = 4001
    val requestCodeSettings = 4002
    val requestCodePageResult = 4003
    val requestCodeRetry = 4004
    val requestCodeController = 4005

    /**
     * Holds every Rx subscription made here; onDestroy clears it.
     */
    private val disposables = CompositeDisposable()

    /**
     * Pops one entry at a time until the stack is empty. On the dialog router this also removes
     * the EmptyFragment root.
     */
    private fun popAllControllers(router: Router) {
        while (!router.backstack.isEmpty()) {
            router.popCurrentController()
        }
    }

    override fun getRouter(): Router
            = router

    /**
     * Controller results go through the same dispatch as activity results, so the request codes
     * and the forwarding to the top controller behave the same for both.
     */
    override fun onControllerResult(requestCode: Int, resultCode: Int, data: Intent?) {
        onActivityResult(requestCode, resultCode, data)
    }

    override fun getDialogRouter(): Router
            = dialogRouter

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // forward the result to the top controller
        val topController: Controller? = if (dialogRouter.getBackstackSize() > 1) {
            val index = dialogRouter.getBackstackSize() - 1
            dialogRouter.backstack[index].controller as BaseController
        } else {
            val size = router.getBackstackSize()
            if (size > 0) router.backstack[size - 1].controller as BaseController else null
        }

        topController?.onActivityResult(requestCode, resultCode, data)

        // For retry, result code 2 opens home and RESULT_OK restarts the flow. Any other code,
        // including RESULT_CANCELED, does nothing here.
        if (requestCode == requestCodeRetry) {
            if (resultCode == 2) {
                viewModel.openHome()
            }
            else if (resultCode == Activity.RESULT_OK) {
                viewModel.start()
            }
        }
        else if (requestCode == requestCodePageResult) {
            // Access is checked again for every result except RESULT_CANCELED.
            if (resultCode != Activity.RESULT_CANCELED) {
                viewModel.checkAccess()
            }
        }
        else if (requestCode == requestCodeSettings) {
            handleSettingsResult(resultCode)
        }
        else if (requestCode == requestCodeDestination) {
            handleDestinationResult(resultCode, data)
        }
        else if (requestCode == requestCodeController) {
            // The controller request code moves the flow on whatever the result code is.
            viewModel.proceed()
        }
    }

    override fun onBackPressed() {

        // When a splash controller is the last entry on the dialog stack, the activity's own back
        // handling runs and no router is asked.
        if (isTopDialogLast()) {
            super.onBackPressed()
        }
        else if (dialogRouter.getBackstackSize() <= 1 || !dialogRouter.handleBack()) {
            if (!router.handleBack()) {
                super.onBackPressed()
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Every BaseController on both stacks is told about the change, including controllers that
        // are not on top.
        dispatchConfigurationChange(router, newConfig)
        dispatchConfigurationChange(dialogRouter, newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        val component = AppBootstrap.instance?.appComponent
        if (component != null) {
            viewModelFactory = component.viewModelFactoryProvider.get()
        }

        // The view model comes from the activity's ViewModelStore, so the same StartViewModel
        // instance is reused while that store lives.
        viewModel = ViewModelProvider(viewModelStore, viewModelFactory).get(StartViewModel::class.java)

        super.onCreate(savedInstanceState)

        setContentView(R.layout.oem_main)

        pageController = ServiceLocator.getInstance().pageController
        oemParams = ServiceLocator.getInstance().appSettings.oemBuildParams

        navigationBar = findViewById(R.id.navigation_bar)
        navigationBarContainer = findViewById(R.id.navigation_bar_container)
        // The navigation bar container starts hidden; this file never shows it again.
        navigationBarContainer.visibility = View.GONE

        // The dialog router is attached before the page router. Both take savedInstanceState, so
        // their backstacks are restored after recreation.
        dialogRouter = Conductor.attachRouter(
                this,
                findViewById(R.id.dialog_viewcontroller_container),
                savedInstanceState)

        router = Conductor.attachRouter(
                this,
                findViewById(R.id.viewcontroller_container),
                savedInstanceState)

        // empty controller at the bottom of the dialog stack
        if (!dialogRouter.hasRootController()) {
            dialogRouter.setRoot(RouterTransaction.with(EmptyFragment()))
            showSplashScreen()
        }

        pageController.setupNavigationBar(router, dialogRouter, this, navigationBar)

        val serviceUpdates = ServiceLocator.getInstance().serviceUpdates

        // Each ServiceStatusResponse is mapped on the io scheduler, which marks its service
        // active. On the main thread, both stacks are then emptied and a sign-in prompt is shown
        // if the service is not authorized.
        disposables.add(
                EventBus.listen(ServiceStatusResponse::class.java)
                        .observeOn(Schedulers.io())
                        .map(ServiceIdMapper)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer { o ->
                            val service = o as Service
                            popAllControllers(router)
                            popAllControllers(dialogRouter)
                            if (!service.isAuthorized()) {
                                showSignInDialog()
                            }
                        })
        )

        val updateAction = ServiceUpdatesAction(serviceUpdates, true)

        // Service updates run on the io scheduler; errors end the Completable quietly so they
        // never reach a subscriber.
        disposables.add(Completable.fromAction(updateAction).subscribeOn(Schedulers.io()).onErrorComplete().subscribe())
        serviceUpdates.refresh()

        startAuthorization()

        // Walks the dialog stack, including restored controllers, and sets this activity as
        // listener on every splash, intro or free-trial controller. Other controller types are
        // skipped.
        loop@ for (i in 0 until dialogRouter.getBackstackSize()) {
            val controller = dialogRouter.backstack[i].controller

            when (controller) {
                is SplashController2 -> controller.listener = this@Main
                is OnboardingIntroController -> controller.listener = this@Main
                is FreeTrialController -> controller.listener = this@Main
                else -> continue@loop
            }
        }

        viewModel.viewState.observe(this@Main, MainStateObserver(this@Main))
        viewModel.events.observe(this@Main, ScreenEventObserver(this@Main))

        // ServiceComponentHelper gets the dialog router only after the listeners and observers
        // above are in place.
        ServiceComponentHelper.register(dialogRouter)
    }

    override fun onDestroy() {
        // Clearing disposes every pending subscription, such as an article load or the
        // authorization flow, so none reaches the routers after destroy.
        disposables.clear()
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A new intent is checked both for a forced view controller extra and for an article or
        // deep link in its data URI.
        handleForcedViewController(intent)
        handleArticleIntent(intent)
    }


    /**
     * Does nothing without an intent or a data URI. An article_id query parameter starts an
     * article load and clears the activity intent, so the authorization flow does not load the
     * same article again.
     */
    fun handleArticleIntent(intent: Intent?) {
        intent ?: return
        val uri = intent.data ?: return

        uri.getQueryParameter("article_id")?.let { articleId ->
            disposables.add(loadArticleCompletable(articleId).subscribe())
            setIntent(null)
        }

        // The same URI is also given to the deep link handler whatever its query holds. When that
        // handler returns an intent, its forceOpenViewController extra is opened on both routers,
        // and the activity intent is cleared even if the extra is empty.
        disposables.add(
            (ServiceLocator.getInstance().mainComponent as MainComponent).deepLinkHandlerProvider.get().handleDeepLink(uri)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { holder ->
                    if (holder == null) {
                        return@Consumer
                    }

                    holder.value?.let { intent ->
                        val extras = intent.extras

                        // An absent extra and an empty one are treated alike: nothing is opened.
                        val forceOpenViewController = extras?.getString("forceOpenViewController", "")

                        if (!forceOpenViewController.isNullOrEmpty()) {
                            pageController.openViewController(router, dialogRouter, forceOpenViewController, intent)
                        }
                        setIntent(null)
                    }
                }, Functions.ON_ERROR_MISSING)
        )
    }

    private lateinit var navigationBar: ViewGroup
    lateinit var navigationBarContainer: ViewGroup
    private lateinit var oemParams: OemBuildParams

    override fun onResume() {
        super.onResume()
        // The view model is told about every resume, before the sign-in prompt is rebuilt.
        viewModel.onResume()

        // An unanswered sign-in prompt is dismissed and shown again as a new dialog, so the one on
        // screen is always built by the current showSignInDialog call.
        signInDialog?.let {
            it.dismiss()
            showSignInDialog()
        }
    }

    override fun onContinue() {
        // the trial screen closes with its result (as back closes it), which goes on from it
        val trial = if (router.backstackSize > 0) router.backstack.last().controller as? FreeTrialController else null
        // Result code 0 is the same value as RESULT_CANCELED.
        if (trial == null) viewModel.proceed() else trial.finishWithTargetController(0)
    }

    /**
     * Returns true when the controller's result was used. A destination result that is
     * RESULT_CANCELED counts as not handled, and any other controller type returns false.
     */
    override fun onActivityResult2(controller: BaseController, resultCode: Int, data: Intent?): Boolean {
        val handled = when (controller) {
            is OnboardingIntroController -> {
                handleSettingsResult(resultCode)
                true
            }
            is DestinationController -> {
                handleDestinationResult(resultCode, data)
            }
            is FreeTrialController -> {
                viewModel.proceed()
                true
            }
            else -> false
        }
        return handled
    }

    override fun onTryForFree() {
        viewModel.showLanding()
    }

    override fun onSignIn() {
        viewModel.signIn()
    }

    override fun onDismiss() {
        viewModel.onFinished()
    }

    override fun onIntroAction() {
        viewModel.handleIntroAction()
    }

    /**
     * Returns false and does nothing for RESULT_CANCELED. Result code 2 means authorized and
     * RESULT_OK means not, so (2, key "home") gives onOnboardingFinished(true, "home"). A missing
     * data intent or extra gives an empty key.
     */
    private fun handleDestinationResult(resultCode: Int, data: Intent?): Boolean {
        val handled = resultCode != Activity.RESULT_CANCELED
        if (handled) {
            val destinationKey = data?.getStringExtra("DESTINATION_SCREEN_KEY")
            val isAuthorized = resultCode == 2
            viewModel.onOnboardingFinished(isAuthorized, destinationKey.orEmpty())
        }
        return handled
    }

    /**
     * Only RESULT_CANCELED counts as canceled; RESULT_OK and the custom code 2 both report false
     * to onSkipped.
     */
    private fun handleSettingsResult(resultCode: Int) {
        val isCanceled = resultCode == Activity.RESULT_CANCELED
        viewModel.onSkipped(isCanceled)
    }

    /**
     * One class serves both sign-in buttons: type 0 opens the sign-in screen and type 1 restarts
     * authorization. Both clear signInDialog so onResume does not bring the prompt back.
     */
    private class SignInClickListener(val type: Int, private val listenerContext: Any) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            when (type) {
                0 -> {
                    val activity = listenerContext as Main
                    dialog.dismiss()
                    ServiceLocator.getInstance().pageController.openSignIn(activity)
                    activity.signInDialog = null
                }
                1 -> {
                    val activity = listenerContext as Main
                    dialog.dismiss()
                    activity.startAuthorization()
                    activity.signInDialog = null
                }
                else -> throw NullPointerException()
            }
        }
    }

    /**
     * Type 0 retries authorization. Type 1 closes the activity, so its context only has to be an
     * Activity.
     */
    private class RetryClickListener(val type: Int, private val listenerContext: Any) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            when (type) {
                0 -> {
                    val activity = listenerContext as Main
                    dialog.dismiss()
                    activity.startAuthorization()
                }
                1 -> {
                    val activity = listenerContext as Activity
                    dialog.dismiss()
                    activity.finish()
                }
                else -> throw NullPointerException()
            }
        }
    }

    private fun dispatchConfigurationChange(router: Router, newConfig: Configuration) {
        for (transaction in router.backstack) {
            (transaction.controller as? BaseController)?.
                    onConfigurationChanged(newConfig)
        }
    }

    /**
     * Home is opened only on an empty page router, so calls from several paths do not stack more
     * than one home screen.
     */
    fun openPageRouterIfEmpty() {
        if (!router.hasRootController()) {
            pageController.openHome(router)
        }
    }

    private fun showSignInDialog() {
        val builder = AlertDialog.Builder(this)
        // The message is formatted with the application name from the app settings.
        val message = getString(R.string.migration_sign_in, ServiceLocator.getInstance().appSettings.appName)
        builder.setMessage(message)
        builder.setPositiveButton(R.string.sing_in, SignInClickListener(0, this))
        builder.setNegativeButton(R.string.btn_cancel, SignInClickListener(1, this))
        // The shown dialog is stored so onResume and the button listeners can find it.
        signInDialog = builder.show()
    }

    private fun startAuthorization() {
        if (authorizationController == null) {
            // Closing the login presenter finishes the activity, then runs the base close
            // handling.
            authorizationController = object : LoginPresenter(this@Main, true, false) {
                override fun onClose() {
                    this@Main.finish()
                    super.onClose()
                }
            }.apply {
                connectionErrorListener = object : SessionController.ConnectionErrorListener {
                    override fun onConnectionError() {
                        // A new internet dialog is shown only when none exists or the stored one
                        // has been hidden; one that is still showing is left alone.
                        authDialog?.let {
                            if (!it.isShowing) {
                                showInternetDialog()
                            }
                        } ?: run {
                            showInternetDialog()
                        }
                    }
                }

                resultListener = object : LoginPresenter.ResultListener {
                    override fun onResult(success: Boolean, service: Service?) {
                        // Any internet error dialog is dismissed first, whatever the result.
                        authDialog?.dismiss()

                        val serviceManager = ServiceLocator.getInstance().serviceManager
                        val activeService = ServiceLocator.getInstance().serviceManager.currentService
                        val appearanceServiceId = ServiceLocator.getInstance().appearance.serviceId
                        // When the current service differs from the appearance service id, that
                        // service is selected and authorization starts again on the same
                        // presenter, which brings back this listener. The sign-in prompt is shown
                        // first if that service is not authorized.
                        if (activeService != null && activeService.id != appearanceServiceId) {
                            serviceManager.selectService(activeService.id, false)

                            if (!activeService.isAuthorized()) {
                                showSignInDialog()
                            }

                            startAuthorization()
                        } else {
                            val catalog = CatalogUpdaterRegistry.getUpdater(activeService)

                            val flow_arr = arrayListOf<Completable>()

                            val isLoggedIn = ServiceLocator.getInstance().userSettings.isSignedIn()
                            val authRequired = ServiceLocator.getInstance().appSettings.oemBuildParams.mandatoryAuthorization
                            // Signed-in users, or builds with mandatory authorization, follow the
                            // catalog option. Everyone else always loads the catalog. For example,
                            // a user who is not signed in on a build without mandatory
                            // authorization loads it even when the catalog option is off.
                            val loadCatalog = if (isLoggedIn || authRequired) {
                                ServiceLocator.getInstance().appSettings.navigationOptions.isCatalogEnabled
                            } else {
                                true
                            }

                            if (loadCatalog) {
                                // When newspapers are stored or an update is running, the flow
                                // waits for the first ServiceStatusRequest event; an error there
                                // completes quietly. With no catalog data and no update, home
                                // opens at once and nothing is awaited.
                                if (catalog.hasNewspapersInDb() || catalog.updating) {
                                    flow_arr.add(
                                        Completable.fromSingle(
                                            EventBus.listen(ServiceStatusRequest::class.java)
                                                .firstOrError())
                                            .onErrorComplete())
                                }
                                else {
                                    openPageRouterIfEmpty()
                                }
                            }

                            val url = ImageUrlRepository.fetchThumbnailUrls(activeService).toObservable()
                            // The thumbnail fetch is always added, so the merged list is never
                            // empty; its errors are dropped.
                            flow_arr.add(
                                Completable.fromObservable(url).onErrorComplete())

                            // The launch intent is checked for a forced view controller. An
                            // article_id in its URI joins the merge, and the intent is cleared so
                            // a later pass does not load it again.
                            handleForcedViewController(this@Main.intent)
                            this@Main.intent?.data?.getQueryParameter("article_id")?.let { articleId ->
                                flow_arr.add(loadArticleCompletable(articleId))
                                setIntent(null)
                            }

                            // The merge completes once every part completes. Each part drops its
                            // own errors and the merge drops any left, so FinishCheckAction runs
                            // on the main thread even when steps fail.
                            val sub = Completable.merge(flow_arr)
                                .observeOn(AndroidSchedulers.mainThread())
                                .onErrorComplete()
                                .subscribe(FinishCheckAction(this@Main))
                            disposables.add(
                                    sub)
                        }
                    }
                }

                // Canceling the login presenter finishes the activity.
                cancelListener = object : SessionController.OnCancelListener {
                    override fun onCancel() {
                        this@Main.finish()
                    }
                }

                message = this@Main.resources.getString(R.string.dlg_authorization_required)
            }
        }

        // Called on every startAuthorization, including the retry button and a service switch, all
        // using the one presenter instance.
        authorizationController?.show()
    }

    /**
     * True only when the first splash entry found is also the last entry of the dialog stack. An
     * index of -1 can never match, because a non-empty stack has a last index of 0 or more.
     */
    fun isTopDialogLast(): Boolean {
        var result = false

        if (dialogRouter.getBackstackSize() > 0) {
            val topDialogIndex = findTopDialogIndex()
            if(topDialogIndex == dialogRouter.getBackstackSize() - 1) {
                result = true
            }
        }

        return result
    }

    /**
     * Returns the index of the first SplashController2 or SplashController3 on the dialog stack,
     * or -1 when there is none.
     */
    private fun findTopDialogIndex(): Int {
        var result = -1
        for (i in 0 until dialogRouter.getBackstackSize()) {
            val controller = dialogRouter.backstack[i].controller

            if(controller is SplashController2 || controller is SplashController3) {
                result = i
                break
            }
        }

        return result
    }

    fun getTopDialogController(): BaseController? {
        val topDialogIndex = findTopDialogIndex()

        // Gives null when no such splash is on the stack, or when the controller found is not a
        // BaseController.
        return when(topDialogIndex) {
            -1 -> null
            else -> {
                val controller = dialogRouter.backstack[topDialogIndex].controller
                return controller as? BaseController
            }
        }
    }

    fun showSplashScreen() {
        // The lookup returns 0 when no layout with this name exists in the package; that 0 chooses
        // SplashController2 below.
        val layoutId = resources.getIdentifier(
                "viewcontroller_splash_arkansas",
                "layout", packageName)

        val args = Bundle()
        args.putInt("layoutId", layoutId)

        // A splash with a notice uses SplashController. Without a notice, a missing layout (id 0)
        // uses SplashController2 and a found layout uses SplashController3 with the id passed in
        // its arguments. The first two get this activity as listener; SplashController3 gets none
        // here.
        val controller: BaseController =
                if (ServiceLocator.getInstance().appConfiguration.splash.hasNotice) {
                    SplashController().apply {
                        listener = this@Main
                    }
                } else {
                    if (layoutId == 0) {
                        SplashController2().apply {
                            listener = this@Main
                        }

                    } else {
                        SplashController3(args)
                    }
                }

        // Navigation events are observed for the controller's view lifecycle, so they stop when
        // that view goes away.
        viewModel.viewState.observe(controller.viewLifecycleOwner, NavigationEventObserver(this))

        dialogRouter.rebindIfNeeded()
        val transaction = RouterTransaction.with(controller)
        // Only the pop handler is set, so removing the splash slides horizontally while showing it
        // uses the default change.
        transaction.popChangeHandler(HorizontalChangeHandler())
        dialogRouter.pushController(transaction)
    }

    /**
     * Retry restarts authorization and cancel finishes the activity. The dialog is stored so the
     * connection error listener can see whether it is showing.
     */
    private fun showInternetDialog() {
        val builder = AlertDialog.Builder(this, R.style.Theme_Pressreader_Light_Dialog_Alert)
        builder.setTitle(R.string.error_dialog_title)
        builder.setMessage("You need internet for the first launch")
        builder.setPositiveButton(R.string.btn_retry, RetryClickListener(0, this@Main))
        builder.setNegativeButton(R.string.btn_cancel, RetryClickListener(1, this@Main))
        authDialog = builder.create()
        authDialog?.show()
    }

    /**
     * Does nothing without an intent or extras, or when forceOpenViewController is absent or
     * empty. Unlike the article path, this does not clear the intent.
     */
    private fun handleForcedViewController(intent: Intent?) {
        intent ?: return
        val extras = intent.extras ?: return

        val forceOpenViewController = extras.getString("forceOpenViewController", "")

        if (!forceOpenViewController.isNullOrEmpty()) {
            pageController.openViewController(router, dialogRouter, forceOpenViewController, intent)
        }
    }


    /**
     * Builds an articles/GetItems request for the current service with the article id, fixed query
     * options and the OEM social profile id. The result is mapped on the computation scheduler and
     * then shown on the main thread.
     */
    private fun loadArticleCompletable(articleId: String): Completable {
        val activeService = ServiceLocator.getInstance().serviceManager.currentService

        val params = hashMapOf("socialProfileId" to oemParams.socialProfileId)
        val builder = JsonRequest(activeService, "articles/GetItems")
        builder.uriBuilder.appendQueryParameter("articles", articleId)
        builder.uriBuilder.appendQueryParameter("pages", "")
        builder.uriBuilder.appendQueryParameter("options", "1")
        builder.uriBuilder.appendQueryParameter("comment", "LatestByAll")
        builder.uriBuilder.appendQueryParameter("viewType", "bookmarks")
        for (paramKey in params.keys) {
            builder.addParam(paramKey, params[paramKey])
        }

        return Completable.fromSingle(builder.execute()
            .observeOn(Schedulers.computation())
            .map(ArticleMapper.INSTANCE)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess(Consumer { article: Article ->
                val tts_lang = resources.getString(R.string.force_tts_language)

                val configuration = ServiceLocator.getInstance().appConfiguration
                val isTTSEnabled = configuration.tts.enabled

                // The forced TTS language is used only when the resource is non-empty and the
                // article has no language. With "en" forced, an article without a language gets
                // "en" as both language and TTS language; an article in "fr" keeps "fr".
                if (tts_lang.isNotEmpty()) {
                    val ttsLangForService = article.language
                    if (ttsLangForService.isNullOrEmpty()) {
                        article.language = tts_lang
                        article.ttsLanguage = tts_lang
                    }
                }

                // The article opens on the dialog router with a horizontal push, above whatever
                // overlay is showing.
                val transaction = RouterTransaction.with(
                    ArticleDetailsController().apply {
                        this.article = article
                        this.origin = null
                    }
                )
                transaction.pushChangeHandler(HorizontalChangeHandler())
                dialogRouter.pushController(transaction)
            })
            .doOnError(ArticleErrorHandler))
            .onErrorComplete()
    }

    /**
     * Runs on the io scheduler in the status stream. As a side effect it marks the event's service
     * active in the service tracker, then passes the service on.
     */
    object ServiceIdMapper : Function<Any, Any> {
        override fun apply(value: Any): Any {
            val event = value as ServiceStatusResponse
            ServiceLocator.getInstance().serviceTracker.setActive(event.service, false)
            return event.service
        }
    }

    /**
     * Logs every article load failure under the openArticle tag.
     */
    object ArticleErrorHandler : Consumer<Any> {
        override fun accept(err: Any) {
            val error = err as Throwable
            AppLog.error("openArticle", error)
        }
    }
}
