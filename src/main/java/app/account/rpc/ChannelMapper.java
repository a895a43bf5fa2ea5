package app.account.rpc;

import com.google.gson.JsonElement;

import app.article.actions.collections.CollectionList;

/**
 * Expects a pair whose second value is a JSON array of collections and whose first is the owner
 * id.
 */
public final class ChannelMapper<T, R> implements n1.b.d0.h {
    public static final ChannelMapper INSTANCE = new ChannelMapper<>();

    @Override // n1.b.d0.h
    public Object apply(Object obj) {
        a1.h pair = (a1.h) obj;
        Object second = pair.g;
        CollectionList fromJsonArray = CollectionList.fromJsonArray(((JsonElement) second).getAsJsonArray(), true);
        fromJsonArray.owner = (String) pair.f;
        return fromJsonArray;
    }
}
