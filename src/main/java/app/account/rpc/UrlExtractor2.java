/*
 * Pulls the "url" string out of a JSON object response; input without a url member throws.
 */
package app.account.rpc;

import com.google.gson.JsonElement;

import io.reactivex.functions.Function;

public final class UrlExtractor2 implements Function<JsonElement, String> {

  public static final UrlExtractor2 instance = new UrlExtractor2();

  @Override
  public final String apply(JsonElement element) {
    return element.getAsJsonObject().get("url").getAsString();
  }
}
