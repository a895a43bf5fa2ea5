/*
 * Maps one search response into feed items. A response without "Items" becomes an error stream
 * carrying an IOException. A non-empty array advances the page and is resolved into articles; an
 * empty result yields a one-item list of placeholder or separator.
 */
package app.feed;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;

import app.feed.item2.EmptyItem;
import app.feed.item2.SeparatorItem;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.Functions;

public class SearchResponseMapper implements Function {
	public final SearchFeed state;

	public SearchResponseMapper(SearchFeed source) {
		this.state = source;
	}

	@Override
	public Object apply(Object o) throws Exception {
		io.reactivex.Observable ret;

		JsonElement item = (JsonElement) o;
		JsonObject response = item.getAsJsonObject();
		if (response.has("Items")) {
			item = response.get("Items");
			if (item.isJsonArray() && item.getAsJsonArray().size() > 0) {
				// offset is advanced before the details load, so the next loadItems asks for the
				// next page; for example, offset 0 becomes 1, giving RowNumber 20.
				state.offset++;

				JsonArray items = item.getAsJsonArray();
				SearchFeed feed = this.state;
				ret = feed.resolveArticles(items, new SearchParams(feed)).toObservable();

			} else {
				state.hasMore = true;
				ArrayList list = new ArrayList();
				int offset = state.offset;
				// No hits on the first page (offset 0) shows an EmptyItem; an empty later page
				// appends a SeparatorItem instead.
				if (offset == 0) {
					list.add(new EmptyItem());
				} else {
					list.add(new SeparatorItem());
				}

				ret = io.reactivex.Observable.just(list);
			}
		} else {
			ret = io.reactivex.Observable.error(Functions.<Throwable>justCallable(new IOException("Something went wrong")));
		}

		return ret;
	}
}
