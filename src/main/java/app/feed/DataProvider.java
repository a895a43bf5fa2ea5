/*
 * Base class for paged feed sources that turn JSON item arrays into FeedItem lists. Subclasses
 * supply loadItems, hasMore, resetToken and the path segment used when article details are
 * fetched. loadPage chains loadItems through ListAppender, enrichItems and ArticleAppender.
 * resolveArticles fetches data for article items that lack it and merges it into the array, and
 * parseItems then converts each JSON object into a FeedItem. itemHandlers are told about each
 * article passing through enrichItems, and callback is notified once article data has been merged.
 */
package app.feed;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import app.feed.item2.ArticleItem;
import app.feed.item2.FeedItem;
import app.feed.item2.FeedItemParser;
import app.features.NewsApi;
import app.issue.parse.Article;
import app.issue.parse.ArticleLink;
import app.logging.AppLog;
import app.json.JsonUtils;

public abstract class DataProvider {
    public List<FeedItem> items = new ArrayList<>();
    public List<Article> extraItems = new ArrayList<>();
    /**
     * Each handler gets onItem for every ArticleItem that passes through enrichItems, before
     * related links are checked.
     */
    public List<ItemCallback> itemHandlers = new ArrayList<>();
    /**
     * Receives the item array and two ints; resolveArticles passes 1 and 0 after merging fetched
     * data.
     */
    public io.reactivex.functions.Function3<JsonArray, Integer, Integer, kotlin.Unit> callback;
    /**
     * Put into the query params as language on every article detail fetch; a null value goes into
     * the map as null.
     */
    public String language;
    public Service service;

    public abstract boolean hasMore();

    public abstract io.reactivex.Observable<List<FeedItem>> loadItems();

    public abstract void resetToken();

    public abstract String getPathSegment();

    public DataProvider(Service service) {
        this.service = service;
    }

    public void setService(Service service) {
        this.service = service;
    }

    public HashMap<String, String> buildQueryParams() {
        return new HashMap<>();
    }

    public io.reactivex.Single<JsonElement> fetchArticleDetails(Set<String> set, HashMap<String, String> hashMap) {
        // The caller's map is changed in place, and any existing language entry is overwritten.
        hashMap.put("language", this.language);
        return NewsApi.fetchArticles(this.service, set, getPathSegment(), hashMap);
    }

    /**
     * Accepts either Id or id. If both are absent, get returns null and the getAsString call
     * throws.
     */
    public final String getItemId(JsonObject jsonObject) {
        if (!jsonObject.has("Id")) {
            return jsonObject.get("id").getAsString();
        }
        return jsonObject.get("Id").getAsString();
    }

    /**
     * Uses the same Type/type fallback as getItemId; resolveArticles treats type 1 as an article
     * item.
     */
    public final int getItemType(JsonObject jsonObject) {
        if (!jsonObject.has("Type")) {
            return jsonObject.get("type").getAsInt();
        }
        return jsonObject.get("Type").getAsInt();
    }

    /**
     * Each page runs loadItems, then ListAppender, then enrichItems to fetch missing related
     * articles, then ArticleAppender. flatMap is needed because enrichItems may emit only after a
     * network call.
     */
    public io.reactivex.Observable<List<FeedItem>> loadPage() {
        return loadItems().map((Function<List<FeedItem>, List<FeedItem>>) new ListAppender(this)).flatMap(this::enrichItems)
                .map((Function<List<FeedItem>, List<FeedItem>>) new ArticleAppender(this, true));
    }

    /**
     * Collects the ids of linked articles that are not yet among an article's relatedArticles,
     * then fetches them in one request.
     */
    public io.reactivex.Observable<List<FeedItem>> enrichItems(List<FeedItem> list) {
        // Ids of linked articles that are not loaded yet
        HashSet<String> hashSet = new HashSet<>();
        Iterator<FeedItem> it = list.iterator();
        while (it.hasNext()) {
            FeedItem next = it.next();
            if (next instanceof ArticleItem) {
                Article article = ((ArticleItem) next).article;
                Iterator<ItemCallback> it2 = this.itemHandlers.iterator();
                while (it2.hasNext()) {
                    it2.next().onItem(article);
                }
                // Links are checked only when relatedArticles exists, so an article with a null
                // list contributes no ids.
                if (article.relatedArticles != null) {
                    for (ArticleLink articleLink : article.links) {
                        List<Article> relatedArticles = article.relatedArticles;
                        boolean notLoaded = true;
                        if (relatedArticles != null) {
                            Iterator<Article> it3 = relatedArticles.iterator();
                            while (it3.hasNext()) {
                                Article related = it3.next();
                                if (articleLink.articleId.equals(related.articleId)) {
                                    notLoaded = false;
                                    break;
                                }
                            }
                        }
                        if (notLoaded) {
                            hashSet.add(articleLink.articleId);
                        }
                    }
                }
            }
        }
        // When nothing is missing or the network is down, the list is passed through unchanged and
        // no request is made.
        if (hashSet.isEmpty() || !NewsApi.isNetworkConnected()) {
            return io.reactivex.Observable.just(list);
        }
        // ArticleLinkMapper receives the fetched details together with the original list.
        return fetchArticleDetails(hashSet, buildQueryParams()).map(new ArticleLinkMapper(this, list)).toObservable();
    }

