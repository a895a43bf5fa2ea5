/*
 * Forwards clicks on section header views to the listener, which must be an ArticleActionListener
 * or the cast throws; the kind passed in picks the action.
 */
package app.article.card

import android.view.View
import app.feed.item2.FeedItem2
import app.seltanix.handlers.ArticleActionListener
import app.seltanix.handlers.FlowBlockListener

internal class HeaderActionClickListener(
    private val kind: Int,
    private val holder: SectionHeaderHolder,
    private val listener: FlowBlockListener,
    private val type: FeedItem2.FeedType,

    ) : View.OnClickListener {

    /**
     * Kind 0 shows details anchored on the label, with null item data, and kind 1 shows the menu
     * anchored on the icon; any other kind throws.
     */
    override fun onClick(v: View) {
        when (kind) {
            0 -> (listener as ArticleActionListener)?.showArticleDetails(
                type,
                holder.labelView,
                null,
                null,
                null
            )
            1 -> (listener as ArticleActionListener)?.showArticleMenu(type, holder.iconView)
            else -> throw NullPointerException()
        }
    }
}
