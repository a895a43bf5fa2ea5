/*
 * Shows a loading, message or error state built from an inflated layout holding a progress
 * indicator, a text and a retry button. When the needChangeVisibility attribute is set, the view
 * also shows or hides itself; otherwise only its inner views change.
 */
package com.evsanor.pressreader.android.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.shared.core.base.util.extensions.layoutInflater
import com.evsanor.stlouis.android.hc.R

class LoadingStatusView : FrameLayout {

    var progress: View
    var text: TextView
    var button: View

    var needChangeVisibility: Boolean = false

    /**
     * Runs after the FrameLayout super call but before any secondary constructor body, so the
     * three views already exist when applyAttributes runs.
     */
    init {
        context.layoutInflater.inflate(R.layout.loading_status_view, this)

        progress = findViewById<View>(R.id.loading_status_view_progress)!!
        text = findViewById<TextView>(R.id.loading_status_view_text)!!
        button = findViewById<View>(R.id.loading_status_view_button)!!
    }

    /**
     * Reads no attributes, so needChangeVisibility stays false and the view never toggles its own
     * visibility.
     */
    constructor(context: Context): super(context, null)

    /**
     * Passes 0 as the default style attribute.
     */
    constructor(context: Context, attrs: AttributeSet?): super(context, attrs, DEFAULT_FLAGS) {
        applyAttributes(attrs)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        applyAttributes(attrs)
    }

    private fun applyAttributes(attrs: AttributeSet?) {
        if (attrs == null) {
            return
        }

        context.obtainStyledAttributes(attrs, R.styleable.LoadingStatusView, 0, 0).apply {
            // index 1: status text, index 0: whether the view toggles its own visibility
            findViewById<TextView>(R.id.loading_status_view_text)?.text = getString(1)
            needChangeVisibility = getBoolean(0, false)

            recycle()
        }
    }

    /**
     * Idle state: the progress indicator stays INVISIBLE and keeps its layout space, while the
     * text and button are GONE.
     */
    fun reset() {
        if(needChangeVisibility) {
            visibility = View.GONE
        }

        progress.visibility = View.INVISIBLE
        text.visibility = View.GONE
        text.text = null
        button.visibility = View.GONE
    }

    fun showMessage(message: String?) {
        if(needChangeVisibility) {
            visibility = View.VISIBLE
        }

        progress.visibility = View.VISIBLE
        // A null message hides the text entirely instead of showing an empty line.
        text.visibility = if(message == null) View.GONE else View.VISIBLE
        text.text = message
        button.visibility = View.GONE
    }

    fun showError(message: String?, showTryAgainButton: Boolean) {
        if(needChangeVisibility) {
            visibility = View.VISIBLE
        }

        progress.visibility = View.INVISIBLE
        text.visibility = if(message == null) View.GONE else View.VISIBLE
        text.text = message
        // With showTryAgainButton false the button is GONE, leaving only the message.
        button.visibility = if(showTryAgainButton) View.VISIBLE else View.GONE
    }

    /** The loading indicator while loading; once done, an error (if any) with its retry button. */
    fun onLoadingVisibilityChanged(loading: Boolean, error: String?) {
        // When loading is false and error is null, the text and button keep whatever state they
        // had before.
        progress.visibility = if(loading) View.VISIBLE else View.INVISIBLE
        if(loading) {
            text.visibility = View.GONE
            button.visibility = View.GONE
        }
        if(!loading && error != null) {
            // Goes through showError, so this path may also make the whole view visible.
            showError(error, true)
        }
    }

    companion object {
        private const val DEFAULT_FLAGS = 0
    }
}
