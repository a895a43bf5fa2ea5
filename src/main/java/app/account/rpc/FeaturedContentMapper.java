/*
 * Converts a Gson JSON tree into a FeaturedContentRecommendedResponse using a Moshi adapter.
 */
package app.account.rpc;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.publications.model.FeaturedContentRecommendedResponse;
import com.squareup.moshi.JsonAdapter;

import io.reactivex.functions.Function;

import java.io.IOException;

public final class FeaturedContentMapper<T, R>
  implements Function<JsonElement, FeaturedContentRecommendedResponse> {

  public final JsonAdapter adapter;

  public FeaturedContentMapper(JsonAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public FeaturedContentRecommendedResponse apply(JsonElement result)
    throws IOException {
    // Arrays, primitives and JSON null are rejected up front with an IOException.
    if (!result.isJsonObject()) {
      throw new IOException("Invalid non-JSON response");
    }

    // The tree is serialised back to text because the Moshi adapter reads JSON text, not Gson
    // elements.
    FeaturedContentRecommendedResponse response = (FeaturedContentRecommendedResponse)
      adapter.fromJson(result.toString());

    return response;
  }
}
