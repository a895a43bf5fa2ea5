/*
 * Maps a JSON response to the list of its entries' CID strings.
 */
package app.account.rpc;

import com.google.gson.JsonElement;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.EmptyList;

public final class CidListMapper<T, R> implements Function<JsonElement, List<String>> {
  public static final CidListMapper instance = new CidListMapper();

  @Override
  public List<String> apply(JsonElement result) {
    List<String> cids;
    // A non-array response gives Kotlin's shared immutable EmptyList, so callers must not add to
    // the result.
    if (result.isJsonArray()) {
      Iterable<JsonElement> array = result.getAsJsonArray();
      List list = new ArrayList(result.getAsJsonArray().size());
      Iterator<JsonElement> iterator = array.iterator();

      while(iterator.hasNext()) {
        JsonElement element = iterator.next();
        // Each entry must be an object with a CID member, or the getAs calls throw. For example,
        // [{"CID":"a1"},{"CID":"b2"}] yields ["a1", "b2"].
        JsonElement cidElement = element.getAsJsonObject().get("CID");
        Object cid = cidElement.getAsString();
        list.add(cid);
      }

      cids = list;
    } else {
      cids = (List) EmptyList.INSTANCE;
    }

    return cids;
  }
}
