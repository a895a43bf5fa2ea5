/*
 * Inflates the more_view layout into this frame as soon as it is constructed, and adds no
 * behaviour or state of its own.
 */
package com.evsanor.pressreader.android.home.thumbnail.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.evsanor.stlouis.android.hc.R

class MoreView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    init {
        LayoutInflater.from(context).inflate(R.layout.more_view, this)
    }
}
