/*
 * Shows a web page in a WebViewerLayout, taking its source from the arguments in priority order:
 * URL, inline content, then a resource id. An optional title id sets the activity title, and
 * ProgressListener drives the progress bar. With handleAuth set, UrlOverrideClient intercepts app
 * deep links that carry a provider, fetches an access checker and starts its login, and activity
 * results are forwarded to the access manager. Subclasses hook in through getLayoutResId,
 * handleAdditionalParams and updateNavigationButtonsState. The menu can reopen the loaded page in
 * an external browser.
 */
package app.fragments.webviewer

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import app.social.ArticleAccessChecker
import app.torsatra.BaseNavigator
import app.di.ServiceLocator
import app.logging.AppLog
import com.evsanor.pressreader.android.view.WebViewerLayout
import com.evsanor.stlouis.android.hc.R
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

/**
 * Web Viewer controller. Opens web page, given html content or internal html resource.
 */
open class WebViewerFragment constructor(args: Bundle?) : BaseController(args) {

    /**
     * Null until onCreateView finds the view.
     */
    var webViewerLayout: WebViewerLayout? = null
    /**
     * Holds deep-link checker fetches started by UrlOverrideClient; disposed in onDestroyView so
     * they stop once the view is gone.
     */
    private val subscriptions = CompositeDisposable()

    constructor() : this(null)

    /**
     * An overriding layout must still contain R.id.progress and R.id.webview, since onCreateView
     * looks both up.
     */
    open fun getLayoutResId(): Int {
        return R.layout.pr_web_viewer
    }

    /**
     * Read from the arguments in onCreateView; it selects the web client and gates forwarding in
     * onActivityResult.
     */
    var handleAuth = false

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (handleAuth) {
            ServiceLocator.getInstance()
                    .accessManager()
                    .onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onAttach(view: View) {
        // Marks the help-center navigation item active before the base attach runs.
        ServiceLocator.getInstance()
            .navigator
            .setNavigationButtonActive(this, BaseNavigator.NavItem.HELP_CENTER)

        super.onAttach(view)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        activity?.menuInflater?.inflate(R.menu.pr_web_viewer, menu)
        val openExternal = menu.findItem(R.id.menu_open_external)
        // Visibility depends only on the URL argument, while the click handler checks the
        // currently loaded URL.
        openExternal.isVisible = !TextUtils.isEmpty(args.getString(EXTRA_URL))

        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onDestroyView(view: View) {
        subscriptions.clear()
        super.onDestroyView(view)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val view = inflater.inflate(getLayoutResId(), container, false)

        val progressBar = view.findViewById<ProgressBar>(R.id.progress)
        webViewerLayout = view.findViewById(R.id.webview)
        webViewerLayout?.listener = ProgressListener(progressBar, this)

        val url = args.getString(EXTRA_URL)
        AppLog.debug("DEBUGDEBUG", "Opening URL: $url")
        val content = args.getString(EXTRA_WEB_CONTENT)

        handleAuth = args.getBoolean(EXTRA_HANDLE_AUTH, false)
        // Zero means no title. The title resource is formatted with the app name as its format
        // argument.
        val titleId = args.getInt(EXTRA_TITLE_ID, 0)
        if (titleId != 0) {
            activityAsBase?.let {
                val title: String = it.getString(titleId, it.getString(R.string.app_name))
                it.title = title
            }
        }
        // The URL wins even if content is also given; with both empty, the resource id is loaded,
        // defaulting to 0.
        if (!TextUtils.isEmpty(url)) {
            webViewerLayout?.loadExternalResource(url)
        } else if (!TextUtils.isEmpty(content)) {
            webViewerLayout?.loadContent(content)
        } else {
            webViewerLayout?.loadInternalResource(args.getInt(EXTRA_RESOURCE_ID, 0))
        }

        activityAsBase?.supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.setDisplayShowHomeEnabled(true)
        }
        if (handleAuth) {
            webViewerLayout?.webViewClient = UrlOverrideClient(this)
        } else {
            webViewerLayout?.webViewClient = object : WebViewClient() {
                // Only this client calls the navigation hook; UrlOverrideClient does not.
                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    updateNavigationButtonsState()
                }

                // Returning true stops the WebView from loading the URL itself; the base hook
                // returns false, so loading proceeds.
                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    val overrideUrl = Uri.parse(url)
                    return this@WebViewerFragment.handleAdditionalParams(overrideUrl)
                }
            }
        }

