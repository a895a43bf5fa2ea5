/*
 * Draws a horizontal line under each item of a RecyclerView. The stroke width, converted from dp,
 * is both the space reserved below each item and the line's thickness. Setting dividerPaint to
 * null removes both.
 */
package k.a.a.a.publications.details.decor

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class LineDivider(val context: Context, val color: Int, lineWidthDp: Float): RecyclerView.ItemDecoration() {

    var dividerPaint: Paint? = Paint().apply {
        this.color = this@LineDivider.color
        // For example, 1 dp at a density of 2 gives a 2 px stroke.
        val widthPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, lineWidthDp, context.resources.displayMetrics)
        this.strokeWidth = widthPx
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val vlp = view.layoutParams as RecyclerView.LayoutParams
        if (vlp.viewLayoutPosition < state.itemCount) {
            // The width is truncated, so a 2.5 px stroke reserves 2 px.
            outRect.set(0, 0, 0, dividerPaint?.strokeWidth?.toInt() ?: 0)
        } else {
            outRect.setEmpty()
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        dividerPaint?.let { paint ->
            val offset = paint.strokeWidth / 2
            (0 until parent.childCount).map {
                val view = parent.getChildAt(it)
                val vlp = view.layoutParams as RecyclerView.LayoutParams
                if (vlp.viewLayoutPosition < state.itemCount) {
                    // The line is centred half a stroke below the item, so with bottom 100 and a 2
                    // px stroke it is drawn at y 101 and covers 100 to 102.
                    val top = view.bottom + offset
                    canvas.drawLine(view.left.toFloat(), top, view.right.toFloat(), top, paint)
                }
            }
        }
    }
}
