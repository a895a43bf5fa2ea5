/*
 * When insertHeader is set, clears the similar-story feed's source article of its similar articles
 * and links and zeroes its similar count. It then puts that article at the top of the received
 * list as a two-column item with layout type 101. With the flag off nothing changes. The list is
 * changed in place, so it must accept add.
 */
package app.feed;

import java.util.List;
import java.util.Objects;

import app.issue.parse.Article;
import app.issue.parse.ArticleLink;
import app.feed.item2.ArticleItem;

import io.reactivex.functions.Consumer;

public final class CacheResetConsumer implements Consumer {
    public final SimilarStoriesFeed feed;
    public final boolean insertHeader;

    public CacheResetConsumer(SimilarStoriesFeed similarStoriesFeed, boolean insertHeader) {
        this.feed = similarStoriesFeed;
        this.insertHeader = insertHeader;
    }

    @Override
    public final void accept(Object obj) {
        SimilarStoriesFeed similarStoriesFeed = this.feed;
        boolean insertHeader = this.insertHeader;
        List list = (List) obj;
        Objects.requireNonNull(similarStoriesFeed);
        if (insertHeader) {
            // The header wraps this same Article object, so the clearing below is seen by
            // everything else holding it.
            Article article = similarStoriesFeed.article;
            List<Article> similarArticles = article.similarArticles;
            if (similarArticles != null) {
                similarArticles.clear();
            }
            List<ArticleLink> links = article.links;
            if (links != null) {
                links.clear();
            }
            article.similarCount = 0;
            ArticleItem articleItem = new ArticleItem(article);
            articleItem.columns = 2;
            articleItem.layoutType = 101;
            list.add(0, articleItem);
        }
    }
}
