/*
 * Shows the account screen: a list of registered services plus a details screen for the selected
 * one, either side by side or stacked in one container, depending on the layout. onCreateView
 * picks the mode, builds a menu router (and in two-pane mode a separate content router), puts the
 * AccountsFragment list at the root of the menu router, and listens to both routers so the toolbar
 * follows whatever is on top. onAttach subscribes to service-list updates and the ServiceTracker
 * stream, and all subscriptions share one CompositeDisposable that is cleared on detach and when
 * the view is destroyed. Selecting a service pushes AccountDetailsFragment. A back request asks
 * whether to sign out and then unregisters the service on a background thread.
 */
package app.account.details

import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import app.torsatra.BaseNavigator
import app.core.dialogs.AppSettings
import app.di.ServiceLocator
import app.fragments.webviewer.BaseController
import app.servicestate.ServiceTracker
import com.evsanor.pressreader.android.core.Service
import com.evsanor.stlouis.android.hc.R

class AccountsController(args: Bundle) : BaseController(args), AppSettings.ServiceSelectionListener, AccountsFragment.AccountsHost, AccountDetailsFragment.Host, com.bluelinelabs.conductor.ControllerChangeHandler.ControllerChangeListener {

    // true when there is no separate menu pane, so menu and content share one container
    var isSinglePane = false

    /**
     * Set to false on the first onAttach, so a service_id argument opens its details only once and
     * not again on every reattach.
     */
    var isFirstAttach = true  //used to know if controller's view has been attached the first time

    /**
     * Collects the subscriptions from onAttach, onBackRequested and onActivityResult; clearing it
     * in onDetach and onDestroyView disposes them, including a sign-out that has not finished yet.
     */
    val disposables: io.reactivex.disposables.CompositeDisposable = io.reactivex.disposables.CompositeDisposable()

    /**
     * Assigned in onCreateView; selectService checks isInitialized because it can be called before
     * the view exists.
     */
    lateinit var menuRouter: com.bluelinelabs.conductor.Router
    /**
     * Stays null in single-pane mode, so callers use contentRouter ?: menuRouter to reach
     * whichever stack holds details.
     */
    var contentRouter: com.bluelinelabs.conductor.Router? = null

    /**
     * Root list of the menu stack; reused from a restored backstack when one exists, so a
     * recreated view does not push a second list.
     */
    @JvmField
    var mainController: AccountsFragment? = null

    /**
     * Service whose details are showing, or null when only the list is visible; survives state
     * saving under the key selectedService.
     */
    var selectedService: Service? = null

    /**
     * Only its serviceChanged stream is used, observed on the main thread from onAttach.
     */
    val store = ServiceTracker()

    var toolbar: Toolbar? = null

    override fun isFullScreen(): Boolean {
        return true
    }

    /**
     * With a service selected, confirms a sign-out (or an activation reset for activation-based
     * services) titled with the service name; with no selection or no activity it does nothing.
     */
    override fun onBackRequested() {
        val service = selectedService
        val activity = activity
        if (service != null && activity != null) {
            val builder = androidx.appcompat.app.AlertDialog.Builder(activity, R.style.Theme_Pressreader_Info_Dialog_Alert)
            builder.setTitle(getString(if (service.isActivationBased()) R.string.reset_activation else R.string.sign_out))
            builder.setMessage(service.displayName())
            with(builder)
            {
                setPositiveButton(R.string.btn_yes) { dialog: DialogInterface, _: Int ->
                    if (isFinishing) return@setPositiveButton
                    dialog.dismiss()

                    // The progress dialog may be closed by both doFinally and the success
                    // callback; the isShowing checks make the second dismiss do nothing.
                    val progressDialog = ProgressDialog.show(activity, "", ServiceLocator.getInstance().context.getText(R.string.dlg_processing))
                    // Unregistering runs on the io scheduler; any exception is printed and
                    // swallowed, so completion still runs and the screen refreshes either way.
                    disposables.add(io.reactivex.Completable.fromAction(io.reactivex.functions.Action {
                                try {

                                    ServiceLocator.getInstance().serviceRegistrar.unregister(service, !service.isAnonymous)

                                    // If removing this service left no current service, the
                                    // default one is registered in its place.
                                    if (ServiceLocator.getInstance().serviceManager.currentService == null)
                                        ServiceLocator.getInstance().serviceRegistrar.registerDefaultService()

                                } catch (ex: Exception) {
                                    ex.printStackTrace()
                                }
                            })
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .doFinally(io.reactivex.functions.Action { if (progressDialog.isShowing) progressDialog.dismiss() })
                            .subscribe(io.reactivex.functions.Action {
                                // The controller may have finished while the work ran, so UI
                                // updates are skipped then.
                                if (isFinishing) return@Action

                                if (progressDialog.isShowing) {
                                    progressDialog.dismiss()
                                }

                                // With no services left, the selection is cleared and the local
                                // store opens; otherwise the list reloads without a selection.
                                if (!ServiceLocator.getInstance().serviceManager.services.isNotEmpty()) {
                                    selectedService = null
                                    pageController.openLocalStore(router)
                                } else {
                                    onContentRefresh()
                                }
                            }))
                }
                setNegativeButton(R.string.btn_no) { dialog: DialogInterface, _: Int ->
                    if (isFinishing) return@setNegativeButton
                    dialog.dismiss()
                }
                show()
            }
        }
    }

