/*
 * Hosts the main news feed. onCreateView picks a ViewMode from the launching intent: TopNews by
 * default, a named mode from the "mode" extra, or Profile when a profile id is present. It then
 * wires a SmartFlowView to an ArticlesViewModel and a listener, and gives nested screens a child
 * router rooted at EmptyFragment. Back presses go first to that router, then to the flow view.
 * Results of the dialog opened by openHome, carrying refreshRequestCode, and location permission
 * results can reset the feed to top news. Fullscreen is turned on at attach and resume and off at
 * pause.
 */
package app.fragments.webviewer

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.TranslateAnimation
import androidx.lifecycle.ViewModelProvider
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import app.di.AppComponentHolder
import app.di.ServiceLocator
import app.features.NewsApi
import app.torsatra.BaseNavigator.NavItem
import com.evsanor.pressreader.android.permissions.PermissionUtils
import app.reading.actions.ArticleArgs
import com.evsanor.pressreader.android.reading.SmartFlowView
import app.articles.feed.ArticlesViewModel
import com.evsanor.pressreader.android.reading.seltanix.NativeSmartFlow
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlWebViewRoot
import app.reading.webbridge.ArticleHtmlController.ViewMode
import com.evsanor.stlouis.android.hc.R
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject

class NewsFeedController(arguments: Bundle?) : BaseController(arguments) {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Set in onCreateView and read in onAttach, so the view must be created before attach.
     */
    lateinit var mode: ViewMode
    var childRouter: Router? = null
    var progressBar: View? = null
    var childContainer: ViewGroup? = null
    var initialIntent: Intent? = null

    /**
     * Ties the dialog opened in openHome to the refresh check in onActivityResult.
     */
    private val refreshRequestCode = 20005
    var smartFlowView: SmartFlowView? = null
    private var initialLoad = true

    constructor() : this(null as Bundle?)
    /**
     * The intent is kept as initialArg and is read for mode, profile, bookmark and article extras
     * when the view is created.
     */
    constructor(intent: Intent) : this(null as Bundle?) {
        initialIntent = intent
    }

    override val initialArg: Any?
        get() = initialIntent

    override fun handleBack(): Boolean {
        // The child router gets the press only above its root; with a backstack size of 1 (just
        // EmptyFragment) handled is false and the root is never popped.
        val handled = if ((childRouter?.backstackSize ?: 0) > 1) childRouter?.handleBack() ?: false else false
        // True only when the view is a NativeSmartFlow that reports it can handle back.
        val noWebDrawer = (smartFlowView as? NativeSmartFlow)?.canHandleBack() == true
        // When the child router did not handle the press, the flow view goes back if either check
        // allows it; otherwise false passes the press on.
        if (!handled && (smartFlowView?.canGoBack() == true || noWebDrawer)) {
            smartFlowView?.goBack()
            return true
        }
        return handled
    }

