/*
 * Sets the row's text from the section_continue string formatted with the section's name.
 */
package app.article.card;

import android.view.View;
import android.widget.TextView;

import app.feed.item2.FeedItem;
import app.feed.item2.SectionItem;
import app.seltanix.handlers.FlowBlockListener;
import app.opinion.ui.PreviewSizer;
import app.reading.webbridge.ArticleHtmlController;

import com.facebook.core.R;
import com.evsanor.pressreader.android.core.Service;

/**
 * The row that ends a section, naming the section; a click forwards the SectionItem to the handler.
 */
public class SectionContinueHolder extends ParallaxViewHolder {
    /**
     * Same value as SectionCardHolder.VIEW_TYPE.
     */
    public static final int VIEW_TYPE = 0;
    public final TextView title;

    public SectionContinueHolder(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.title);
    }

    @Override
    public void bindContent() {

    }

    @Override
    public void bind(Service service, FeedItem item, FlowBlockListener handler, pdf.scope.ArticleScope scope, PreviewSizer sizer, ArticleHtmlController.ViewMode viewMode) {
        // Items other than SectionItem throw ClassCastException.
        SectionItem sectionItem = (SectionItem)item;
        title.setText(itemView.getResources().getString(com.evsanor.stlouis.android.hc.R.string.section_continue, sectionItem.section.name));

        // A new listener is set on each bind, so a recycled row reports its current item rather
        // than an earlier one.
        itemView.setOnClickListener(new ItemClickListener(handler, sectionItem));
    }
}
