package app.article.actions.load;

import android.content.Context;

import app.article.loader.ArticleLoader;
import app.issue.parse.Article;
import app.library.sync.MyLibraryItem;
import app.news.reader.main.feed.article.details.ArticleCallbacks;
import app.reading.webbridge.ViewMode;

/**
 * One article to open from an issue in a view mode: load() hands it to the listener, which shows
 * it and loads its text.
 */
public class ArticleLoadCallback {
    public final Context context;
    /** The translation to show the article in; null shows it as written. */
    public final ArticleLoader.LoadCallback translation;
    public Article article;
    public ViewMode viewMode;
    public MyLibraryItem issue;
    public ArticleCallbacks.ArticleLoadCallback listener;

    public ArticleLoadCallback(Context context, ArticleLoader.LoadCallback translation) {
        this.context = context;
        this.translation = translation;
    }

    public void load() {
        listener.openArticle(translation);
    }
}
