/*
 * A holder for unrecognized feed blocks, inflated by create from the unknown_block layout. It
 * shows a DebugJsonItem's raw json string in a single text view, and bindContent does nothing.
 */
package app.article.card;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.core.R;
import com.evsanor.pressreader.android.core.Service;

import app.feed.item2.DebugJsonItem;
import app.feed.item2.FeedItem;
import app.seltanix.handlers.FlowBlockListener;
import app.opinion.ui.PreviewSizer;
import app.reading.webbridge.ArticleHtmlController.ViewMode;

public class TitleCardHolder extends ParallaxViewHolder {
    public static final int defaultType = 0;

    public TextView titleView;

    public static TitleCardHolder create(ViewGroup parent) {
        return new TitleCardHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.unknown_block, parent, false));
    }

    public TitleCardHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.text);
    }

    /**
     * Binds view with data from model
     */
    @Override
    public void bind(Service service, FeedItem feedItem, FlowBlockListener flowBlockListener, pdf.scope.ArticleScope articleScope, PreviewSizer articlePreviewLayoutManager, ViewMode mode) {
        // The item must be a DebugJsonItem, or the cast throws. The json string is shown as is,
        // with no parsing or formatting.
        DebugJsonItem item = (DebugJsonItem) feedItem;
        titleView.setText(item.json);
    }

    @Override
    public void bindContent() {

    }
}
