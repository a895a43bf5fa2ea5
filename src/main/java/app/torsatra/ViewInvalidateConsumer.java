/*
 * Consumer of a load result for one ArticleRepository. It refreshes the display box and schedules
 * a redraw only when loading succeeded, the activity is live, a render view exists, and the item's
 * regionIndex is still that very repository object (== identity).
 */
package app.torsatra;

import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.newspaperview.BaseRenderView;

import app.issue.parse.ArticleRepository;
import io.reactivex.functions.Consumer;

/**
 * Shows the article counts once loaded, unless the issue layout was replaced meanwhile.
 */
public final class ViewInvalidateConsumer implements Consumer<Boolean> {
    public final NewspaperView view;
    public final ArticleRepository loadedIndex;

    public ViewInvalidateConsumer(NewspaperView newspaperView, ArticleRepository loadedIndex) {
        this.view = newspaperView;
        this.loadedIndex = loadedIndex;
    }

    @Override
    public final void accept(Boolean loaded) {
        BaseRenderView renderView = this.view.renderView;
        if (loaded && !this.view.isFinishing() && this.view.item.regionIndex == this.loadedIndex && renderView != null) {
            renderView.getDisplayBox().refresh();
            // postInvalidate, unlike invalidate, may be called off the UI thread.
            renderView.postInvalidate();
        }
    }
}
