/*
 * Rx mapping function that converts a JSON array into a list through Moshi. The element type is
 * always BookGenre, whatever T is, and any input that is not an array fails with an IOException.
 */
package app.account.rpc;

import app.book.model.BookGenre;

import com.google.gson.JsonElement;
import com.squareup.moshi.Types;

import io.reactivex.functions.Function;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.util.List;

public final class ListParser<T, R> implements Function<JsonElement, List<? extends T>> {
    public static final ListParser INSTANCE = new ListParser();

    @Override
    public List<? extends T> apply(JsonElement jsonElement) throws IOException {
        if (jsonElement.isJsonArray()) {
            ParameterizedType type = Types.newParameterizedType(List.class, BookGenre.class);
            // The Gson element is serialized back to text so that Moshi can parse it.
            return (List) MoshiHolder.moshi.adapter(type).fromJson(jsonElement.toString());
        }
        throw new IOException("Invalid non-JSON response");
    }
}
