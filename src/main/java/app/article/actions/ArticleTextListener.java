/*
 * Article text listener bound to a details view; it keeps the view but overrides no callbacks of
 * its own.
 */
package app.article.actions;

import com.evsanor.pressreader.android.reading.seltanix.ArticleDetailsView;
import com.evsanor.pressreader.android.view.ArticleText;

public final class ArticleTextListener implements ArticleText.ArticleListener {
    public final ArticleDetailsView view;

    public ArticleTextListener(ArticleDetailsView view) {
        this.view = view;
    }
}
