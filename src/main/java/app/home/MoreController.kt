/*
 * Builds the More screen: a column of entries (account, subscriptions, online view, settings,
 * feedback, about), a profile header with sign-in button, and a child router that shows detail
 * screens. The layout picks the mode: when it contains a master_detail view, details open in the
 * child pane beside the entries; otherwise the pane holds an empty placeholder, and settings and
 * about open on the outer router. onCreateView sets up the child router, binds the entries from
 * app settings, and subscribes to service selection, clearing, user-info and connectivity streams,
 * which re-bind the header and account entry. onDestroyView clears those subscriptions.
 * avatarUploadPresenter is created in onCreateView and must exist before MoreClickListener or
 * onActivityResult reaches it.
 */
package app.home

import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.core.view.isVisible
import app.account.details.AccountDetailsFragment
import app.account.details.AccountsFragment
import app.torsatra.BaseNavigator
import app.deviceid.AppSettings
import app.di.ServiceLocator
import app.features.NewsApi
import app.fragments.webviewer.AboutFragment
import app.fragments.webviewer.BaseController
import app.fragments.webviewer.EmptyFragment
import app.fragments.webviewer.SettingsController
import app.reader.ui.avatar.AvatarUploadPresenter
import app.profile.api.AvatarTarget
import app.servicestate.ServiceTracker
import app.subscription.plans.ContactFragment
import app.subscriptions.ixnotor.ui.IxnoTorFragment
import app.utils.getColorCompat
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.view.AvatarView
import com.evsanor.stlouis.android.hc.R
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class MoreController : BaseController(), AvatarTarget, AccountDetailsFragment.Host, AccountsFragment.AccountsHost
{
    // Holds subscriptions made while a view exists, including sign-out work started from dialogs;
    // onDestroyView clears it and the next view reuses it.
    private var disposables = CompositeDisposable()
    // Bound to child_viewcontroller_container in onCreateView, so handleBack, getTopController and
    // onServiceUpdated depend on a view having been created.
    private lateinit var childRouter: Router
    // Recomputed on every onCreateView; it drives toolbar hiding, dividers, button highlighting
    // and where settings and about open.
    private var masterDetail = false

    // Per-instance source of the current service and of the selection, clearing and user-info
    // streams observed below.
    private val sessionHolder = ServiceTracker()
    private val accountState = ServiceLocator.getInstance().appSettings

    // Created with the service current at view creation; refreshAccountViews passes later services
    // to it.
    lateinit var avatarUploadPresenter: AvatarUploadPresenter

    override fun isFullScreen(): Boolean =
        !masterDetail

    override fun getCurrentService(): Service? {
        return sessionHolder.getService()
    }

    override fun getAvatarView(): ImageView? {
        // The avatar image sits inside the profile_photo group rather than being a direct child of
        // the root view.
        return (view?.findViewById<View>(R.id.profile_photo) as ViewGroup).findViewById<View>(R.id.avatar_image)!! as ImageView
    }

    override fun selectService(service: Service?) {}

    override fun onContentRefresh() {}

    // Back goes to the child router whenever it holds at least one controller; with an empty stack
    // it is left to the caller.
    override fun handleBack(): Boolean {
        return if (childRouter.backstackSize >= 1) {
            childRouter.handleBack()
        } else {
            false
        }
    }

    // The pane's root screen, compared by class in onCreateView and openSettings, so it follows
    // shouldShowSettings.
    private val rootControllerClass: Class<out BaseController>
        get() = if (shouldShowSettings()) SettingsController::class.java else AboutFragment::class.java

    private fun shouldShowSettings(): Boolean {
        val accountState = ServiceLocator.getInstance().appSettings
        // Outside SDK mode settings always show; in SDK mode only when its options allow them.
        return !accountState.appMode.isSdkMode || accountState.sdkModeOptions.isSdkSettingsAllowed
    }

    // Returns the last backstack entry when it is a BaseController, and null for an empty router
    // or another controller type.
    private fun getTopController() : BaseController? {
        return if (childRouter.hasRootController()) {
            val top = childRouter.backstack[childRouter.backstackSize - 1].controller
            return if (top is BaseController) top else null
        } else {
            null
        }
    }

    // Both receive the result, so avatar picks and the visible detail screen's own requests are
    // each handled.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        avatarUploadPresenter.onActivityResult(requestCode, data)
        getTopController()?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onAttach(view: View) {
        // Marks the MORE navigation item active before the normal attach runs.
        pageController.setNavigationButtonActive(this, BaseNavigator.NavItem.MORE)
        super.onAttach(view)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        avatarUploadPresenter = AvatarUploadPresenter(this, sessionHolder.getService(), activity)
        val view = inflater.inflate(R.layout.oem_more, container, false)
        // A clickable root consumes touches so they don't reach views underneath.
        view.isClickable = true

        masterDetail = view.findViewById<View>(R.id.master_detail) != null

        // getChildRouter returns the router already bound to this container if one exists, so the
        // backstack from a previous view, possibly in the other mode, can still be present here.
        childRouter = getChildRouter(view.findViewById<View>(R.id.child_viewcontroller_container) as ViewGroup)
        childRouter.addChangeListener(ViewTransitionListener(this, view))

        if (masterDetail) {
            // The detail pane always shows a root controller; an empty placeholder root gets replaced
            if (!childRouter.hasRootController() || childRouter.backstack[0].controller is EmptyFragment) {
                // An existing top controller is kept when it is already of the root class;
                // otherwise a new root is created that keeps its view while detached.
                val topController = getTopController()
                var controller = topController
                if (controller == null || controller::class.java != rootControllerClass) {
                    controller = rootControllerClass.newInstance()
                    controller.retainViewMode = Controller.RetainViewMode.RETAIN_DETACH

                    if (controller is SettingsController) {
                        // Settings in the pane hide their own toolbar in two-pane mode.
                        controller.args.putBoolean("hideToolbar", masterDetail)
                        controller.updateToolbarVisibility()
                    }

                }
                // Example: a stack [EmptyFragment, ContactFragment] left by single-pane mode has
                // only entry 0 swapped for the root, keeping ContactFragment on top; a single
                // entry, or a top already of the root class, just becomes the new root.
                if (childRouter.backstackSize > 1 && topController!!::class.java != rootControllerClass) {
                    val newStack = childRouter.backstack.toMutableList()
                    newStack[0] = RouterTransaction.with(controller)
                    // SimpleSwapChangeHandler swaps the views without animation.
                    childRouter.setBackstack(newStack, com.bluelinelabs.conductor.changehandler.SimpleSwapChangeHandler())
                } else {
                    childRouter.setRoot(RouterTransaction.with(controller))
                }
            }
        } else {
            // The stack resets to a lone placeholder unless its root is already the root class;
            // EmptyFragment never matches, so a placeholder stack from a previous view is reset
            // too, dropping any details above it.
            if (!childRouter.hasRootController() || childRouter.backstack[0].controller::class.java != rootControllerClass) {
                val empty = EmptyFragment()
                childRouter.setRoot(RouterTransaction.with(empty))
            }
        }
        // Re-applies the current mode to every kept controller, because the stack can outlive a
        // switch between one- and two-pane layouts.
        if (childRouter.hasRootController()) {
            for (i in 0 until childRouter.backstackSize) {
                val controller = childRouter.backstack[i].controller
                if (controller is ContactFragment) {
                    controller.isMasterDetail = masterDetail
                    controller.toolbar?.let { it.isVisible = !masterDetail }
                } else if (controller is SettingsController) {
                    controller.args.putBoolean("hideToolbar", masterDetail)
                    controller.updateToolbarVisibility()
                } else if (controller is AccountDetailsFragment) {
                    controller.setToolbarHidden(masterDetail)
                }
            }
        }

        // Subscriptions show only when subscription management is enabled and accounts are not
        // hidden.
        if (accountState.settingsOption.isSubscriptionManagementEnabled && !accountState.oemBuildParams.hideAccount) {
            view.findViewById<View>(R.id.button_subscriptions).apply {
                visibility = View.VISIBLE
                setOnClickListener {
                    openSubscriptions()
                }
            }
        }
        else {
            view.findViewById<View>(R.id.button_subscriptions).apply {
                visibility = View.GONE
            }
        }
        val onlineViewParams = accountState.oemBuildParams.onlineViewParams
        // The online view entry needs location More and a non-empty URL; its title comes from the
        // same parameters.
        if (onlineViewParams.location == AppSettings.OnlineViewLocation.More && !onlineViewParams.onlineViewUrl.isEmpty()) {
            view.findViewById<TextView>(R.id.button_online_view_title).apply {
                text = accountState.oemBuildParams.onlineViewParams.onlineViewTitle
            }
            view.findViewById<View>(R.id.button_online_view).apply {
                setOnClickListener {
                    openOnlineView()
                }
            }
        }
        else {
            view.findViewById<View>(R.id.button_online_view).apply {
                visibility = View.GONE
            }
        }
        if (shouldShowSettings()) {
            view.findViewById<View>(R.id.button_settings).setOnClickListener {
                openSettings()
            }
        } else {
            view.findViewById<View>(R.id.button_settings).visibility = View.GONE
        }

        view.findViewById<View>(R.id.button_feedback).setOnClickListener {
            // Feedback always opens on the outer router, in both modes.
            pageController.showContactUs(router)
        }

        view.findViewById<View>(R.id.button_about).setOnClickListener {
            // In two-pane mode About is pushed into the pane even if it is already on top.
            if (masterDetail) {
                childRouter.pushController(RouterTransaction.with(AboutFragment().apply { retainViewMode = Controller.RetainViewMode.RETAIN_DETACH }))
            } else {
                openAbout()
            }
        }

        // Initial binding; the subscriptions below repeat it whenever the service changes.
        bindSignInButton(view)
        updateAccountButton(view)

        disposables.add(sessionHolder.getServiceSelected().observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    refreshAccountViews(view)
                })

        disposables.add(sessionHolder.getServiceCleared().observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    refreshAccountViews(view)
                })

        // Connectivity changes only re-style and re-bind the sign-in button.
        disposables.add(NewsApi.observeConnectivity(
                {
                    bindSignInButton(view)
                }))

        // Runs once per view creation, using the stack as rebuilt above.
        highlightSelectedButton(view)

        for (divider in listOf(
                view.findViewById<View>(R.id.divider1),
                view.findViewById<View>(R.id.divider2),
                view.findViewById<View>(R.id.divider3), 
                view.findViewById<View>(R.id.divider4),
        )) {
            // Dividers appear only in two-pane mode.
            divider.isVisible = masterDetail
        }

        disposables.add(sessionHolder.getUserInfoChanges().observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Uses the controller's current view rather than the captured one, and does
                // nothing once no view exists.
                this@MoreController.view?.let { bindProfileName(it) }
            })

        return view
    }

    override fun onDestroyView(view: View) {
        // Clearing disposes this view's subscriptions but keeps the composite usable, so
        // subscriptions made after a view is re-created keep running.
        disposables.clear()
        super.onDestroyView(view)
    }

    override fun onServiceUpdated(service: Service) {
        // Service details open inside the child pane.
        pageController.openServiceDetail(childRouter, service.id)
    }

    // Maps the top controller's class to an entry: an empty stack counts as settings;
    // AccountDetailsFragment and IxnoTorFragment select account, ContactFragment subscriptions,
    // AboutFragment about, and anything else, EmptyFragment included, settings. Backgrounds change
    // only in two-pane mode, where each child first gets the block colour and the match then gets
    // the selected colour.
    fun highlightSelectedButton(view: View) {
        val selectedController = when {
            childRouter.backstackSize == 0 -> SettingsController::class.java
            else -> childRouter.backstack[childRouter.backstackSize - 1].controller::class.java
        }
        val button = when {
            selectedController == AccountDetailsFragment::class.java
                    || selectedController == IxnoTorFragment::class.java -> view.findViewById<View>(R.id.button_account)
            selectedController == ContactFragment::class.java -> view.findViewById<View>(R.id.button_subscriptions)
            selectedController == AboutFragment::class.java -> view.findViewById<View>(R.id.button_about)
            else -> view.findViewById<View>(R.id.button_settings)
        }
        view.findViewById<LinearLayout>(R.id.selectable_buttons).apply {
            if (masterDetail) {
                children.iterator().forEach {
                    it.setBackgroundColor(
                        when {
                            masterDetail -> it.context.getColorCompat(R.color.settings_block_bg)
                            else -> Color.TRANSPARENT
                        }
                    )
                    if (it == button) {
                        it.setBackgroundColor(it.resources.getColor(R.color.item_selected_background))
                    }
                }
            }
        }
    }

    // Asks to confirm sign-out, titled reset activation for an activated service; on yes it
    // unregisters the service on the IO thread, registers the default service if none is left
    // current, then on the main thread closes the progress dialog and pops the current detail
    // screen. Without a service or activity nothing is shown.
    override fun onBackRequested() {
        val activity = activity
        val service = getCurrentService()
        if (service == null || activity == null) {
            return
        }
        AlertDialog.Builder(activity, R.style.Theme_Pressreader_Info_Dialog_Alert)
                .setTitle(if (service.isActivated) getString(R.string.reset_activation) else getString(R.string.sign_out))
                .setMessage(service.getDisplayName())
                .setPositiveButton(R.string.btn_yes) { dialog, _ ->
                    if (isFinishing) return@setPositiveButton
                    dialog.dismiss()
                    val progressDialog = ProgressDialog.show(activity, "", ServiceLocator.getInstance().context.getText(R.string.dlg_processing))

                    disposables.add(Completable.fromAction {
                        try {
                            ServiceLocator.getInstance().serviceRegistrar.unregister(service, !service.isDeviceService)
                            if (ServiceLocator.getInstance().serviceManager.currentService == null) {
                                ServiceLocator.getInstance().serviceRegistrar.registerDefaultService()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe {
                                if (isFinishing) return@subscribe
                                if (progressDialog.isShowing) {
                                    progressDialog.dismiss()
                                }

                                // Pops the detail screen that was showing the service being signed
                                // out.
                                childRouter.popCurrentController()
                            })
                }.setNegativeButton(R.string.btn_no) { dialog, _ ->
                    if (isFinishing) return@setNegativeButton
                    dialog.dismiss()
                }
                .show()
    }

    private fun openOnlineView() {
        // Opens the configured URL outside this screen's routers.
        pageController.launchExternalWebViewer(router.activity, accountState.oemBuildParams.onlineViewParams.onlineViewUrl)
    }

    private fun openSubscriptions() {
        // Pushed into the pane in both modes; ContactFragment is told the mode so it can lay
        // itself out.
        childRouter.pushController(RouterTransaction.with(ContactFragment().apply {
            retainViewMode = Controller.RetainViewMode.RETAIN_DETACH
            isMasterDetail = masterDetail
        }))
    }

    private fun openSettings() {
        if (masterDetail) {
            // In two-pane mode a tap while the root screen is already on top does nothing, so no
            // second copy is stacked.
            if (getTopController()!!::class.java == rootControllerClass) {
                return
            }
            childRouter.pushController(RouterTransaction.with(SettingsController().apply {
                retainViewMode = Controller.RetainViewMode.RETAIN_DETACH
                args.putBoolean("hideToolbar", masterDetail)
                updateToolbarVisibility()
            }))
            return
        }
        // Single-pane settings open as a full screen on the outer router.
        pageController.navigateTo(this.router, SettingsController::class.java, null)
    }

    private fun openAbout() {
        pageController.navigateTo(this.router, AboutFragment::class.java, null)
    }

    fun styleSignInButton(button: TextView) {
        // Enabled with green text only while the network is connected, disabled and grey
        // otherwise.
        button.isEnabled = NewsApi.isNetworkConnected()
        button.setTextColor(ContextCompat.getColor(button.context, if (NewsApi.isNetworkConnected()) R.color.pressreader_main_green else R.color.grey_light_9))
    }

    // Shows "first last" when both names exist, otherwise the service's userName, also when there
    // is no user info; with no signed-in service the name is emptied and hidden.
    private fun bindProfileName(view: View) {
        val service = getCurrentService()
        val profileName = view.findViewById<TextView>(R.id.profile_name)

        if (service != null && service.isSignedIn) {
            var displayName: String? = null
            service.getUserInfo()?.let { info ->
                if (info.getFirstName() != null && info.getLastName() != null) {
                    displayName = info.getFirstName() + " " + info.getLastName()
                }
                if (displayName == null) {
                    displayName = service.userName
                }
            } ?: run {
                displayName = service.userName
            }

            profileName.text = displayName
            profileName.isVisible = true
        } else {
            profileName.text = ""
            profileName.isVisible = false
        }
    }

    // Called again on every service or connectivity change; each call replaces the click
    // listeners, so handlers never pile up.
    private fun bindSignInButton(view: View) {
        val service = getCurrentService()
        val signInButton = view.findViewById<TextView>(R.id.sign_in_button)
        val signInProgress = view.findViewById<ProgressBar>(R.id.sign_in_progress)

        val profilePhoto = view.findViewById<AvatarView>(R.id.profile_photo)

        // Accounts hidden by the build, or SDK mode without accounts, hide both the button and the
        // photo.
        if (accountState.oemBuildParams.hideAccount ||
            (accountState.appMode.isSdkMode && !accountState.sdkModeOptions.isSdkAccountAllowed)) {
            signInButton.isVisible = false
            profilePhoto.isVisible = false
        }

        styleSignInButton(signInButton)
        bindProfileName(view)

        if (service != null && service.isSignedIn) {
            signInButton.setText(R.string.sign_out)
            signInButton.setOnClickListener {
                // The button gives way to a progress bar while ServiceLoadCallable runs off the
                // main thread; the two consumers receive its result or error with both views.
                signInButton.visibility = View.GONE
                signInProgress.visibility = View.VISIBLE

                disposables.add(Observable.fromCallable(ServiceLoadCallable(this))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(ServiceVisibilityConsumer(this, signInButton, signInProgress),
                                ErrorVisibilityConsumer(this, signInButton, signInProgress)))
            }

            profilePhoto.setAvatar(service.userName, service.getAvatarUrl())
            // Only a signed-in user can change the picture; the signed-out branch resets the photo
            // and ignores taps.
            profilePhoto.setOnClickListener(MoreClickListener(MoreClickListener.Type.ChangePicture, this))
        } else {
            signInButton.setText(R.string.sing_in)
            signInButton.setOnClickListener(MoreClickListener(MoreClickListener.Type.SignIn, this))

            profilePhoto.reset()
            profilePhoto.setOnClickListener (NoOpClickListener)
        }

    }

    // Example: with device account management off and the service not signed in, the entry is
    // gone; with a signed-in service and management enabled it shows, unless accounts are hidden
    // or SDK mode disallows them. It is enabled only when a service exists and is dimmed to half
    // opacity otherwise.
    private fun updateAccountButton(view: View) {
        val service = getCurrentService()
        val hasService = service != null
        val isAccountVisible = accountState.let {
            (
                it.settingsOption.isAccountManagementEnabled && !it.oemBuildParams.hideAccount &&
                (it.settingsOption.isDeviceAccountManagementEnabled || sessionHolder.getService()?.isSignedIn == true)) &&
                !(it.appMode.isSdkMode && !it.sdkModeOptions.isSdkAccountAllowed)
        }

        view.findViewById<FrameLayout>(R.id.button_account).apply {
            visibility = when (isAccountVisible) {
                true -> View.VISIBLE
                false -> View.GONE
            }
            isClickable = hasService
            isEnabled = hasService
            alpha = if (hasService) 1f else 0.5f
            setOnClickListener {
                val moreSection = accountState.oemBuildParams.updateAccountUrl
                // An empty update URL means account details open in-app; a non-empty one opens in
                // the external web viewer.
                if (moreSection.isEmpty()) {
                    // The current detail screen is popped first, so account details replace it
                    // rather than stacking on top. Single-pane More's pane holds only the empty placeholder,
                    // which stays below the details for their arrow to go back to.
                    if (masterDetail) childRouter.popCurrentController()
                    val service = sessionHolder.getService()
                    // The details screen receives the current service's id under "service_id".
                    childRouter.pushController(RouterTransaction.with(AccountDetailsFragment(
                        Bundle().apply { putLong("service_id", service!!.id) }
                    ).apply {
                        retainViewMode = Controller.RetainViewMode.RETAIN_DETACH
                        setToolbarHidden(masterDetail)
                    }))
                } else {
                    pageController.launchExternalWebViewer(router.activity, moreSection)
                }

            }
        }
    }

    // Re-binds the header and account entry for the new state; when the service is cleared the
    // presenter keeps its previous service.
    private fun refreshAccountViews(view: View) {
        bindSignInButton(view)
        updateAccountButton(view)
        sessionHolder.getService()?.let {
            avatarUploadPresenter.setService(it)
        }
    }

}
