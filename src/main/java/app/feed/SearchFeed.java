/*
 * Runs an article search against the current service, 20 hits per page, and falls back to
 * LocalFeedLoader when there is no network or the app is in offline mode. Each response goes to
 * SearchResponseMapper, which advances offset after a non-empty page and calls resolveArticles to
 * fetch the details of the hits. offset and hasMore are shared with that mapper, and resetToken
 * clears both to start paging again.
 */
package app.feed;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import app.account.rpc.JsonRequest;
import app.di.ServiceLocator;
import app.feed.item2.FeedItem;
import app.features.NewsApi;
import app.search2.SearchRequest;

import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class SearchFeed extends DataProvider {

	public int offset;
	public boolean hasMore;
	public final SearchRequest searchQuery;

	public SearchFeed(Service provider, SearchRequest searchQuery) {
		super(provider);
		this.searchQuery = searchQuery;
	}

	@Override
	public io.reactivex.Single<List<FeedItem>> resolveArticles(JsonArray items, HashMap<String, String> params) {
		// Search hits that carry RegionId are rewritten as type 1 entries keyed by that id so they
		// can be resolved; every hit's id is fetched, once each thanks to the set.
		HashSet<String> regionIds = new HashSet<>();
		Iterator<JsonElement> iterator = items.iterator();

		while (iterator.hasNext()) {
			JsonElement item = iterator.next();
			JsonObject article = item.getAsJsonObject();
			// The hit objects are changed in place, so the caller's array also carries the
			// rewritten "Id" and "Type".
			if (article.get("RegionId") != null && !article.get("RegionId").isJsonNull()) {
				String regionId = article.get("RegionId").getAsString();
				article.addProperty("Id", regionId);
				article.addProperty("Type", 1);
			}
			regionIds.add(getItemId(article));
		}

		// Details are requested once for the whole id set with the given params. A HashSet does
		// not keep the hits' order.
		return this.parseItems(this.
				fetchArticleDetails(regionIds, params).
				observeOn(io.reactivex.schedulers.Schedulers.computation()).
				map(
					new Function() {
						@Override
						public Object apply(Object o) throws Exception {
							JsonElement response = (JsonElement) o;
							// Only the "Articles" array of the details response is passed to
							// parseItems.
							return response.getAsJsonObject().get("Articles").getAsJsonArray();
						}
					}
				));
	}


	@Override
	public io.reactivex.Observable<List<FeedItem>> loadItems() {
		// Either condition selects the local loader, and no request is built.
		if (!NewsApi.isNetworkConnected() || ServiceLocator.getInstance().getAppSettings().getAppMode().isOfflineMode()) {
			return (io.reactivex.Observable.fromCallable(new LocalFeedLoader(this)));
		} else {
			SearchRequest query = this.searchQuery;
			int offset = this.offset;

			JsonRequest request = new JsonRequest(ServiceLocator.getInstance().getServiceManager().getCurrentService(), "search/GetArticles");
			String value = query.getQuery();
			String empty = "";
			Uri.Builder builder = request.uriBuilder;
			String key = "SearchText";
			// Every query value below is replaced with "" when null before it is appended.
			if (value == null) {
				value = empty;
			}

			builder.appendQueryParameter(key, value);

			builder = request.uriBuilder;
			key = "SearchIn";
			// Missing "in" defaults to searching "ALL".
			value = query.params.optString("in", "ALL");
			if (value == null) {
				value = empty;
			}

			builder.appendQueryParameter(key, value);

			if (!TextUtils.isEmpty(query.params.optString("author"))) {
				builder = request.uriBuilder;
				key = "searchAuthor";
				value = query.params.optString("author");
				if (value == null) {
					value = empty;
				}

				builder.appendQueryParameter(key, value);
			}

			String languages = query.params.optString("languages");
			// Languages are sent only when set; a literal "null" string counts as unset too.
			if (!TextUtils.isEmpty(languages) && !languages.equals("null")) {
				request.uriBuilder.appendQueryParameter("Languages", languages);
			}

			if (!TextUtils.isEmpty(query.params.optString("newspapers"))) {
				builder = request.uriBuilder;
				key = "Newspapers";
				value = query.params.optString("newspapers");
				if (value == null) {
					value = empty;
				}

				builder.appendQueryParameter(key, value);
			}

			if (!TextUtils.isEmpty(query.params.optString("countries"))) {
				builder = request.uriBuilder;
				key = "Countries";
				value = query.params.optString("countries");
				if (value == null) {
					value = empty;
				}

				builder.appendQueryParameter(key, value);
			}

			// With neither "start" nor "stop" set, a Range is sent, defaulting to "Anytime".
			// Otherwise both StartDate and StopDate are sent; for example, if only start is set,
			// StopDate goes as the empty string that optString returns for a missing key.
			if (TextUtils.isEmpty(query.params.optString("start")) && TextUtils.isEmpty(query.params.optString("stop"))) {
				builder = request.uriBuilder;
				key = "Range";
				value = query.params.optString("date", "Anytime");
				if (value == null) {
					value = empty;
				}

				builder.appendQueryParameter(key, value);
			} else {
				builder = request.uriBuilder;
				key = "StartDate";
				value = query.params.optString("start");
				if (value == null) {
					value = empty;
				}

				builder.appendQueryParameter(key, value);

				builder = request.uriBuilder;
				key = "StopDate";
				value = query.params.optString("stop");
				if (value == null) {
					value = empty;
				}

				builder.appendQueryParameter(key, value);
			}

			if (!TextUtils.isEmpty(query.params.optString("hideSimilar"))) {
				builder = request.uriBuilder;
				key = "HideSame";
				value = query.params.optString("hideSimilar");
				if (value == null) {
					value = empty;
				}

				builder.appendQueryParameter(key, value);
			}

			if (!TextUtils.isEmpty(query.params.optString("hideSnippets"))) {
				builder = request.uriBuilder;
				key = "HideSnippets";
				value = query.params.optString("hideSnippets");
				if (value == null) {
					value = empty;
				}

				builder.appendQueryParameter(key, value);
			}

			request.uriBuilder.appendQueryParameter("OrderBy", "Relevance");

			Uri.Builder pageBuilder = request.uriBuilder;
			String pageKey = "RowNumber";
			// offset counts pages, so the row number is offset × 20; for example, offset 2 gives
			// RowNumber 40.
			String pageValue = String.valueOf(offset*20);
			if (pageValue == null) {
				pageValue = empty;
			}

			pageBuilder.appendQueryParameter(pageKey, pageValue);

			pageBuilder = request.uriBuilder;
			pageKey = "PageSize";
			pageValue = String.valueOf(20);
			// empty is reused here to hold the page size, so PageSize is sent as "20".
			if (pageValue != null) {
				empty = pageValue;
			}

			pageBuilder.appendQueryParameter(pageKey, empty);
			return request.get().retry(3L).observeOn(io.reactivex.schedulers.Schedulers.computation()).flatMapObservable(new SearchResponseMapper(this));
		}
	}

	@Override
	public HashMap<String, String> buildQueryParams() {
		return new SearchParams(this);
	}

	@Override
	public boolean hasMore() {
		return this.hasMore;
	}

	@Override
	public void resetToken() {
		// Paging restarts at RowNumber 0 on the next load.
		this.hasMore = false;
		this.offset = 0;
	}

	@Override
	public String getPathSegment() {
		return "search";
	}
}
