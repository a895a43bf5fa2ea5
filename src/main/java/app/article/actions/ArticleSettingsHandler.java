/*
 * Stores an incoming access state on the details view, re-renders the article body only when
 * NewsApi judges that state a success, and refreshes the buttons in every case.
 */
package app.article.actions;

import com.evsanor.pressreader.android.reading.seltanix.ArticleDetailsView;

import app.core.dialogs.ViewState;
import app.features.NewsApi;
import io.reactivex.functions.Consumer;

public final class ArticleSettingsHandler implements Consumer<ViewState> {
    public final ArticleDetailsView view;

    public ArticleSettingsHandler(ArticleDetailsView view) {
        this.view = view;
    }

    @Override
    public final void accept(ViewState viewState) {
        ArticleDetailsView detailsView = this.view;
        detailsView.accessState = viewState;
        if (NewsApi.isSuccess(viewState)) {
            detailsView.renderArticleBody();
        }
        // Buttons are refreshed for unsuccessful states too, so they reflect the newly stored
        // access state.
        detailsView.updateButtons();
    }
}
