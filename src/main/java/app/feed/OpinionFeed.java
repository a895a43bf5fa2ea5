/*
 * Feed for one opinion source, paged by a numeric offset. At offset 0, loadItems looks the opinion
 * up by its web name and hands the reply to JsonToFlowMapper. At any other offset it requests 20
 * article ids from the opinion's articles endpoint. ArticleIdsMapper then advances offset and
 * calls resolveArticles to fetch and parse the articles. That offset is state shared between this
 * class and the mapper, and resetToken returns it to 0.
 */
package app.feed;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import app.di.ServiceLocator;
import app.account.rpc.JsonRequest;
import app.opinion.Opinion;
import app.feed.item2.FeedItem;

import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class OpinionFeed extends DataProvider {
    public long offset;
    public long opinionId;
    public Opinion source;

    public OpinionFeed(Opinion opinion, Service service) {
        super(service);
        this.source = opinion;
    }

    @Override
    public io.reactivex.Single<List<FeedItem>> resolveArticles(JsonArray jsonArray, HashMap<String, String> hashMap) {
        // Ids go into a set, so a repeated id is requested once and the reply's order is not kept.
        HashSet hashSet = new HashSet();
        Iterator<JsonElement> it = jsonArray.iterator();
        while (it.hasNext()) {
            hashSet.add(it.next().getAsString());
        }
        return parseItems(fetchArticleDetails(hashSet, hashMap).observeOn(io.reactivex.schedulers.Schedulers.computation()).map(new Function() {
            @Override
            public Object apply(Object obj) throws Exception {
                // The details reply must carry an Articles array; without one this throws and the
                // Single fails.
                return ((JsonElement) obj).getAsJsonObject().get("Articles").getAsJsonArray();
            }
        }));
    }

    @Override
    public io.reactivex.Observable<List<FeedItem>> loadItems() {
        if (this.offset == 0) {
            String webName = this.source.webName;
            JsonRequest jsonRequest = new JsonRequest(ServiceLocator.getInstance().getServiceManager().getCurrentService(), "Opinions");
            // A null web name is sent as an empty string, so the parameter is always present.
            jsonRequest.uriBuilder.appendQueryParameter("webname", webName != null ? webName : "");
            // retry(3) resubscribes up to three more times, so a request is tried at most four
            // times before the error reaches the caller.
            return jsonRequest.get().retry(3).observeOn(io.reactivex.schedulers.Schedulers.computation()).flatMapObservable(new JsonToFlowMapper(this));
        }
        StringBuilder path = new StringBuilder("Opinions/");
        path.append(URLEncoder.encode(String.valueOf(this.opinionId)));
        path.append("/articles");
        JsonRequest jsonRequest2 = new JsonRequest(ServiceLocator.getInstance().getServiceManager().getCurrentService(), path.toString());
        jsonRequest2.uriBuilder.appendQueryParameter("useContentProxy", "true");
        // Example: after two full pages offset is 40, so this asks for startIndex 40 with pageSize
        // 20.
        jsonRequest2.uriBuilder.appendQueryParameter("startIndex", String.valueOf(this.offset));
        jsonRequest2.uriBuilder.appendQueryParameter("pageSize", "20");
        return jsonRequest2.get().retry(3).observeOn(io.reactivex.schedulers.Schedulers.computation()).flatMap(new ArticleIdsMapper(this)).toObservable();
    }

    @Override
    public HashMap<String, String> buildQueryParams() {
        return new OpinionFeedParams(this);
    }

    @Override
    public String getPathSegment() {
        return "opinion";
    }

    @Override
    public boolean hasMore() {
        return this.offset == -1;
    }

    @Override
    public void resetToken() {
        this.offset = 0;
    }
}
