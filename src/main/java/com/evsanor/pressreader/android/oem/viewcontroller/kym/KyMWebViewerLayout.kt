/*
 * Fetches a JSON object holding HTML and a height from a URL built by KymWebLinkExtender, shows
 * the HTML in this web view and sizes the view from the height. Each successful fetch is written
 * to a per-destination cache file, and a timeout or connection failure reads that file instead,
 * subject to a two-day expiry. Links tapped inside the page go through handleUriParams, which
 * either reopens the content in another view mode, runs a buy, purchase or height command, or
 * leaves the link to open in an external app. All background work is held in compositeDisposable
 * and cleared on detach, and loads only start while the view is visible.
 */
package com.evsanor.pressreader.android.oem.viewcontroller.kym

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient

import com.google.android.material.appbar.AppBarLayout
import com.evsanor.pressreader.android.oem.viewcontroller.kym.KymWebViewerViewController.ViewMode
import com.evsanor.pressreader.android.view.WebViewerLayout
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import app.reader.common.core.activity.MainActivity
import app.core.dialogs.BuildFlags
import app.catalog.sync.Publication
import app.logging.AppLog
import app.di.ServiceLocator
import app.fragments.webviewer.WebViewerFragment
import app.reader.ui.Destination
import app.util.io.FileUtils
import app.features.NewsApi

