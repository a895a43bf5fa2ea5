/*
 * Inflates the onboarding header layout and lets callers set equal left and right margins on its
 * title and description views.
 */
package com.evsanor.pressreader.android.oem.onboarding.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.evsanor.stlouis.android.hc.R

class PublicationsHeaderView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    init {
        LayoutInflater.from(context).inflate(R.layout.oem_onboarding_header, this)
    }

    fun setTextHorizontalMargin(value: Int) {
        val header: View = findViewById(R.id.oem_onboarding_header)
        setTextHorizontalMargin(value, header)

        val headerDescription: View = findViewById(R.id.oem_onboarding_header_description)
        setTextHorizontalMargin(value, headerDescription)
    }

    /**
     * The view's layout params must be MarginLayoutParams, or the cast throws ClassCastException.
     * The params are changed in place without a layout request, so the new margins appear on the
     * next layout pass.
     */
    fun setTextHorizontalMargin(value: Int, view: View) {
        val layoutParams: ViewGroup.LayoutParams = view.layoutParams
        val marginParams: ViewGroup.MarginLayoutParams = layoutParams as ViewGroup.MarginLayoutParams
        marginParams.leftMargin = value
        marginParams.rightMargin = value
    }
}
