/*
 * Filter button whose title and image come from XML attributes read through MastheadAttrs,
 * inflated from filter_button with its card set to 48dp high.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.features.NewsApi
import app.news.reader.core.filters.FilterAdapter
import app.masthead.MastheadAttrs
import com.evsanor.stlouis.android.hc.R

class FilterButtonView : FrameLayout {
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) :
            super(context, attrs, defStyle)

    /**
     * Only this constructor reads attributes and inflates the layout; the three-argument one
     * builds an empty frame.
     */
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, -1) {
        val typedArray = context.theme
            .obtainStyledAttributes(attrs, MastheadAttrs.attrs, 0, 0)

        var title: String? = null
        var imageDrawableId: Int? = null

        try {
            // Index 1 is the title and index 0 the image, by position in
            // MastheadAttrs.attrs; reordering that array swaps them.
            title = if (typedArray.hasValue(1)) typedArray.getString(1) else null

            if (typedArray.hasValue(0)) {
                imageDrawableId = typedArray.getResourceId(0, -1)
            }
        } finally {
            // Recycled in finally so the array is released even if a read throws; values must be
            // copied out before this.
            typedArray.recycle()
        }

        val root = LayoutInflater.from(context).inflate(R.layout.filter_button, this)

        val textView: TextView = root.findViewById(R.id.title)
        textView.text = title

        // -1 is the fallback given to getResourceId, so a missing image reference leaves the
        // layout's own image.
        if (imageDrawableId != null && imageDrawableId != -1) {
            root.findViewById<ImageView>(R.id.image).setImageResource(imageDrawableId)
        }

        val card = root.findViewById<View>(R.id.filter_button_root)
        val params = card.layoutParams
        val rect = FilterAdapter.rect
        params.height = NewsApi.dpToPx(48)
    }
}
