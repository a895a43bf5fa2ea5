package app.analytics.tracking.loading;

import app.issue.parse.Article;
import io.reactivex.functions.Consumer;

/**
 * Keeps the text of a fully loaded article on the list's article, so its read share can be
 * measured from its paragraphs.
 */
public final class ArticleFetchConsumer implements Consumer<Article> {
    public final Article article;

    public ArticleFetchConsumer(Article article) {
        this.article = article;
    }

    @Override
    public void accept(Article loaded) {
        article.blocks = loaded.blocks;
    }
}
