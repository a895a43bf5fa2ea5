package app.feed;

import com.google.gson.JsonElement;

import io.reactivex.functions.Function;

/**
 * Maps the opinion JSON response to a stream built by OpinionLoader for this feed.
 */
public class JsonToFlowMapper implements h {
    public final OpinionFeed feed;

    public JsonToFlowMapper(OpinionFeed opinionFeed) {
        this.feed = opinionFeed;
    }

    @Override
    public Object apply(Object obj) throws Exception {
        return new n1.b.e0.e.e.d<>(new OpinionLoader(this, (JsonElement) obj));
    }
}
