/*
 * Host object for CreatePageSetContextView that only carries the popup it belongs to.
 */
package app.article.actions;

import com.evsanor.pressreader.android.view.CreatePageSetContextView;

public class PageSetListener implements CreatePageSetContextView.PageSetHost {
    public final ArticleContextPopup popup;

    public PageSetListener(ArticleContextPopup popup) {
        this.popup = popup;
    }
}
