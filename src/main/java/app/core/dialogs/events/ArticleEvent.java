package app.core.dialogs.events;

import app.issue.parse.Article;

/** Posted on the event bus when an article's saved state or contents changed. */
public class ArticleEvent {
    public final Article article;

    public ArticleEvent(Article article) {
        this.article = article;
    }
}