        return view
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        } else if (item.itemId == R.id.menu_open_external && !TextUtils.isEmpty(webViewerLayout?.url)) {
            try {
                val browserIntent = Intent(Intent.ACTION_VIEW)
                browserIntent.data = Uri.parse(webViewerLayout?.url)
                startActivity(browserIntent)
            } catch (suppressed: ActivityNotFoundException) {
                // Nothing to handle really
            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Casts the emitted value to a checker and skips null. service!! throws if there is no current
     * service. The result listener receives the service and provider id.
     */
    class DeepLinkHandler(val client: UrlOverrideClient) : Consumer<Any> {

        override fun accept(value: Any?) {
            (value as ArticleAccessChecker?)?.let { checker ->
                val service = ServiceLocator.getInstance().serviceManager.currentService
                val providerId = checker.provider
                checker.login(client.fragment.activity,
                        service!!,
                        !service.isAuthorized(),
                        null,
                        AuthResultListener(this,
                                service,
                                providerId)
                )
            }
        }
    }

    /**
     * Webclient that intercepts app deeplinks and starts provider authorization
     */

    class UrlOverrideClient(val fragment: WebViewerFragment) : WebViewClient() {

        /**
         * Checks run in order: first the subclass hook, then both host and scheme must match the
         * app deep-link strings, then a non-empty provider query parameter is required. For
         * example, a matching scheme and host with no provider returns false, so the WebView loads
         * it normally.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            val overrideUrl = Uri.parse(url)

            if (fragment.handleAdditionalParams(overrideUrl)) {
                return true
            }

            val appContext = ServiceLocator.getInstance().context
            if (appContext.getString(R.string.deeplink_host) != overrideUrl.host || appContext.getString(R.string.scheme) != overrideUrl.scheme) {
                return false
            }
            val providerId = overrideUrl.getQueryParameter("provider")
            if (!TextUtils.isEmpty(providerId)) {
                // The fetch runs asynchronously and returns true at once, so the page load is
                // cancelled; errors go to ErrorPrinter.
                fragment.subscriptions.add(ServiceLocator.getInstance().accessManager().fetchChecker(providerId)
                        .subscribe(DeepLinkHandler(this), ErrorPrinter.INSTANCE))
                return true
            }
            return false
        }
    }

    /**
     * There is no any extra params handling that base WebViewrFragment is ready to pass to the next level,
     * so we always return false. If derivade clients needs this functionality, they can override this
     * method to return something different from false.
     */
    open fun handleAdditionalParams(uri: Uri): Boolean {
        return false
    }

    open fun updateNavigationButtonsState() {
        // do nothing in the base class implementation
    }

    /**
     * A load start shows an indeterminate bar, and the first progress update switches it to
     * determinate. At 100 it hides. A received title also hides it, even mid-load.
     */
    private class ProgressListener(private val bar: ProgressBar, private val fragment: WebViewerFragment) : WebViewerLayout.Listener {
        override fun onProgressChanged(progress: Int) {
            if (bar.isIndeterminate) {
                bar.isIndeterminate = false
            }
            bar.progress = progress
            if (progress == 100) {
                bar.visibility = View.GONE
            }
        }

        override fun onLoadStarted() {
            bar.visibility = View.VISIBLE
            bar.isIndeterminate = true
        }

        override fun onTitleReceived(title: String) {
            fragment.activityAsBase?.title = title
            bar.visibility = View.GONE
        }
    }

    companion object {

        /**
         * Argument keys read in onCreateView; only the URL key is public.
         */
        const val EXTRA_URL = "WEB_URL"
        private const val EXTRA_WEB_CONTENT = "WEB_CONTENT"
        private const val EXTRA_RESOURCE_ID = "WEB_RESOURCE_ID"
        private const val EXTRA_TITLE_ID = "WEB_TITLE_ID"
        private const val EXTRA_HANDLE_AUTH = "HANDLE_AUTH"
    }
}
