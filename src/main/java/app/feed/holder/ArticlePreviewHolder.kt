/*
 * Binds an article card and, when the article has no header page, replaces the picture with a
 * gradient and shows the headline as two text lines over it. bind splits the plain-text title into
 * words and precomputes two pairs of line texts: a wide pair with the first two words on line one,
 * and a fallback pair with only the first word there. It then posts a TitleLayoutTask that, once
 * the item view has a width, sizes the image through computeImageLayoutParams and picks the pair
 * that fits. Articles with a header page keep the base card and only hide description2.
 */
package app.feed.holder

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.article.card.ArticleCardHolder
import app.feed.item2.ArticleItem
import app.issue.parse.Page
import app.seltanix.handlers.FlowBlockListener
import app.opinion.ui.PreviewSizer
import app.reading.webbridge.ArticleHtmlController
import com.evsanor.pressreader.android.core.Service
import com.evsanor.stlouis.android.hc.R
import kotlin.jvm.internal.Ref

class ArticlePreviewHolder(view: View) : ArticleCardHolder(view) {
    /**
     * Each of these views is null when the inflated layout has no view with that id, and
     * TitleLayoutTask checks for that before using them.
     */
    var description2: TextView? = view.findViewById(R.id.description_ontop)
    var titleLines: ViewGroup? = view.findViewById(R.id.title_lines)
    var titleLine1: TextView? = view.findViewById(R.id.title_line1)
    var titleLine2: TextView? = view.findViewById(R.id.title_line2)
    var titleLogo: ImageView? = view.findViewById(R.id.title_logo)

    /**
     * Left empty so the base class applies no text sizes to this card; the lint suppression covers
     * the skipped super call.
     */
    @SuppressLint("MissingSuperCall")
    override fun applyTextSizes() {}

    override fun bind(service: Service, model: ArticleItem, listener: FlowBlockListener, scope: pdf.scope.ArticleScope, articlePreviewLayoutManager: PreviewSizer, mode: ArticleHtmlController.ViewMode) {
        super.bind(service, model, listener, scope, articlePreviewLayoutManager, mode)
        // No header page means the gradient card with a text title is shown.
        if (model.article?.headerPage == null) {
            imageContainer?.visibility = View.VISIBLE
            val title = model.article?.plainText().toString().trim()
            image?.setImageResource(R.drawable.rss_article_background_gradient)
            // A separator is any run of characters other than letters, digits and apostrophes, so
            // "Rain, hits" splits into "Rain" and "hits".
            val pattern = "[^\\p{L}0-9']+".toRegex()
            val m = pattern.toPattern().matcher(title)

            // Split the title into words to build the two-line title variants
            var list: List<String> = mutableListOf()
            // Once a separator is found, the list always holds at least two entries, because the
            // piece after the last separator is added even when it is empty.
            if (m.find()) {
                val l = mutableListOf<String>()
                var previousIndex = 0
                do {
                    val w = title.subSequence(previousIndex, m.start()).toString()
                    l.add(w)
                    previousIndex = m.end()
                } while (m.find())
                val w = title.subSequence(previousIndex, title.length).toString()
                l.add(w)
                list = l
            } else {
                list = listOf(title)
            }
            // Mutable holders that carry the computed texts into the posted task.
            val fullTitle = Ref.ObjectRef<String>().apply { element = "" }
            val shortTitle = Ref.ObjectRef<String>().apply { element = "" }
            val fallbackTitle = Ref.ObjectRef<String>().apply { element = "" }
            val fallbackSubtitle = Ref.ObjectRef<String>().apply { element = "" }
            if (!list.isEmpty()) {
                fullTitle.element = if (list.size >= 2) list[0] + " " + list[1] else list[0]
                fallbackTitle.element = list[0]
                // Trace for "Rain hits city hard": wordIndex is 4 after "Rain", fallbackSubtitle
                // becomes "hits city hard", wordIndex moves to 9 after "hits", fullTitle becomes
                // substring(0..9), "Rain hits " with its trailing space, and shortTitle starts at
                // "city", giving "city hard".
                var wordIndex = 0
                wordIndex = title.indexOf(list[0], wordIndex)
                wordIndex += list[0].length
                // A title with no separator ends here, so only fullTitle and fallbackTitle are set
                // and both line-two texts stay empty.
                if (wordIndex < title.length) {
                    if (list.size >= 2) {
                        wordIndex = title.indexOf(list[1], wordIndex)
                    }
                    fallbackSubtitle.element = title.substring(wordIndex)
                    wordIndex = title.indexOf(list[1], wordIndex)
                    wordIndex += list[1].length
                    if (wordIndex < title.length) {
                        fullTitle.element = title.substring(0..wordIndex)
                        if (list.size >= 3) {
                            wordIndex = title.indexOf(list[2], wordIndex)
                        }
                        shortTitle.element = title.substring(wordIndex)
                    } else {
                        fullTitle.element = title
                        shortTitle.element = ""
                    }
                }
            }
            description?.visibility = View.GONE

            // Deferred with post so the width check reads the item view's laid-out width rather
            // than its size at bind time.
            itemView.post(
                TitleLayoutTask(this, fullTitle, shortTitle, fallbackTitle, fallbackSubtitle)
            )
        } else {
            description2?.visibility = View.GONE
        }
    }

    /**
     * The chosen image and its index are ignored; every image gets the same full-width 3:2 box.
     */
    override fun computeImageParams(index: Int, bestImage: Page): ViewGroup.LayoutParams {
        return computeImageLayoutParams()
    }

    override fun showDescription(): Boolean {
        return model?.article?.headerPage == null
    }

    /**
     * Uses the item view's width minus its horizontal padding, with two thirds of that as height;
     * for example, 1080 with 24 padding on each side gives 1032 by 688. It changes and returns the
     * image's own layout params object and throws if image is null.
     */
    fun computeImageLayoutParams(): ViewGroup.LayoutParams {
        var availableWidth = itemView.width - itemView.paddingLeft - itemView.paddingRight
        val layoutParams = image!!.layoutParams
        layoutParams.width = availableWidth
        layoutParams.height = availableWidth * 2 / 3
        return layoutParams
    }
}
