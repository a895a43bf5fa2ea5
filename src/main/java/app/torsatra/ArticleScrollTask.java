/*
 * Runnable that collapses a visible page slider and scrolls the render view to one article.
 */
package app.torsatra;

import android.view.View;

import com.evsanor.pressreader.android.NewspaperView;

import app.issue.parse.Article;

public class ArticleScrollTask implements Runnable {
    public final NewspaperView view;
    public final boolean animate;
    public final Article article;

    public ArticleScrollTask(NewspaperView view, boolean animate, Article article) {
        this.view = view;
        this.animate = animate;
        this.article = article;
    }

    @Override
    public void run() {
        if (this.view.renderView != null) {
            if (this.view.pageSlider.getVisibility() == View.VISIBLE) {
                this.view.pageSlider.setExpanded(false);
            }
            // Scrolls only when the render view is idle, unless animate is set, which forces the
            // scroll; with no render view nothing happens at all.
            if (this.view.renderView.isIdle() || this.animate) {
                this.view.renderView.scrollToArticle(this.article);
            }
        }
    }
}
