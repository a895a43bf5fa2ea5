/*
 * An Rx callback that takes a resolved logo URL, sets the publication title as text and starts a
 * Glide bitmap load that LogoTarget places beside it. A null URL leaves the view untouched.
 */
package app.article.card

import android.widget.TextView
import app.catalog.sync.Publication
import com.bumptech.glide.Glide
import io.reactivex.functions.Consumer

internal class LogoLoadCallback(
    private val newspaper: Publication,
    private val textView: TextView
) : Consumer<Any?> {
    override fun accept(
        o: Any?
    ) {
        val iconUrl = o as String?
        if (iconUrl != null) {
            val name = newspaper.title
            val context = textView.context
            textView.text = name
            Glide.with(context)
                .asBitmap()
                .load(iconUrl)
                .into(LogoTarget(textView, context))
        }
    }

}
