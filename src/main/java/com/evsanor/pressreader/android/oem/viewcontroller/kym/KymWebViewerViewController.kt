/*
 * Shows a web page in a fragment whose layout depends on a view mode read from the start URL's
 * query. onCreateView finds the views, stores the mode in viewMode, loads the URL and then sizes
 * and shows the control panel for that mode. Links passed to handleAdditionalParams go first to
 * the layout's handleUriParams together with viewMode; if it does not handle them, they open in
 * another activity and the viewer closes. The back and forward buttons move through the web view's
 * history, and updateNavigationButtonsState dims whichever cannot move.
 */
package com.evsanor.pressreader.android.oem.viewcontroller.kym

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.fragments.webviewer.WebViewerFragment
import app.logging.AppLog
import app.features.NewsApi
import com.evsanor.stlouis.android.hc.R
import widgets.extensions.setVisible

class KymWebViewerViewController(extras: Bundle) : WebViewerFragment(extras) {
    /**
     * Assigned only in onCreateView, so any method here that reaches it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var kymWebViewer: KyMWebViewerLayout
    var viewMode: ViewMode? = null
    private var button_back: View? = null
    private var button_forward: View? = null

    /**
     * KEEP is also the fallback when the URL selects nothing.
     */
    enum class ViewMode {
        FULLSCREEN, SMALL, KEEP
    }

    override fun getLayoutResId(): Int = R.layout.kym_web_viewer

    private fun openPageInBrowser() {
        // Opens the page the viewer currently shows, not the start URL, through ACTION_VIEW.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(kymWebViewer.url))
        startActivity(
            intent
        )
    }

    // The first query parameter among keep/fullscreen/smallview whose value is 1 selects the mode.
    private fun readViewMode(url: String): ViewMode {
        val uri = Uri.parse(url)
        // Opaque URIs, such as "mailto:x", have no query to read, and Android's
        // queryParameterNames throws on them.
        if (uri.isOpaque) return ViewMode.KEEP

        // Only a value that parses to 1 counts, and getQueryParameter reads the first value for a
        // name; for example, "fullscreen=yes&smallview=1" selects SMALL.
        uri.queryParameterNames.forEach { parameterName ->
            if (uri.getQueryParameter(parameterName)?.toIntOrNull() == 1) {
                when (parameterName) {
                    "keep" -> return ViewMode.KEEP
                    "fullscreen" -> return ViewMode.FULLSCREEN
                    "smallview" -> return ViewMode.SMALL
                }
            }
        }

        return ViewMode.KEEP
    }

    override fun handleAdditionalParams(uri: Uri): Boolean {
        AppLog.debug("DEBUGDEBUG", "handleAdditionalParams: $uri")

        // A non-null answer from the layout ends handling here, and null means it was not handled,
        // so the link is opened externally.
        kymWebViewer.handleUriParams(viewMode, uri, true)?.let { result ->
            return result
        }

        AppLog.debug("DEBUGDEBUG", "opening: $uri")
        // If no activity can open the URI, the error is logged and finish is skipped, so the
        // viewer stays open; true is still returned.
        try {
            startActivity(Intent(Intent.ACTION_VIEW, uri))
            finish()
        } catch(e : Exception) {
            AppLog.error("KymWebViewerViewController", e)
        }

        return true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val root = super.onCreateView(inflater, container, savedViewState)
        val control_panel = root.findViewById<View>(R.id.control_panel)
        kymWebViewer = root.findViewById(R.id.webview)
        // A tap on the outer container closes the viewer, as the close button does.
        root.findViewById<View>(R.id.kym_web_viewer_container).setOnClickListener {
            finish()
        }
        root.findViewById<View>(R.id.button_close).setOnClickListener {
            finish()
        }

        button_back = root.findViewById(R.id.button_back)
        button_back?.setOnClickListener {
            if (kymWebViewer.canGoBack()) kymWebViewer.goBack()
        }

        button_forward = root.findViewById(R.id.button_forward)
        button_forward?.setOnClickListener {
            if (kymWebViewer.canGoForward()) kymWebViewer.goForward()
        }

        // The panel stays hidden until the mode is known, and every branch below shows it again.
        control_panel.setVisibility(View.GONE)
        // Runs before any page loads, so both buttons start at half alpha.
        updateNavigationButtonsState()

        // A missing extra gives "", which has no query and so selects KEEP.
        val url = args.getString(EXTRA_URL) ?: ""
        // Set before loading so that handleAdditionalParams can pass the mode on for links from
        // this page.
        viewMode = readViewMode(url)
        kymWebViewer.loadExternalResource(url)

        when (viewMode) {
            ViewMode.FULLSCREEN -> {
                control_panel.setVisibility(View.VISIBLE)
            }
            ViewMode.SMALL -> {
                control_panel.setVisibility(View.VISIBLE)
                // Only on large screens does SMALL change the layout: a 600dp square centred by
                // all four parent constraints, showing only the close button; elsewhere it looks
                // like the other modes.
                if (NewsApi.isLargeScreen())  {
                    val size = NewsApi.dpToPx(600)
                    val paramsArray = ConstraintLayout.LayoutParams(
                        size,
                        size
                    ).apply {
                        startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                        endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                        topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                        bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    }
                    root.findViewById<View>(R.id.web_view_container).layoutParams = paramsArray
                    control_panel.setVisibility(View.VISIBLE)
                    root.findViewById<View>(R.id.button_close)?.setVisible(true)
                    button_back?.setVisible(false)
                    button_forward?.setVisible(false)
                }
            }
            else -> {
                control_panel.setVisibility(View.VISIBLE)
            }
        }
        return root
    }

    override fun updateNavigationButtonsState() {
        // Half alpha marks a direction with no history, but the button still receives taps, and
        // its listener ignores them.
        button_forward?.alpha = if (kymWebViewer.canGoForward()) 1f else 0.5f
        button_back?.alpha = if (kymWebViewer.canGoBack()) 1f else 0.5f
    }
}