    override fun onActivityPaused(activity: Activity) {
        smartFlowView?.setFullscreen(false)
        super.onActivityPaused(activity)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only results for refreshRequestCode whose RESULT_HAS_CHANGES extra is true reset the
        // feed, and every result is still forwarded below.
        if (requestCode == refreshRequestCode) {
            data?.let {
                if (it.getBooleanExtra("RESULT_HAS_CHANGES", false)) {
                    resetTopNews()
                }
            }
        }
        smartFlowView?.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onActivityResumed(activity: Activity) {
        smartFlowView?.setFullscreen(true)
        super.onActivityResumed(activity)
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        // Every mode other than Bookmarks, Profile included, highlights HOME.
        if (mode == ViewMode.Bookmarks) {
            pageController.setNavigationButtonActive(this, NavItem.BOOKMARKS)
        } else {
            pageController.setNavigationButtonActive(this, NavItem.HOME)
        }

        smartFlowView?.clearSelection()
        smartFlowView?.setFullscreen(true)
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup,
                              savedViewState: Bundle?): View {
        val view = inflater.inflate(R.layout.newsfeed, container, false)
        // Injection has to run before the ViewModelProvider call below reads viewModelFactory.
        AppComponentHolder.component?.inject(this)
        progressBar = view.findViewById(R.id.progress_bar)
        mode = ViewMode.TopNews
        if (initialIntent?.hasExtra("mode") == true) {
            // valueOf throws when the extra does not name a ViewMode constant.
            mode = ViewMode.valueOf(initialIntent?.getStringExtra("mode")!!)
        }
        val profileID = initialIntent?.getStringExtra("profileId")
        // A non-empty profile id overrides any mode extra.
        if (!TextUtils.isEmpty(profileID)) {
            mode = ViewMode.Profile
            activity?.let { a ->
                val campaignId = a.intent?.getStringExtra("campaignId")
                // A gift is allocated only when the activity's own intent carries a campaign id;
                // the result is observed on the main thread and errors go to
                // ActivityErrorObserver.
                if (!TextUtils.isEmpty(campaignId)) {
                    a.intent?.getStringExtra("profileId")
                    val cid = a.intent?.getStringExtra("cid")
                    NewsApi.allocateGift(campaignId, cid)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(ErrorLogger.INSTANCE, ActivityErrorObserver(a))
                }
            }
        }

        val articleId = initialIntent?.getStringExtra("articleId")
        // The view with id webview must be a SmartFlowView; anything else makes this cast throw.
        smartFlowView = view.findViewById<View>(R.id.webview) as SmartFlowView
        (smartFlowView as? NativeSmartFlow)?.let {
            // Auto-load is turned off before initMode runs.
            it.autoLoadEnabled = false
        }
        val args = ArticleArgs(articleId)
        // The view model is taken from this controller's ViewModelStore, so repeated calls return
        // the same instance.
        val vm = ViewModelProvider(this.getViewModelStore(), viewModelFactory).get(ArticlesViewModel::class.java)
        smartFlowView?.initMode(mode, null, args, viewLifecycleOwner, vm)
        smartFlowView?.setListener(SmartFlowListener(this, view))
        if (!TextUtils.isEmpty(profileID)) {
            val bookmarkID = initialIntent?.getStringExtra("bookmarkId")
            smartFlowView?.setCookie(profileID, bookmarkID)
        } else if(mode == ViewMode.Profile) {
            smartFlowView?.showToast(null)
        }

        childContainer = view.findViewById(R.id.child_viewcontroller_container)
        childContainer?.let {
            val childRouter = getChildRouter(it)
            // A recreated view can find the router already holding its stack; the root is pushed
            // only once, and handleBack depends on it staying at the bottom.
            if (!childRouter.hasRootController()) {
                childRouter.pushController(RouterTransaction.with(EmptyFragment()))
            }
            this.childRouter = childRouter
        }
        return view
    }

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        smartFlowView?.reload()
    }

    override fun onNavigateUp() {
        super.onNavigateUp()
        // Up navigation is treated as a back press, and the result is ignored.
        handleBack()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The feed resets once location is granted, and also whenever no rationale is due; only a
        // denial for which a rationale should be shown leaves it unchanged.
        if (PermissionUtils.isGranted(ServiceLocator.getInstance().context, Manifest.permission.ACCESS_FINE_LOCATION) || !PermissionUtils.shouldShowRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
            resetTopNews()
        }
    }

    /**
     * A null mode omits MODE_KEY; the dialog's result comes back through onActivityResult under
     * refreshRequestCode.
     */
    fun openHome(mode: String?) {
        val bundle = Bundle()
        if (mode != null) {
            bundle.putString("MODE_KEY", mode)
        }
        bundle.putString("DESTINATION_SCREEN_KEY", "DESTINATION_SCREEN_HOME")
        pageController.openDialog(dialogRouter, bundle, refreshRequestCode)
    }

    /**
     * The child stack drops back to its EmptyFragment root and the mode returns to TopNews. Native
     * views refresh directly, the HTML view runs a script, and any other SmartFlowView type gets
     * no reload.
     */
    fun resetTopNews() {
        childRouter?.popToRoot()
        mode = ViewMode.TopNews
        // The local copy of the mutable property lets the type checks below smart-cast it.
        val smartFlowView = smartFlowView
        if (smartFlowView is NativeSmartFlow) {
            smartFlowView.refreshHomeFeed(null, true)
        } else if (smartFlowView is ArticleHtmlWebViewRoot) {
            smartFlowView.getArticleController().runJavaScript("TextViewAPI.resetTopNews()")
        }
    }

    fun setVisible(visible: Boolean) {
    }

    fun createSlideAnimation(delta: Int, onStartView: View, terminalView: View): TranslateAnimation {
        // Moves the view vertically only, from 0 to delta pixels; for example, delta -200 slides
        // it 200px up over 500ms.
        val animation = TranslateAnimation(0F, 0F, 0F, delta.toFloat())
        animation.interpolator = AccelerateInterpolator()
        animation.duration = 500
        // The listener is given both views so it can act on them when the slide ends.
        animation.setAnimationListener(AnimationEndListener(onStartView, terminalView))
        return animation
    }

}

/** Members injection: the screen's view model factory comes from the graph. */
private fun app.di.Component.inject(target: NewsFeedController) {
    // Reads a factory from the component's provider each time this runs.
    target.viewModelFactory = viewModelFactory.get()
}
