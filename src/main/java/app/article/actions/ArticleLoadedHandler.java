/*
 * Adopts the service from a service change event into the details view and redraws its body and
 * buttons, but only while the view reports that it needs login.
 */
package app.article.actions;

import com.evsanor.pressreader.android.reading.seltanix.ArticleDetailsView;

import app.core.events.ServiceChangedEvent;
import io.reactivex.functions.Consumer;

public final class ArticleLoadedHandler implements Consumer<ServiceChangedEvent> {

    public final ArticleDetailsView view;

    public ArticleLoadedHandler(ArticleDetailsView view) {
        this.view = view;
    }

    @Override
    public final void accept(ServiceChangedEvent serviceChangedEvent) {
        ArticleDetailsView detailsView = this.view;
        // When no login is needed the event is ignored, so the view keeps its current service.
        if (detailsView.needsLogin()) {
            detailsView.service = serviceChangedEvent.service;
            detailsView.renderArticleBody();
            detailsView.updateButtons();
        }
    }
}
