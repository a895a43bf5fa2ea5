/*
 * Attaches fetched related articles to the ArticleItems of a feed list. The articles JSON array is
 * parsed into a map keyed by Id. Each article link whose id is in that map then adds the parsed
 * article, tagged with the link's category as its section, to the item's relatedArticles. The
 * TopNewsFeed constructor argument is not stored.
 */
package app.feed;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.HashMap;
import java.util.List;

import app.feed.item2.ArticleItem;
import app.feed.item2.FeedItem;
import app.features.NewsApi;
import app.issue.parse.Article;
import app.issue.parse.ArticleLink;

import io.reactivex.functions.Function;

public class ItemMergeMapper implements Function {
    public final JsonArray articles;

    public ItemMergeMapper(TopNewsFeed topNewsFeed, JsonArray jsonArray) {
        this.articles = jsonArray;
    }

    @Override
    public Object apply(Object obj) throws Exception {
        List list = (List) obj;
        if (this.articles.size() > 0) {
            HashMap hashMap = new HashMap<>(this.articles.size());
            for (JsonElement element : this.articles) {
                try {
                    // An article that fails to parse is printed and skipped, so links pointing to
                    // it find no entry.
                    hashMap.put(element.getAsJsonObject().get("Id").getAsString(), NewsApi.parseArticle(element.getAsJsonObject()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            for (FeedItem feedItem : (List<FeedItem>) list) {
                if (feedItem instanceof ArticleItem) {
                    ArticleItem articleItem = (ArticleItem) feedItem;
                    // Items whose relatedArticles is null are skipped; no new list is created for
                    // them.
                    if (articleItem.article.relatedArticles != null) {
                        for (ArticleLink articleLink : articleItem.article.links) {
                            if (hashMap.containsKey(articleLink.articleId)) {
                                Article article = (Article) hashMap.get(articleLink.articleId);
                                if (article != null) {
                                    article.section = articleLink.category;
                                    articleItem.article.relatedArticles.add(article);
                                }
                            }
                        }
                    }
                }
            }
        }
        // The same list instance is returned, with its articles changed in place.
        return list;
    }
}
