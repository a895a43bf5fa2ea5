/*
 * Finishes an ArticlePreviewHolder title card after layout. It sizes the image, picks which pair
 * of precomputed title texts fits on the first line, reveals the logo and the title lines, and
 * then asks for a new layout.
 */
package app.feed.holder

import android.view.View
import android.widget.LinearLayout
import kotlin.jvm.internal.Ref

internal class TitleLayoutTask(
    val holder: ArticlePreviewHolder,
    val fullTitle: Ref.ObjectRef<String>,
    val shortTitle: Ref.ObjectRef<String>,
    val fallbackTitle: Ref.ObjectRef<String>,
    val fallbackSubtitle: Ref.ObjectRef<String>
) : Runnable {
    override fun run() {
        val layoutParams = holder.computeImageLayoutParams()
        holder.image?.let {
            it.layoutParams = layoutParams
        }

        holder.titleLine1?.let {
            val textWidth = it.paint.measureText(fullTitle.element)
            // The full text fits when its width plus the line's side margins stays under 90% of
            // the image width; for example, 820 + 16 + 16 = 852 is under 900 for a 1000 px image.
            // Otherwise the first word alone goes on line one. The cast requires titleLine1 to sit
            // in a LinearLayout.
            if (textWidth + (it.layoutParams as LinearLayout.LayoutParams).leftMargin + (it.layoutParams as LinearLayout.LayoutParams).rightMargin < layoutParams.width * 0.9)  {
                it.text = fullTitle.element
                holder.titleLine2?.let {
                    it.text = shortTitle.element
                }
            } else {
                it.text = fallbackTitle.element
                holder.titleLine2?.let {
                    it.text = fallbackSubtitle.element
                }
            }
        }
        holder.titleLogo?.let {
            it.visibility = View.VISIBLE
        }
        holder.titleLines?.let {
            it.visibility = View.VISIBLE
        }

        // This makes the new image size and the title texts get measured again.
        holder.itemView.requestLayout()
    }
}
