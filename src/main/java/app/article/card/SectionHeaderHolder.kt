/*
 * A view holder for feed section headers that styles itself from the item's FeedType. bindSection
 * sets the title text and size, the bottom spacing, the label text, the RSS menu icon and the top
 * divider. It also attaches HeaderActionClickListener kinds 0 and 1 to the label and the icon.
 * bind only calls bindSection, and the subclass in this package calls it before applying its own
 * values. The views are found by id once, at construction.
 */
package app.article.card

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.feed.item2.FeedItem2
import app.seltanix.handlers.FlowBlockListener
import app.opinion.ui.PreviewSizer
import app.reading.webbridge.ArticleHtmlController
import com.evsanor.pressreader.android.core.Service
import com.evsanor.stlouis.android.hc.R

internal open class SectionHeaderHolder(itemView: View) : ParallaxViewHolder<FeedItem2>(itemView) {
    val iconView = itemView.findViewById<ImageView>(R.id.image)
    val titleView = itemView.findViewById<TextView>(R.id.title)
    val titleContainer = itemView.findViewById<ViewGroup>(R.id.title_container)
    val labelView = itemView.findViewById<TextView>(R.id.label)
    val topDivider = itemView.findViewById<View>(R.id.top_divider)
    val bottomDivider = itemView.findViewById<View>(R.id.bottom_divider)

    override fun bind(
        service: Service,
        model: FeedItem2,
        listener: FlowBlockListener,
        scope: pdf.scope.ArticleScope?,
        articlePreviewLayoutManager: PreviewSizer,
        mode: ArticleHtmlController.ViewMode
    ) {
        bindSection(model.type, listener)
    }

    override fun bindContent() {
        // nothing to do
    }

    /**
     * Everything here comes from the type alone, so a reused holder keeps no title, label, icon or
     * spacing from its previous item. The bottom divider is left to setBottomDividerVisible.
     */
    fun bindSection(type: FeedItem2.FeedType, listener: FlowBlockListener) {
        val context = itemView.context
        // An empty resource string falls back to another one, so an empty newspaper_details_label
        // shows the placeholder text instead.
        var title = context.getString(R.string.newspaper_details_label)
        if (title.isEmpty()) title =
            context.getString(R.string.newspaper_details_label_placeholder)
        // The RSS title uses the same fallback: an empty home_collection_name shows online_stories
        // instead.
        var nonPersonalizedChannelName = context.getString(R.string.home_collection_name)
        if (nonPersonalizedChannelName.isEmpty())
                nonPersonalizedChannelName  =
                context.getString(R.string.online_stories)

        // NEWSPAPER and HEADER keep the details label chosen above.
        when (type) {
            FeedItem2.FeedType.NEWSPAPER -> {
            }
            FeedItem2.FeedType.RSS -> title = nonPersonalizedChannelName
            FeedItem2.FeedType.DOWNLOADED -> title = context.getString(R.string.my_downloads)
            FeedItem2.FeedType.BOOKMARKS -> title = context.getString(R.string.saved_articles)
            FeedItem2.FeedType.HEADER -> {}
        }

        titleView.text = title
        // HEADER uses section_header_font_large. getDimension returns pixels, which is why
        // COMPLEX_UNIT_PX is used here.
        titleView.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            if (type == FeedItem2.FeedType.HEADER) context.resources.getDimension(R.dimen.section_header_font_large) else context.resources.getDimension(
                R.dimen.section_header_font
            )
        )

        // HEADER gets no bottom gap; the same value is applied both as title padding and as
        // container margin.
        val bottomPadding = if (type == FeedItem2.FeedType.HEADER) 0 else {
            context.resources.getDimension(R.dimen.section_header_padding_bottom).toInt()
        }
        titleView.setPadding(
            titleView.paddingLeft,
            titleView.paddingTop,
            titleView.paddingRight,
            bottomPadding
        )
        (titleContainer.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = bottomPadding

        // Only NEWSPAPER and DOWNLOADED get "See all". Because this when is an expression, it must
        // cover every FeedType, so a new type needs a branch here and in the icon mapping below.
        val labelText = when (type) {
            FeedItem2.FeedType.NEWSPAPER, FeedItem2.FeedType.DOWNLOADED ->
                context.getString(R.string.see_all)

            FeedItem2.FeedType.RSS -> ""
            FeedItem2.FeedType.HEADER -> ""
            FeedItem2.FeedType.BOOKMARKS -> ""
        }
        labelView.text = labelText
        labelView.visibility = if (labelText.length > 0) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // This listener is attached even when the label is GONE. Kind 0 opens details anchored on
        // the label.
        labelView.setOnClickListener(HeaderActionClickListener(0, this, listener, type))

        val iconRes = when (type) {
            FeedItem2.FeedType.DOWNLOADED, FeedItem2.FeedType.NEWSPAPER,
            FeedItem2.FeedType.BOOKMARKS, FeedItem2.FeedType.HEADER -> 0
            FeedItem2.FeedType.RSS -> R.drawable.ic_menu_24dp
        }
        setIconResource(iconRes)

        topDivider.visibility = if (type == FeedItem2.FeedType.RSS) View.VISIBLE else View.INVISIBLE
        // The kind-1 menu listener is attached even when a resource of 0 has hidden the icon.
        iconView.setOnClickListener(HeaderActionClickListener(1, this, listener, type))
    }

    fun setBottomDividerVisible(visible: Boolean) {
        // Hiding uses INVISIBLE, so the divider keeps its layout space either way.
        bottomDivider.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    /**
     * A resource of 0 hides the icon with GONE, and any other id shows it.
     */
    fun setIconResource(iconRes: Int) {
        iconView.setImageResource(iconRes)
        iconView.visibility = if (iconRes != 0) View.VISIBLE else View.GONE
    }

}
