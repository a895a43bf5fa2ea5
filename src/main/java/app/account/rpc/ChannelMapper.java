/*
 * Turns a pair of owner id and collections JSON, as built by OwnerChannelMapper, into a
 * CollectionList tagged with that owner.
 */
package app.account.rpc;

import com.google.gson.JsonElement;

import app.article.actions.collections.CollectionList;

public final class ChannelMapper<T, R> implements io.reactivex.functions.Function {
    public static final ChannelMapper INSTANCE = new ChannelMapper<>();

    @Override // io.reactivex.functions.Function
    public Object apply(Object obj) {
        kotlin.Pair pair = (kotlin.Pair) obj;
        Object second = pair.getSecond();
        // The second item must be a JSON array, or getAsJsonArray throws.
        CollectionList fromJsonArray = CollectionList.fromJsonArray(((JsonElement) second).getAsJsonArray(), true);
        fromJsonArray.owner = (String) pair.getFirst();
        return fromJsonArray;
    }
}
