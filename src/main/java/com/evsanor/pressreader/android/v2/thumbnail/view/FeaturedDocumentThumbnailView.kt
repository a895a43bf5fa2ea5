/*
 * Frame view that inflates its content layout into itself at construction, letting subclasses pick
 * the layout by overriding layoutId.
 */
package com.evsanor.pressreader.android.v2.thumbnail.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import com.evsanor.stlouis.android.hc.R

open class FeaturedDocumentThumbnailView(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    fun setThumbnailSizeExplicit(isSet: Boolean) {
    }

    /**
     * Read from the init block during base construction, so an override must not use subclass
     * properties, which are not yet initialized then.
     */
    open val layoutId: Int
        get() = R.layout.thumbnail_view

    init {
        LayoutInflater.from(context).inflate(layoutId, this)
        if (findViewById<View>(R.id.thumbnail).layoutParams.width != WRAP_CONTENT) {
            val height =
                findViewById<View>(R.id.thumbnail).layoutParams.height
        }
    }
}
