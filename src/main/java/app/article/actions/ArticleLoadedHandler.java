package app.article.actions;

import com.evsanor.pressreader.android.reading.seltanix.ArticleDetailsView;

import app.core.events.ServiceChangedEvent;
import io.reactivex.functions.Consumer;

/**
 * Adopts the new service and redraws only while the view still needs a login; otherwise the event
 * is ignored.
 */
public final class ArticleLoadedHandler implements Consumer<ServiceChangedEvent> {

    public final ArticleDetailsView view;

    public ArticleLoadedHandler(ArticleDetailsView view2) {
        this.view = view2;
    }

    @Override
    public final void accept(ServiceChangedEvent serviceChangedEvent) {
        ArticleDetailsView view2 = this.view;
        if (view2.needsLogin()) {
            view2.service = serviceChangedEvent.service;
            view2.renderArticleBody();
            view2.updateButtons();
        }
    }
}
