/*
 * Callback handed to JsonUtils.saveArticle that publishes an ArticleEvent for the saved article on
 * the shared event bus.
 */
package app.article.actions;

import kotlin.jvm.functions.Function0;

import app.core.dialogs.events.ArticleEvent;
import app.events.EventBus;
import app.issue.parse.Article;

public final class PageEventPoster implements Function0 {
    public final Article article;

    @Override
    public final Object invoke() {
        EventBus eventBus = EventBus.instance;
        // Each call emits a new event on the bus subject; the null return carries no value.
        eventBus.subject.onNext(new ArticleEvent(this.article));
        return null;
    }

    public PageEventPoster(Article article) {
        this.article = article;
    }
}