    /**
     * An exception from the callback is printed and swallowed, so the load carries on.
     */
    public void notifyCallback(JsonArray jsonArray, int i, int i2) {
        io.reactivex.functions.Function3<JsonArray, Integer, Integer, kotlin.Unit> callback = this.callback;
        if (callback != null) {
            try {
                callback.apply(jsonArray, i, i2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Article items of type 1 whose Data/data is absent are fetched in one request, and their Data
     * is filled in place on the same array. When none are missing, CacheWriteTask runs on the
     * array instead.
     */
    public io.reactivex.Single<List<FeedItem>> resolveArticles(JsonArray array, HashMap<String, String> hashMap) {
        // Ids of article items that arrived without their data
        HashSet<String> hashSet = new HashSet<>();
        for (JsonElement element : array) {
            JsonObject asJsonObject = element.getAsJsonObject();
            String id = getItemId(asJsonObject);
            int type = getItemType(asJsonObject);
            JsonObject data = JsonUtils.getObject(asJsonObject, "Data", "data");
            if (type == 1 && data == null) {
                hashSet.add(id);
            }
        }
        io.reactivex.Single single;
        // Example: with three items where only one type-1 item lacks data, the set holds one id
        // and the fetch branch is taken.
        if (hashSet.size() == 0) {
            single = io.reactivex.Single.fromCallable(new CacheWriteTask(this, array));
        } else {
            single = fetchArticleDetails(hashSet, hashMap).observeOn(Schedulers.computation()).map(new Function() {
                @Override
                public Object apply(Object o) throws Exception {
                    JsonElement articles = ((JsonElement) o).getAsJsonObject().get("Articles");
                    if (articles.isJsonArray()) {
                        JsonArray asJsonArray = articles.getAsJsonArray();
                        if (asJsonArray.size() > 0) {
                            HashMap byId = new HashMap<>(asJsonArray.size());
                            for (JsonElement article : asJsonArray) {
                                // Fetched articles are keyed by their Id so each feed item can be
                                // matched by its own id.
                                byId.put(article.getAsJsonObject().get("Id").getAsString(), article);
                            }
                            for (Iterator iterator = array.iterator(); iterator.hasNext();) {
                                JsonElement item = (JsonElement) iterator.next();
                                JsonObject itemObject = item.getAsJsonObject();
                                String itemId = DataProvider.this.getItemId(itemObject);
                                // Only type-1 items whose Data key is missing or JSON null are
                                // filled. Items with no match in the response stay without Data.
                                if (DataProvider.this.getItemType(itemObject) == 1
                                        && (!itemObject.has("Data") || itemObject.get("Data").isJsonNull())
                                        && byId.containsKey(itemId)) {
                                    itemObject.add("Data", (JsonElement) byId.get(itemId));
                                }
                            }
                        }
                    }
                    // The callback fires with 1 and 0 after merging, even when the response held
                    // no articles.
                    DataProvider.this.notifyCallback(array, 1, 0);
                    return array;
                }
            });
        }
        return parseItems(single);
    }

    /**
     * Each element is parsed on its own. One that fails is logged and dropped, so the result can
     * be shorter than the array.
     */
    public io.reactivex.Single<List<FeedItem>> parseItems(io.reactivex.Single<JsonArray> single) {
        FeedItemParser parser = new FeedItemParser();
        return single.map(new Function() {
            @Override
            public Object apply(Object o) throws Exception {
                JsonArray array = (JsonArray) o;
                ArrayList elements = new ArrayList<>(array.size());
                for (JsonElement element : array) {
                    elements.add(element);
                }
                ArrayList result = new ArrayList<>(array.size());
                for (JsonElement element : (ArrayList<JsonElement>) elements) {
                    JsonObject asJsonObject = element.getAsJsonObject();
                    try {
                        result.add(parser.parse2(asJsonObject));
                    } catch (Throwable e) {
                        AppLog.instance.error("DataProvider", e);
                    }
                }
                return result;
            }
        });
    }
}