    /**
     * Updates the toolbar's navigation icon and title - only when menu and content share one container.
     */
    fun updateToolbar() {

        // In two-pane mode the toolbar keeps the title and icon set in onCreateView.
        if (isSinglePane) {
            toolbar?.run {
                // A back arrow appears only when details sit above the list in the shared stack,
                // that is, when the stack holds more than one entry.
                navigationIcon = if (menuRouter.backstackSize > 1) resources.getDrawable(
                        R.drawable.ic_arrow_back_white_24dp,
                        context.theme
                ) else null
            }

            var title: String? = null

            // The top controller's title wins; when it is null, my_account is shown.
            val controller = topController()
            controller?.run {
                title = controller.title
            }

            val contentRouter = contentRouter
            if ((title == null) || (!isSinglePane && (contentRouter != null) && (contentRouter.backstackSize == 1))) {
                title = getString(R.string.my_account)
            }

            toolbar?.title = title
        }
    }

    /**
     * Returns the top of the content stack if it holds anything, otherwise the top of the menu
     * stack, or null when both are empty; the casts expect every pushed controller to be a
     * BaseController.
     */
    fun topController(): BaseController? {
        var controller: BaseController? = null

        val contentRouter = contentRouter
        if ((contentRouter != null) && (contentRouter.backstackSize > 0)) {
            controller = contentRouter.backstack[contentRouter.backstackSize - 1].controller as BaseController
        }
        else {
            if (menuRouter.backstackSize > 0)
                controller = menuRouter.backstack[menuRouter.backstackSize - 1].controller as BaseController
        }
        return controller
    }

    /**
     * Runs after every push or pop on either router. In single-pane mode, a stack size of 1 means
     * details were popped off the list, so the selection is cleared.
     */
    override fun onChangeCompleted(to: com.bluelinelabs.conductor.Controller?, from: com.bluelinelabs.conductor.Controller?, isPush: Boolean, container: ViewGroup, handler: com.bluelinelabs.conductor.ControllerChangeHandler) {
        updateToolbar()

        if (isSinglePane) {
            if (menuRouter.backstackSize == 1) {
                selectedService = null
            }
        }
    }

    override fun onChangeStarted(
            to: com.bluelinelabs.conductor.Controller?,
            from: com.bluelinelabs.conductor.Controller?,
            isPush: Boolean,
            container: ViewGroup,
            handler: com.bluelinelabs.conductor.ControllerChangeHandler
    ) {
    }

    /**
     * Called with each service list from the serviceListUpdates subscription made in onAttach; the
     * list itself is not read, and only a HideMenuRunnable is posted to the UI thread.
     */
    override fun accept(services: MutableList<Service>) {
        if (isFinishing) return
        activity?.runOnUiThread(HideMenuRunnable(this))
    }

    override val title: String? get() {
        return getString(R.string.my_account)
    }

    /**
     * An unknown or null service just shows the refreshed list. A known service that is already
     * selected changes nothing. Otherwise its details replace whatever details were open, e.g.
     * choosing id 7 while id 5 is shown pops 5 and pushes 7.
     */
    override fun selectService(service: Service?) {

        if (service != null && ServiceLocator.getInstance().serviceManager.getServiceById(service.id) != null) {
            if (!::menuRouter.isInitialized) return
            if ((selectedService?.id != service.id)) {
                selectedService = service

                // In single-pane mode the details go above the list in the shared stack.
                val router: com.bluelinelabs.conductor.Router = contentRouter ?: menuRouter
                // Popping to the root first keeps only one details screen at a time; in
                // single-pane mode the root is the list.
                router.popToRoot()

                val args = Bundle().also { it.putLong("service_id", service.id) }
                router.pushController(com.bluelinelabs.conductor.RouterTransaction.with(AccountDetailsFragment(args).also { it.setToolbarHidden(true) }))
            }
        } else {
            //just show the list
            onContentRefresh()
        }
    }

