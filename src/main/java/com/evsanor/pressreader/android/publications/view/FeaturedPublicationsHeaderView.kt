/*
 * LinearLayout header whose content is inflated from featured_publications_header, with a settable
 * Listener for header clicks.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.evsanor.stlouis.android.hc.R

class FeaturedPublicationsHeaderView(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {
    interface Listener {
        fun onHeaderClick()
    }

    var listener: Listener? = null

    init {
        // Passing this as root attaches the inflated views directly under this layout.
        LayoutInflater.from(context).inflate(R.layout.featured_publications_header, this)
    }
}
