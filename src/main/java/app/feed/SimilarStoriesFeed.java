/*
 * Loads articles similar to one article in pages of 20, using the article's id in the path and the
 * feed's offset. A failed request is retried up to 3 times, and the response is mapped by
 * ItemsPageMapper on the computation scheduler. getHeading formats the similar_stories string with
 * the article's similarCount. The path segment is "profile", the same as ProfileFeed2's.
 */
package app.feed;

import com.evsanor.pressreader.android.core.Service;

import java.util.List;

import app.account.rpc.JsonRequest;
import app.di.ServiceLocator;
import app.feed.item2.FeedItem;
import app.issue.parse.Article;
import io.reactivex.schedulers.Schedulers;

public class SimilarStoriesFeed extends CachedFeed implements Cloneable {

	public int offset;
	public Article article;

	public SimilarStoriesFeed(Article article) {
		// The service that is current at construction is passed to the base class.
		super(ServiceLocator.getInstance().getServiceManager().getCurrentService());
		this.article = article;
	}

	@Override
	public io.reactivex.Observable<List<FeedItem>> loadItems() {
		Service service = this.service;
		int offset = this.offset;
		String path = String.format("articles/%s/similars", article.getId());
		JsonRequest request = new JsonRequest(service, path);
		String limit = String.valueOf(20);
		request.uriBuilder.appendQueryParameter("limit", limit == null ? "" : limit);
		String offsetValue = String.valueOf(offset);
		request.uriBuilder.appendQueryParameter("offset", offsetValue != null ? offsetValue : "");
		return request.get().retry(3L).observeOn(io.reactivex.schedulers.Schedulers.computation()).flatMap(new ItemsPageMapper(this)).toObservable();
	}

	public String getHeading() {
		// The count is the only format argument; for example, 5 fills the string's single
		// placeholder with 5.
		Object[] args = new Object[]{Integer.valueOf(article.similarCount)};
		String heading = ServiceLocator.getInstance().context.getString(com.evsanor.stlouis.android.hc.R.string.similar_stories, args);
		return heading;
	}

	@Override
	public String getPathSegment() {
		return "profile";
	}
}
