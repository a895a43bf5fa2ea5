/*
 * Section header for latest-issue items. It applies the common header binding first, and then, for
 * a LatestIssueItem, replaces the title and makes the label open details with that issue's own
 * data. The companion builds it from the section_header layout.
 */
package app.article.card

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.feed.item2.FeedItem2
import app.feed.item2.LatestIssueItem
import app.seltanix.handlers.ArticleActionListener
import app.seltanix.handlers.FlowBlockListener
import app.opinion.ui.PreviewSizer
import app.reading.webbridge.ArticleHtmlController
import com.evsanor.pressreader.android.core.Service
import com.evsanor.stlouis.android.hc.R

internal class LinkSectionHeaderHolder(itemView: View) : SectionHeaderHolder(itemView) {


    override fun bind(
        service: Service,
        item: FeedItem2,
        listener: FlowBlockListener,
        scope: pdf.scope.ArticleScope?,
        articlePreviewLayoutManager: PreviewSizer,
        viewMode: ArticleHtmlController.ViewMode
    ) {
        // This runs first so that the base title, label text and click handlers exist before the
        // issue-specific values below replace them.
        bindSection(item.type, listener)
        if (item is LatestIssueItem) {
            titleView.setText(item.title)
            // This replaces the text-based visibility that bindSection chose: pinned items hide
            // the label and all others show it.
            labelView.visibility = if (!item.isPinned) View.VISIBLE else View.GONE
            // This replaces the kind-0 listener set by bindSection, so the details call carries
            // the cid, title and issue date instead of nulls.
            labelView.setOnClickListener { v: View? ->
                (listener as ArticleActionListener).showArticleDetails(
                    item.type,
                    labelView,
                    item.cid,
                    item.title,
                    item.latestIssueDate
                )
            }
        }
    }

    companion object {

        fun inflate3(
            parent: ViewGroup?
        ): LinkSectionHeaderHolder {
            val inflater: LayoutInflater = LayoutInflater.from(parent?.context)
            val view: View = inflater.inflate(R.layout.section_header, parent, false)
            return LinkSectionHeaderHolder(view)
        }
    }
}
