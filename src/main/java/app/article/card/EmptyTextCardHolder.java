/*
 * A feed holder with one text view that is blanked on each bind; bindContent does nothing.
 */
package app.article.card;

import android.view.View;
import android.widget.TextView;

import com.facebook.core.R;
import com.evsanor.pressreader.android.core.Service;

import app.feed.item2.FeedItem;
import app.feed.item2.ProgressItem;
import app.seltanix.handlers.FlowBlockListener;
import app.opinion.ui.PreviewSizer;
import app.reading.webbridge.ArticleHtmlController.ViewMode;

public class EmptyTextCardHolder extends ParallaxViewHolder {
    public static final int defaultType = 0;

    public TextView textView;

    public EmptyTextCardHolder(View itemView) {
        super(itemView);
        textView = itemView.findViewById(R.id.text);
    }

    /**
     * Binds view with data from model
     */
    @Override
    public void bind(Service service, FeedItem feedItem, FlowBlockListener flowBlockListener, pdf.scope.ArticleScope articleScope, PreviewSizer articlePreviewLayoutManager, ViewMode mode) {
        // The item must be a ProgressItem, or the cast throws ClassCastException. None of its
        // fields are read.
        ProgressItem item = (ProgressItem) feedItem;
        // Clearing the text on every bind means a recycled holder shows no text left from an
        // earlier use.
        textView.setText(null);
    }

    @Override
    public void bindContent() {

    }

}
