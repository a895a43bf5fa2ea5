/*
 * Maps the JSON reply of the opinion lookup to an Observable created with an OpinionLoader given
 * this mapper and that reply.
 */
package app.feed;

import com.google.gson.JsonElement;

import io.reactivex.functions.Function;

public class JsonToFlowMapper implements Function {
    public final OpinionFeed feed;

    public JsonToFlowMapper(OpinionFeed opinionFeed) {
        this.feed = opinionFeed;
    }

    @Override
    public Object apply(Object obj) throws Exception {
        return io.reactivex.Observable.create(new OpinionLoader(this, (JsonElement) obj));
    }
}
