/*
 * Loads one category's feed from the current service in pages of 20, optionally scoped to a
 * locale. The constructor copies the name, locale and rank from the section and builds a display
 * name that adds the locale's country. loadItems requests the page at the current offset and maps
 * the response through PageResponseMapper, then HeaderInsertMapper.
 */
package app.feed;

import android.text.TextUtils;

import com.evsanor.pressreader.android.core.Service;

import java.util.List;
import java.util.Locale;

import app.account.rpc.JsonRequest;
import app.di.ServiceLocator;
import app.feed.item2.FeedItem;
import app.reader.client.main.ui.feed.model.ArticleSection;
import app.util.StringBuilders;

public class CategoryFeed extends CachedFeed {

	public final String name;
	public final String locale;
	public final String categoryId;
	public final String displayName;
	public final Integer rank;
	public int offset;
	public ArticleSection category;

	public CategoryFeed(Service provider, ArticleSection category, String categoryId) {
		super(provider);
		String name = category.name;
		String locale = category.locale;
		Integer rank = category.rank;

		this.categoryId = categoryId;
		this.name = name;
		this.locale = locale;
		// For example, name "Sports" with locale "en-CA" becomes "Sports | " plus the country name
		// of CA in the device language. A locale without a dash, such as "en", or a null locale
		// leaves the name as it is.
		String displayName = name;
		if (locale != null) {
			String[] arr = locale.split("-");
			if (arr.length > 1) {
				StringBuilder sb = StringBuilders.builder(name, " | ");
				Locale extractedLocale = new Locale(arr[0], arr[1]);
				displayName = sb.append(extractedLocale.getDisplayCountry()).toString();
			}
		}

		this.displayName = displayName;
		this.rank = rank;
		this.category = category;
	}

	public String getDisplayName() {
		return this.displayName;
	}

	@Override
	public String getPathSegment() {
		return CategoryFeed.CATEGORIES;
	}

	@Override
	public io.reactivex.Observable<List<FeedItem>> loadItems() {
		int offset = this.offset;
		// The offset is read once, so the path and the first-page flag given to HeaderInsertMapper
		// agree. loadItems does not change the offset itself.
		boolean firstPage = (offset == 0);

		// A null or empty locale selects the path without a locales segment.
		String path = TextUtils.isEmpty(this.locale)
				? String.format("v1/categories/%s/feed/items", this.categoryId)
				: String.format("v1/categories/%s/locales/%s/feed/items", this.categoryId, this.locale);
		JsonRequest request = new JsonRequest(ServiceLocator.getInstance().getServiceManager().getCurrentService(), path);
		String limit = String.valueOf(20);
		request.uriBuilder.appendQueryParameter("limit", limit == null ? "" : limit);
		String offsetValue = String.valueOf(offset);
		request.uriBuilder.appendQueryParameter("offset", offsetValue == null ? "" : offsetValue);
		String articleFields = Integer.toString(3439);
		request.uriBuilder.appendQueryParameter("articleFields", articleFields != null ? articleFields : "");
		// A failed request is retried up to 3 times before the error is passed on. Mapping then
		// runs on the computation scheduler.
		return request.get().retry(3L).observeOn(io.reactivex.schedulers.Schedulers.computation()).flatMap(
				new PageResponseMapper(this)).flatMap(
				new HeaderInsertMapper(this, firstPage)).toObservable();

	}

	private static final String CATEGORIES = "categories";
}
