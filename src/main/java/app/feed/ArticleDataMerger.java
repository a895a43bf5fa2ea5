/*
 * Fills in article details that a feed array is missing, using a batch response of fetched
 * articles. It indexes the response's "Articles" array by "Id" and then attaches a matching entry
 * as "data" to each type 1 feed entry that has none. The same array is changed in place, passed to
 * the feed's notifyCallback with the stored position, and returned.
 */
package app.feed;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Iterator;

import io.reactivex.functions.Function;

public final class ArticleDataMerger implements Function {
	public final TopNewsFeed state;
	public final JsonArray articles;
	public final int position;

	public ArticleDataMerger(TopNewsFeed source, JsonArray articles, int position) {
		this.state = source;
		this.articles = articles;
		this.position = position;
	}

	@Override
	public final Object apply(Object o) {
		TopNewsFeed source = this.state;
		JsonArray articles = this.articles;
		int position = this.position;
		JsonElement response = (JsonElement) o;
		// The response must be an object; if it has no "Articles" key, data is null and the call
		// below throws.
		JsonElement data = response.getAsJsonObject().get("Articles");
		if (data.isJsonArray()) {
			JsonArray dataArray = data.getAsJsonArray();
			if (dataArray.size() > 0) {
				// Each key is the article's "Id" as a string and each value is the whole article
				// element; if an Id repeats, the later element replaces the earlier one.
				HashMap dataMap = new HashMap(dataArray.size());
				Iterator<JsonElement> iterator = dataArray.iterator();
				while (iterator.hasNext()) {
					JsonElement item = iterator.next();
					JsonObject obj = item.getAsJsonObject();
					dataMap.put(obj.get("Id").getAsString(), item);
				}

				// Fill in missing data of type 1 entries from the fetched articles
				iterator = articles.iterator();
				while (iterator.hasNext()) {
					JsonElement item = iterator.next();
					JsonObject object = item.getAsJsonObject();
					String id = object.get("id").getAsString();
					int type = object.get("type").getAsInt();
					JsonElement element = object.get("data");
					// Only a type 1 entry whose "data" is absent or JSON null, and whose "id" was
					// fetched, gets filled. For example, entry {id "a", type 1} gains the element
					// fetched for "a", while an entry that already has data keeps it.
					if (type == 1 && (element == null || element.isJsonNull()) && dataMap.containsKey(id)) {
						object.add("data", (JsonElement) dataMap.get(id));
					}
				}
			}
		}

		// This runs even when "Articles" is not an array or is empty, so the callback always gets
		// the array, with 0 as the last argument.
		source.notifyCallback(articles, position, 0);

		return articles;
	}
}
