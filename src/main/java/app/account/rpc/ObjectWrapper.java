/*
 * Wraps a JSON element's object in a JsonWrapper.
 */
package app.account.rpc;

import com.google.gson.JsonElement;

import app.article.actions.collections.JsonWrapper;
import io.reactivex.functions.Function;

public final class ObjectWrapper implements Function {
    public static final ObjectWrapper INSTANCE = new ObjectWrapper();

    @Override
    public final Object apply(Object obj) {
        // A value that is not a JSON object makes getAsJsonObject throw.
        return new JsonWrapper(((JsonElement) obj).getAsJsonObject());
    }
}
