/*
 * Section header holder for view type 18. bind passes the model's feed type and the listener to
 * bindSection for any model. Only a SectionHeaderItem also sets the icon: 0 while its placeholder
 * is visible, the menu drawable otherwise, so SectionHeaderItem(true) gets resource 0.
 */
package app.feed.holder;

import android.view.View;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.stlouis.android.hc.R;

import app.article.card.SectionHeaderHolder;
import app.feed.item2.FeedItem2;
import app.feed.model.SectionHeaderItem;
import app.seltanix.handlers.FlowBlockListener;
import app.opinion.ui.PreviewSizer;
import app.reading.webbridge.ArticleHtmlController;

public final class SectionHeaderViewHolder extends SectionHeaderHolder {

    public SectionHeaderViewHolder(View view) {
        super(view);
    }

    @Override
    public void bind(Service service, FeedItem2 model, FlowBlockListener listener, pdf.scope.ArticleScope scope, PreviewSizer articlePreviewLayoutManager, ArticleHtmlController.ViewMode mode) {
        bindSection(model.getType(), listener);
        if (model instanceof SectionHeaderItem) {
            int resId = ((SectionHeaderItem) model).placeholderVisible ? 0 : R.drawable.ic_menu_24dp;
            setIconResource(resId);
        }
    }
}
