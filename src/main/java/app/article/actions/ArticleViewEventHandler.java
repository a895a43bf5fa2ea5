package app.article.actions;

import com.evsanor.pressreader.android.reading.seltanix.ArticleDetailsView;

import app.core.dialogs.OrderHelper.OrderMarker;

/**
 * Holds the details view as an OrderMarker and declares no members of its own.
 */
public final class ArticleViewEventHandler implements OrderMarker {
    public final ArticleDetailsView view;

    public ArticleViewEventHandler(ArticleDetailsView view2) {
        this.view = view2;
    }
}
