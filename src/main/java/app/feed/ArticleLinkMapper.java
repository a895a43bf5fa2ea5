/*
 * Attaches linked articles to the article items of an already loaded page, using a response that
 * lists those linked articles. Every entry of the response's article array is parsed into a map
 * keyed by its Id. Then every article item in the list is walked, and each of its links that
 * matches a parsed Id adds that article to the item. The same list is returned, changed in place,
 * so the step can sit inside a reactive chain.
 */
package app.feed;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import app.issue.parse.Article;
import app.issue.parse.ArticleLink;
import app.features.NewsApi;
import app.feed.item2.ArticleItem;
import app.feed.item2.FeedItem;

import io.reactivex.functions.Function;

public final class ArticleLinkMapper implements Function {
    public final DataProvider feed;
    public final List items;

    public ArticleLinkMapper(DataProvider dataProvider, List list) {
        this.feed = dataProvider;
        this.items = list;
    }

    @Override
    public final Object apply(Object obj) {
        DataProvider dataProvider = this.feed;
        List list = this.items;
        JsonElement jsonElement = (JsonElement) obj;
        Objects.requireNonNull(dataProvider);
        // The response object must hold an "Articles" key; if it is absent, get returns null and
        // the next line throws. A non-array value leaves the list unchanged.
        JsonElement articles = jsonElement.getAsJsonObject().get("Articles");
        if (articles.isJsonArray()) {
            JsonArray asJsonArray = articles.getAsJsonArray();
            dataProvider.notifyCallback(asJsonArray, 1, 1);
            if (asJsonArray.size() > 0) {
                // If two entries share an Id, the later one replaces the earlier in the map.
                HashMap hashMap = new HashMap<>(asJsonArray.size());
                Iterator<JsonElement> it = asJsonArray.iterator();
                while (it.hasNext()) {
                    JsonElement next = it.next();
                    try {
                        // An entry whose Id is missing or whose parsing throws is logged and
                        // skipped, so one bad entry does not fail the whole page.
                        hashMap.put(next.getAsJsonObject().get("Id").getAsString(), NewsApi.parseArticle(next.getAsJsonObject()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                Iterator it2 = list.iterator();
                while (it2.hasNext()) {
                    FeedItem feedItem = (FeedItem) it2.next();
                    if (feedItem instanceof ArticleItem) {
                        ArticleItem articleItem = (ArticleItem) feedItem;
                        Article article = articleItem.article;
                        if (article.linkedArticles != null) {
                            for (ArticleLink articleLink : article.links) {
                                if (hashMap.containsKey(articleLink.articleId)) {
                                    Article article2 = (Article) hashMap.get(articleLink.articleId);
                                    if (article2 != null) {
                                        // One parsed Article instance is shared by every item
                                        // linking to it, so its section ends up as the category of
                                        // the last matching link processed.
                                        article2.section = articleLink.category;
                                        articleItem.article.linkedArticles.add(article2);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The same list that came in is returned, after being changed in place.
        return list;
    }
}
