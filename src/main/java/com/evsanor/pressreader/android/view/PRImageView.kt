/*
 * Extends an image view so that MATRIX scale type places the drawable itself. When the frame is
 * set, it fits the drawable to the width or fills the height. Changing the bitmap or the scale
 * type resets the matrix and requests a new layout.
 */
package com.evsanor.pressreader.android.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView

class PRImageView : AppCompatImageView {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    var needFillVertically = true

    override fun setFrame(l: Int, t: Int, r: Int, b: Int): Boolean {
        if (scaleType == ImageView.ScaleType.MATRIX) {
            drawable?.let { d ->
                if (d.intrinsicWidth > 0) {
                    val matrix = imageMatrix
                    val fitWidthScale = (r - l).toFloat() / d.intrinsicWidth

                    val wOffset: Float

                    // Example: a 1000x800 frame with a 500x200 drawable gives a width scale of 2,
                    // which makes the image 400 tall. That is under 800, so the height-filling
                    // branch runs.
                    if (needFillVertically && (fitWidthScale * d.intrinsicHeight < (b - t))) {
                        val fitVerticalScale = (b - t).toFloat() / d.intrinsicHeight

                        matrix.setScale(fitVerticalScale, fitVerticalScale,
                            0f, 0f)

                        // Centers the image horizontally. In the example above, the scale is 4,
                        // the width is 2000 and the offset is (1000-2000)/2 = -500.
                        wOffset = (((r - l) - d.intrinsicWidth * fitVerticalScale) / 2f)
                    } else {
                        matrix.setScale(fitWidthScale, fitWidthScale,
                            0f, 0f)
                        wOffset = 0f
                    }
                    if (wOffset != 0f) {
                        matrix.postTranslate(wOffset, 0f)
                    }
                    imageMatrix = matrix
                }
            }
        }
        return super.setFrame(l, t, r, b)
    }

    override fun setImageBitmap(bm: Bitmap?) {
        super.setImageBitmap(bm)

        // Requests a new layout so that setFrame recomputes the matrix for the new bitmap.
        imageMatrix.reset()
        requestLayout()
    }

    override fun setScaleType(scaleType: ScaleType?) {
        super.setScaleType(scaleType)

        imageMatrix.reset()
        requestLayout()
    }
}
