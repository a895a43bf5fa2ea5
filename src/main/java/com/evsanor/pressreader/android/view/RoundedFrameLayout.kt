/*
 * Clips this layout and its children to a rounded rectangle: setCornerRadius installs an outline
 * provider, turns on clipping to the outline and has it recomputed.
 */
package com.evsanor.pressreader.android.view

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import app.reader.android.core.widget.shape.CornerRadiusMode

/**
 * Frame layout that clips itself and its children to rounded corners.
 */
class RoundedFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    fun setCornerRadius(radius: Float, mode: CornerRadiusMode) {
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                // The rectangle is read from the view's size at each query, so the corners follow
                // later resizes.
                outline.setRoundRect(0, 0, view.width, view.height, radius)
            }
        }
        clipToOutline = true
        invalidateOutline()
    }
}
