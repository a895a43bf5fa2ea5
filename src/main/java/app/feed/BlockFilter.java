/*
 * Copies a list of feed items into a new list, leaving out items whose view type is 8 while the
 * provider's extraFlag is set; with the flag off, every item is copied and the input list is left
 * unchanged.
 */
package app.feed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import app.feed.item2.FeedItem;
import io.reactivex.functions.Function;

public final class BlockFilter<T, R> implements Function {
	public final ItemsMapper source;

	public BlockFilter(ItemsMapper source) {
		this.source = source;
	}

	// Drops items of type 8 while filtering is enabled
	@Override
	public Object apply(Object it) {
		Iterable items = (List) it;
		Collection destination = new ArrayList();

		T item;
		FeedItem feedItem;
		boolean ret;
		for (Iterator iterator = items.iterator(); iterator.hasNext(); ) {
			item = (T) iterator.next();
			ItemsMapper source = this.source;
			ret = true;
			// The flag is read again for each item, and items are cast to FeedItem only when it is
			// set.
			if (source.provider.extraFlag) {
				feedItem = (FeedItem)item;
				if (feedItem.getViewType() == 8) {
					ret = false;
				}
			}

			if (ret) {
				destination.add(item);
			}
		}

		return (List)destination;
	}
}
