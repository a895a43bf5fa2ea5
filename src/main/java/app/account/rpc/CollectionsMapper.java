/*
 * Combines several collection responses into a map from each name to its set of CollectionItem.
 */
package app.account.rpc;

import app.article.actions.model.CollectionItem;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class CollectionsMapper implements Function<Object[], Map<String, Set<CollectionItem>>> {

  public final Set<String> names;

  public CollectionsMapper(Set<String> names) {
    this.names = names;
  }

  @Override
  public Map<String, Set<CollectionItem>> apply(Object[] rawArray) throws Exception {
    Map<String, Set<CollectionItem>> map = new HashMap<>(names.size());

    int weight = 0;
    // Responses are paired with names by position: the n-th name in the set's iteration gets
    // rawArray[n]. So rawArray must be in that order and hold at least names.size() entries. For
    // names iterated as "a", "b", rawArray[0] goes to "a".
    for (String name : names) {
      final JsonElement containerElement = (JsonElement)rawArray[weight++];
      JsonArray array = containerElement.getAsJsonObject().get("collections").getAsJsonArray();
      // Because this is a HashSet, entries that CollectionItem considers equal collapse into one.
      Set<CollectionItem> set = new HashSet<>(array.size());
      for (int i = 0; i < array.size(); ++i) {
        set.add(new CollectionItem(array.get(i).getAsJsonObject()));
      }
      map.put(name, set);
    }

    return map;
  }

}