    override fun getCurrentService(): Service? {
        return selectedService
    }

    /**
     * Brings back the plain list: in single-pane mode it pops details off the shared stack, clears
     * the selection and asks the list to reload.
     */
    override fun onContentRefresh() {
        if (isFinishing)
            return

        if (isSinglePane) {
            menuRouter.popToRoot()
        }
        selectedService = null
        mainController?.refreshAccounts(true)

        mainController?.refreshAccounts(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        return inflater.inflate(R.layout.accounts, container, false).apply {

            toolbar = findViewById(R.id.toolbar)
            toolbar?.run {
                setTitle(R.string.my_account)
                setNavigationOnClickListener(MenuClickListener(this@AccountsController))
            }


            // The layout variant that has no fragment_menu container is the single-pane one.
            isSinglePane = findViewById<View>(R.id.fragment_menu) == null

            if (isSinglePane) {
                menuRouter = getChildRouter(findViewById(R.id.fragment_container))
            } else {
                menuRouter = getChildRouter(findViewById(R.id.fragment_menu))
                contentRouter = getChildRouter(findViewById(R.id.fragment_container))
            }

            // After recreation the child router already holds its restored backstack, so its root
            // list is reused.
            if (menuRouter.backstackSize > 0) {
                mainController = menuRouter.backstack[0].controller as? AccountsFragment
            }

            if (mainController == null) {
                mainController = AccountsFragment().also {
                    it.mIsSinglePanel = isSinglePane
                    menuRouter.pushController(com.bluelinelabs.conductor.RouterTransaction.with(it))
                }
            }

            // Called only after the routers are set up, because updateToolbar reads menuRouter.
            updateToolbar()

            run {
                // The listeners added here are removed in onDestroyView.
                menuRouter.addChangeListener(this@AccountsController)
            }

            contentRouter?.run {
                run {
                    addChangeListener(this@AccountsController)
                }
            }
        }
    }

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)

        // Dropping the toolbar reference lets the destroyed view be released.
        toolbar = null

        disposables.clear()

        menuRouter.removeChangeListener(this@AccountsController)
        contentRouter?.removeChangeListener(this@AccountsController)
    }

    /**
     * Passes the result to the top child controller first. Request codes 22001 and 22002 also
     * refresh the hotzone controller, and the shared result handler's subscription is tracked for
     * disposal.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        topController()?.onActivityResult(requestCode, resultCode, data)

        val paymentService = ServiceLocator.getInstance().hotzoneController

        when (requestCode) {
            22001, 22002 -> {
                paymentService.refresh()
            }
        }

        disposables.add(ServiceLocator.getInstance().activityResultHandler().handleActivityResult(requestCode, resultCode, data))
    }

    override fun onDetach(view: View) {
        super.onDetach(view)
        disposables.clear()
    }

    override fun onAttach(view: View) {
        // Subscriptions made here are disposed in onDetach, so each attach subscribes again.
        pageController.setNavigationButtonActive(this, BaseNavigator.NavItem.ACCOUNTS)

        ServiceLocator.getInstance().helpManager.onHelpOpened(activity!!)

        disposables.add(ServiceLocator.getInstance().serviceListUpdates().subscribe(this))

        // The refresh is requested after subscribing, so the list it produces reaches accept.
        ServiceLocator.getInstance().serviceListUpdates().requestRefresh()

        if (isFirstAttach) {
            isFirstAttach = false

            if (args.containsKey("service_id")) {
                // The -1 default is never used, because containsKey was checked just before.
                val service = ServiceLocator.getInstance().serviceManager.getServiceById(args.getLong("service_id", -1L))
                if (service != null) {
                    selectService(service)
                }
            }
        }

        disposables.add(store.serviceChanged
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(ServiceLoadedConsumer(this)))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        if (selectedService != null) {
            outState.putParcelable("selectedService", selectedService)
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)

        if (savedInstanceState.containsKey("selectedService")) {
            selectedService = savedInstanceState.getParcelable("selectedService")
        }

    }

    override fun onServiceUpdated(service: Service) {
        // Opens the service detail on the content router, or on the menu router in single-pane
        // mode, and sets hideToolbar to true in its args before applyArguments.
        pageController.openServiceDetail(contentRouter ?: menuRouter, service.id)
                .apply {
                    args.putBoolean("hideToolbar", true)
                }.applyArguments()
    }
}
