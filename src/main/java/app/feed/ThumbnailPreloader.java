/*
 * Gives article items that have no default page the best preview page from the feed's cache and
 * starts a Glide preload of that page's image. The article objects in items are changed in place,
 * and the separate result list is returned unchanged.
 */
package app.feed;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

import app.di.ServiceLocator;
import app.feed.item2.ArticleItem;
import app.feed.item2.FeedItem;
import app.features.NewsApi;
import app.issue.parse.Article;
import app.issue.parse.Page;

public final class ThumbnailPreloader implements Callable<List<FeedItem>> {
	public final TopNewsFeed state;
	public final List items;
	public final List result;

	public ThumbnailPreloader(TopNewsFeed source, List items, List result) {
		this.state = source;
		this.items = items;
		this.result = result;
	}

	@Override
	public final List<FeedItem> call() {
		TopNewsFeed source = this.state;
		List items = this.items;
		List<FeedItem> result = this.result;

		Article it;
		Page page;
		Iterator iterator = items.iterator();
		while (iterator.hasNext()) {
			Object next = iterator.next();
			FeedItem item = (FeedItem) next;

			if (item instanceof ArticleItem) {
				it = ((ArticleItem) item).article;
				// Articles that already have a default page are skipped, so a repeat call neither
				// picks a new page nor preloads it again.
				if (it.defaultPage == null) {
					page = source.cache.selectBestPreview(it);
					// With no preview page, defaultPage stays null, so a later call tries again.
					if (page != null) {
						it.defaultPage = page;
						// Warms the image cache for the page
						com.bumptech.glide.RequestBuilder request = com.bumptech.glide.Glide.with(ServiceLocator.getInstance().context).load(NewsApi.imageUrl(null, page));
						// The Integer.MIN_VALUE width and height ask for the image at its own size.
						request.preload(Integer.MIN_VALUE, Integer.MIN_VALUE);
					}
				}
			}
		}

		return result;
	}
}
