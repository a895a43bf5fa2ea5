package app.news.mobile.android.data.article;

/**
 * A video attached to an article, played from its URL.
 */
public class ArticleVideo {
    public String url;
}
