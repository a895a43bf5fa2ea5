/*
 * Over-scroll state listener that maps two states of a parallax scroll view onto its article
 * details view: state 4 asks the details listener to retry, and state 5 goes back. Both paths
 * reach the details view through the scroll view's listener, which must be an
 * ArticleDetailsView.ParallaxListener. Any other state is ignored.
 */
package app.reader.ui;

import com.evsanor.pressreader.android.reading.seltanix.ArticleDetailsView;
import com.evsanor.pressreader.android.view.ParallaxOverScrollView;

import java.util.Objects;

import me.everything.android.ui.overscroll.IOverScrollDecor;
import me.everything.android.ui.overscroll.IOverScrollStateListener;

public final class ParallaxStateListener implements IOverScrollStateListener {

    public final ParallaxOverScrollView scrollView;

    public ParallaxStateListener(ParallaxOverScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public final void onOverScrollStateChange(IOverScrollDecor sheet, int position, int state) {
        ParallaxOverScrollView this_ = this.scrollView;
        // Throws if the listener was built with a null scroll view.
        Objects.requireNonNull(this_);

        if (state == 4) {
            ParallaxOverScrollView.ScrollListener scrollListener = this_.listener;
            if (scrollListener != null) {
                // The cast throws if the scroll listener is another type; a null details listener
                // skips the retry.
                ArticleDetailsView detailsView = ((ArticleDetailsView.ParallaxListener)scrollListener).owner;
                ArticleDetailsView.ArticleDetailsListener articleDetailsListener = detailsView.listener;
                if (articleDetailsListener != null) {
                    articleDetailsListener.onRetry();
                }
            }

        } else if (state == 5) {
            // With no scroll listener, nothing happens for state 5.
            ParallaxOverScrollView.ScrollListener scrollListener2 = this_.listener;
            if (scrollListener2 != null) {
                ((ArticleDetailsView.ParallaxListener)scrollListener2).owner.onBackClicked();
            }
        }
    }
}