import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.net.URL
import java.util.Date

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class KyMWebViewerLayout : WebViewerLayout {
    /**
     * Holds subscriptions from both the network path and the cache path, so onDetachedFromWindow
     * can cancel both.
     */
    private val compositeDisposable = CompositeDisposable()
    /**
     * Null when the context is not a MainActivity; every dialogRouter?. call below is then skipped
     * silently.
     */
    private val dialogRouter by lazy { (context as? MainActivity)?.getDialogRouter() }
    private val pageController by lazy { ServiceLocator.getInstance().getNavigator() }
    private val moshi = Moshi.Builder().run {
        add(KotlinJsonAdapterFactory())
        build()
    }
    private val adapterCachedContent = moshi.adapter<CachedContent>(CachedContent::class.java)
    private val adapterWebContent = moshi.adapter<WebContent>(WebContent::class.java)
    /**
     * Time of the last accepted loadPageContent call, used to throttle reloads.
     */
    private var lastLoadTime: Long = 0

    companion object {
        const val CACHE_DIRECTORY = "WebContent"
        const val RELOAD_MINIMUM_DELAY = 2000
        const val REQUEST_TIMEOUT = 5000
        /**
         * Milliseconds: 2 * 24 * 3600 * 1000 = 172,800,000.
         */
        const val CACHE_EXPIRATION_PERIOD = 2 * 24 * 3600 * 1000 // two_days
    }

    /**
     * Height is in dp; setHeight converts it to pixels.
     */
    data class WebContent(
        val height: Int,
        val html: String
    )

    /**
     * Cache file envelope: modified is epoch milliseconds at write time, and url is the source
     * address, which the ORDER destination checks on read.
     */
    data class CachedContent(
        val data: WebContent,
        val modified: Long,
        val url: String
    )

    constructor(context: Context) : super(context) {
        /**
         * The view starts GONE unless forceOffline is set, and loadPageContent does nothing while
         * the view is not visible.
         */
        this.visibility = if (ServiceLocator.getInstance().getAppConfiguration().appFlags.forceOffline) View.VISIBLE else View.GONE
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        this.visibility = if (ServiceLocator.getInstance().getAppConfiguration().appFlags.forceOffline) View.VISIBLE else View.GONE
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        this.visibility = if (ServiceLocator.getInstance().getAppConfiguration().appFlags.forceOffline) View.VISIBLE else View.GONE
    }

    @Throws(IOException::class)
    private fun loadDataFromUrl(urlString: String): String {
        val url = URL(urlString)
        val urlConnection = url.openConnection() as HttpURLConnection
        urlConnection.connectTimeout = REQUEST_TIMEOUT
        urlConnection.readTimeout = REQUEST_TIMEOUT
        var line: String?
        val result = StringBuilder()
        val inputStreamReader = InputStreamReader(urlConnection.inputStream)
        val bufferedReader = BufferedReader(inputStreamReader)
        try {
            while (bufferedReader.readLine().also { line = it } != null) {
                if (result.isNotEmpty()) {
                    result.append('\n')
                }
                result.append(line)
            }
        } finally {
            bufferedReader.close()
            inputStreamReader.close()
        }

        return result.toString()
    }

    private fun loadWebContentData(url: String, pageName: Destination) {
        // doOnError only adds side effects. A timeout or connection failure falls back to the
        // cache, and other errors collapse the view to height 0. The parsed content is cached on
        // the io thread before moving to the main thread to display.
        compositeDisposable.add(Single.fromCallable {
            return@fromCallable loadDataFromUrl(url)
        }.subscribeOn(Schedulers.io()).doOnError {
            if (it is SocketTimeoutException || it is ConnectException) {
                readFromCache(pageName, url)
            } else {
                this.layoutParams.height = 0
            }
        }.map<WebContent> {
            AppLog.debug("KYM WEB VIEW", "$url\n$it")
            adapterWebContent.fromJson(it)?.apply {
                writeToCache(this, pageName, url)
            }
        }.observeOn(AndroidSchedulers.mainThread()).map {
            showWebContent(it)
        }.subscribe())
    }

    private fun processCommand(uri: Uri, viewMode: ViewMode?) {
        val catalogId = uri.getQueryParameter("") ?: uri.getQueryParameter("maincid")
        val catalogDate = uri.getQueryParameter("date") ?: ""
        val ordering = (uri.getQueryParameter("order") ?: "") == ""

        when (uri.host) {
            "buy" -> {
                dialogRouter?.let {
                    // buy always passes true for the ordering argument, while purchase passes the
                    // value read from the order parameter.
                    pageController.openNewOrder(it, catalogId, null, catalogDate, true, -1)
                }
            }
            "purchase" -> {
                dialogRouter?.let {
                    pageController.openNewOrder(it, catalogId, null, catalogDate, ordering, -1)
                }
            }
            "height" -> {
                // A missing or non-numeric height becomes 0. In SMALL or FULLSCREEN mode a height
                // of 0 closes the screen through handleBack and a nonzero height is ignored. Any
                // other mode, including KEEP and null, resizes the view.
                val height = uri.getQueryParameter("height")?.toIntOrNull() ?: 0
                if (viewMode == ViewMode.SMALL || viewMode == ViewMode.FULLSCREEN) {
                    if (height == 0) {
                        dialogRouter?.handleBack()
                    }
                } else {
                    setHeight(height)
                }
            }
        }
    }

    private fun readFromCache(pageName: Destination, url: String) {
        // Returns the cached data only when the file exists, is younger than two days and, for
        // ORDER, came from the same URL. Otherwise an empty page with height 0 collapses the view.
        // For example, an entry written 50 hours ago is 180,000,000 ms old, which exceeds the
        // expiry, so the placeholder is shown.
        compositeDisposable.add(Single.fromCallable<WebContent> {
            File(BuildFlags.getDirectory(CACHE_DIRECTORY), pageName.value).run {
                if(exists()) {
                    adapterCachedContent.fromJson(FileUtils.readStream(this.inputStream()).toString())?.run {
                        if (Date().time - modified < CACHE_EXPIRATION_PERIOD) {
                            if (pageName != Destination.ORDER || url == this.url) {
                                return@fromCallable this.data
                            }
                        }
                    }
                }
            }

            return@fromCallable WebContent(0, "<HTML></HTML>")
        }.subscribeOn(Schedulers.io()).doOnError {
            this.layoutParams.height = 0
        }.observeOn(AndroidSchedulers.mainThread()).map {
            showWebContent(it)
        }.subscribe())
    }

    private fun setHeight(height: Int) {
        // Reassigning layoutParams, rather than only mutating them, makes the view lay itself out
        // again. Inside an AppBarLayout the bottom margin also reserves the status bar height.
        val newParams = this.layoutParams
        newParams.height = NewsApi.dpToPx(height)
        if (newParams is AppBarLayout.LayoutParams) {
            newParams.bottomMargin = NewsApi.getStatusBarHeight(context)
        }
        this.layoutParams = newParams
    }

    private fun showWebContent(it: WebContent) {
        loadDataWithBaseURL("", it.html, "text/html", "UTF-8", "")
        setHeight(it.height)
    }

    private fun writeToCache(data: WebContent, pageName: Destination, url: String) {
        // There is one file per destination name, and each write overwrites the previous one. That
        // is why ORDER entries must match the requested URL.
        val serializedData = adapterCachedContent.toJson(CachedContent(data, Date().time, url))
        File(BuildFlags.getDirectory(CACHE_DIRECTORY), pageName.value).run {
            FileUtils.writeStringToFile(serializedData.toString(), this)
        }
    }

    /**
     * Result meanings: true when a page was reopened or a command was run, false when the link
     * needs no action, and null when nothing matched (including opaque URIs such as mailto:),
     * leaving the caller to open the link externally.
     */
    fun handleUriParams(viewMode: ViewMode?, uri: Uri, calledFromController: Boolean = false): Boolean? {
        if (uri.isOpaque) return null

        if (uri.scheme != "" && uri.scheme != "") {
            // The first known key whose value parses to 1 decides the result. For example,
            // ?smallview=1 while in FULLSCREEN reopens the root page with the whole URI as
            // EXTRA_URL and returns true. The same key in SMALL returns false, and keep=1 always
            // returns false.
            for (key in uri.queryParameterNames) {
                if (uri.getQueryParameter(key)?.toIntOrNull() == 1) {
                    when (key) {
                        "smallview" -> {
                            if (viewMode != ViewMode.SMALL) {
                                dialogRouter?.apply {
                                    // When called from the controller, the current controller is
                                    // removed before the root page is opened.
                                    if (calledFromController) popCurrentController()
                                    pageController.openRootPage(this, Bundle().apply {
                                        putString(WebViewerFragment.EXTRA_URL, uri.toString())
                                    })
                                }
                                return true
                            }
                            return false
                        }
                        "fullscreen" -> {
                            if (viewMode != ViewMode.FULLSCREEN) {
                                dialogRouter?.apply {
                                    if (calledFromController) popCurrentController()
                                    pageController.openRootPage(this, Bundle().apply {
                                        putString(WebViewerFragment.EXTRA_URL, uri.toString())
                                    })
                                }
                                return true
                            }
                            return false
                        }
                        "keep" -> {
                            return false
                        }
                    }
                }
            }
        } else {
            processCommand(uri, viewMode)
            return true
        }

        return null
    }

    override fun loadPageContent(pageName: Destination, newspaper: Publication?, w: Int) {

        // Throttle: a second call 1500 ms after an accepted one is ignored, while one 2000 ms
        // later proceeds.
        if (this.visibility == View.VISIBLE && Date().time - lastLoadTime >= RELOAD_MINIMUM_DELAY) {
            lastLoadTime = Date().time
            setBackgroundColor(Color.TRANSPARENT)

            val extender = ServiceLocator.getInstance().webLinkExtender as KymWebLinkExtender

            // Only PAGE_0 and PAGE_N1 pass the width to the URL builder.
            val url = if (pageName == Destination.PAGE_0 || pageName == Destination.PAGE_N1) {
                extender.webContentUrl(pageName, newspaper, w)
            } else {
                extender.webContentUrl(pageName, newspaper)
            }

            loadWebContentData(url, pageName)

            // The client is replaced on every accepted load. Links are checked in KEEP mode, so
            // smallview and fullscreen links always reopen the page and height commands always
            // resize the view.
            webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(view: WebView?, urlString: String?): Boolean {
                    AppLog.debug("DEBUGDEBUG","shouldOverrideUrlLoading: $urlString" )
                    // A non-null result is returned to the WebView directly; false lets the
                    // WebView load the link itself.
                    handleUriParams(KymWebViewerViewController.ViewMode.KEEP, Uri.parse(urlString))?.apply {
                        return this
                    }
                    // Failures are caught and logged, such as a context that is not an Activity or
                    // no app to handle the URI. The method still returns true, so the WebView does
                    // not navigate.
                    try {
                        (context as Activity).startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(urlString)))
                    } catch (e: Exception) {
                        AppLog.error("KyMWebViewerLayout", e)
                    }
                    return true
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // clear() cancels pending loads but leaves the container usable if the view is attached
        // again.
        compositeDisposable.clear()
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Called on every touch so that ancestors may intercept the gesture again, for example a
        // scrolling parent.
        this.parent.requestDisallowInterceptTouchEvent(false)
        return super.onTouchEvent(event)
    }
}
