/*
 * Maps a response object's "pageSets" array to a list of PageSet, one per entry, keeping array
 * order.
 */
package app.account.rpc;

import app.article.actions.model.PageSet;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public final class PageSetsMapper implements Function<JsonElement, List<PageSet>> {

  @Override
  public List<PageSet> apply(JsonElement object) throws Exception {
    // A missing pageSets member or a non-array value makes this throw, failing the Rx chain
    // instead of returning an empty list.
    JsonArray array =
        object.getAsJsonObject().get("pageSets").getAsJsonArray();
    List<PageSet> list = new ArrayList<>(array.size());
    for (int i = 0; i < array.size(); ++i) {

      final JsonElement element = array.get(i);
      final JsonObject jsonObject = element.getAsJsonObject();
      final PageSet pageSet = new PageSet(jsonObject);

      list.add(pageSet);
    }
    return list;
  }

}
