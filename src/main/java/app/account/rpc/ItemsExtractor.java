/*
 * Returns the "items" member of a JSON object response, or null when that member is absent.
 * Non-object input throws.
 */
package app.account.rpc;

import com.google.gson.JsonElement;

import io.reactivex.functions.Function;

public final class ItemsExtractor implements Function<JsonElement, JsonElement> {

  public static final ItemsExtractor instance = new ItemsExtractor();

  @Override
  public final JsonElement apply(JsonElement jsonElement) {
    return jsonElement.getAsJsonObject().get("items");
  }
}
