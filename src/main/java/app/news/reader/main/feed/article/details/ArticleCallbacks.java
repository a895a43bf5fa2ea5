package app.news.reader.main.feed.article.details;

import app.article.loader.ArticleLoader;

/**
 * Callbacks of an article opened from the reader.
 */
public final class ArticleCallbacks {

    private ArticleCallbacks() {
    }

    /** Opens the article once it is ready to show, in the translation the load chose (null: as written). */
    public interface ArticleLoadCallback {
        void openArticle(ArticleLoader.LoadCallback translation);
    }
}
