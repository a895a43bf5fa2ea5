/*
 * A Glide target that puts a loaded logo bitmap left of a text view's text, with an 8 dp gap, and
 * drops the text when the logo is too wide.
 */
package app.article.card

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.widget.TextView
import app.features.NewsApi
import com.evsanor.stlouis.android.hc.R
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

internal class LogoTarget(private val textView: TextView, private val context: Context) :
    SimpleTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        val res = context.resources
        textView.setCompoundDrawablesWithIntrinsicBounds(
            BitmapDrawable(res, resource),
            null, null, null
        )
        textView.compoundDrawablePadding = NewsApi.dpToPx(8)
        val maxIconWidth =
            context.resources.getDimensionPixelOffset(R.dimen.feed_source_max_icon_width)
        // A max width of 0 clears the text for every logo. With a max of 120 px, a 200 px logo is
        // shown alone, while a 100 px logo keeps the title beside it.
        if (maxIconWidth == 0 || resource.width > maxIconWidth) {
            textView.text = ""
        }
    }
}
