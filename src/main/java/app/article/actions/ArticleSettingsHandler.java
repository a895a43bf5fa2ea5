package app.article.actions;

import com.evsanor.pressreader.android.reading.seltanix.ArticleDetailsView;

import app.core.dialogs.ViewState;
import app.features.NewsApi;
import io.reactivex.functions.Consumer;

/**
 * Stores the new access state and draws the body only on success; the buttons are updated in every
 * case.
 */
public final class ArticleSettingsHandler implements Consumer<ViewState> {
    public final ArticleDetailsView view;

    public ArticleSettingsHandler(ArticleDetailsView view2) {
        this.view = view2;
    }

    @Override
    public final void accept(ViewState viewState) {
        ArticleDetailsView view2 = this.view;
        view2.accessState = viewState;
        if (NewsApi.isSuccess(viewState)) {
            view2.renderArticleBody();
        }
        view2.updateButtons();
    }
}
