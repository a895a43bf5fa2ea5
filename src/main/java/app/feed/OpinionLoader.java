/*
 * Emits an opinion page in two steps. First comes a list holding one profile block built from the
 * opinion, its tags and its pinned comment. Then comes either the resolved articles or a single
 * separator, after which the stream completes. The opinion id and offset are stored on the
 * mapper's feed for later requests.
 */
package app.feed;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.feed.item2.FeedItem;
import app.feed.item2.ProfileBlockItem;
import app.feed.item2.SeparatorItem;
import app.article.actions.comments.Comment;
import app.opinion.Opinion;

public class OpinionLoader implements io.reactivex.ObservableOnSubscribe<List<FeedItem>> {
    public final JsonToFlowMapper mapper;
    public final JsonElement json;

    public OpinionLoader(JsonToFlowMapper mapper, JsonElement json) {
        this.mapper = mapper;
        this.json = json;
    }

    @Override
    public void subscribe(io.reactivex.ObservableEmitter<List<FeedItem>> e) throws Exception {
        ArrayList array = new ArrayList<>();

        JsonObject json2 = this.json.getAsJsonObject();
        // The JSON must contain "OpinionId", "Tags", "FeaturedComment" and "Articles"; a missing
        // FeaturedComment makes the isJsonNull call below throw.
        this.mapper.feed.opinionId = json2.get("OpinionId").getAsLong();
        Opinion opinion = new Opinion(json2);

        JsonArray tags = json2.getAsJsonArray("Tags");

        Comment comment = null;
        JsonElement pinned = json2.get("FeaturedComment");
        // A JSON null means there is no pinned comment, and the block gets null.
        if (!pinned.isJsonNull()) {
            comment = new Comment(pinned.getAsJsonObject());
        }

        array.add(new ProfileBlockItem(opinion, tags, comment, json2));
        io.reactivex.ObservableEmitter<List<FeedItem>> emitter = e;
        emitter.onNext(array);

        JsonArray articles = json2.get("Articles").getAsJsonArray();
        if (articles.size() > 0) {
            // Offset becomes article count, e.g. 10 articles gives 10.
            this.mapper.feed.offset = articles.size();
            OpinionFeed feed = this.mapper.feed;
            Objects.requireNonNull(feed);
            // blockingGet holds the subscribing thread until the articles are resolved, and an
            // error from that resolution is thrown out of subscribe.
            emitter.onNext(feed.resolveArticles(articles, new OpinionFeedParams(feed)).blockingGet());
        } else {
            // An offset of -1 is stored when the opinion has no articles.
            this.mapper.feed.offset = -1L;
            ArrayList array2 = new ArrayList<>();
            array2.add(new SeparatorItem());
            emitter.onNext(array2);
        }
        emitter.onComplete();
    }

}
