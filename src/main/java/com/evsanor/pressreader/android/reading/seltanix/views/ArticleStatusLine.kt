package com.evsanor.pressreader.android.reading.seltanix.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

/**
 * Collapses children tagged "unnecessary" to zero width when the space the LinearLayout gave them
 * is less than their natural width.
 */
class ArticleStatusLine(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Walks children from last to first, so a later child that was re-measured is settled
        // before an earlier one is checked.
        for (i in childCount - 1 downTo 0) {
            val child = getChildAt(i)
            if (child.tag == "unnecessary") {
                // compare only width, suppose that rest of height measures will not influence on result
                val exactlyMeasuredWidth = child.measuredWidth

                // measure to be able to compute unlimited required width
                child.measure(
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        heightMeasureSpec)
                // The natural width exceeds the width LinearLayout assigned, so the text would be
                // clipped.
                if (exactlyMeasuredWidth < child.measuredWidth) {
                    // the child does not fit: collapse it to zero width
                    child.measure(
                            MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY),
                            heightMeasureSpec)
                    // Re-measures the following child without a width limit so it can take the
                    // freed space; this is skipped when that child is the last one.
                    if(i + 1 < childCount - 1){
                        getChildAt(i+1).measure(
                                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                                heightMeasureSpec)
                    }
                }

            }
        }
    }
}
