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
 * Card for a section title item; a click forwards the SectionItem to the handler.
 */
public class SectionContinueHolder extends ParallaxViewHolder {
    public static final int VIEW_TYPE = 0;
    public SectionContinueHolder(View itemView) {
        super(itemView);
        TextView title = itemView.findViewById(R.id.title);
    }

    @Override
    public void bindContent() {

    }

    @Override
    public void bind(Service service, FeedItem item, FlowBlockListener handler, pdf.scope.ArticleScope scope, PreviewSizer sizer, ArticleHtmlController.ViewMode viewMode) {
        // Throws ClassCastException for any feed item that is not a SectionItem.
        SectionItem sectionItem = (SectionItem)item;

        itemView.setOnClickListener(new ItemClickListener(handler, sectionItem));
    }
}
