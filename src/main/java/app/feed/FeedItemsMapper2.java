/*
 * Converts a JSON array of feed entries into FeedItems and inserts section items and section info
 * items where the section changes. A direction of +1 processes entries front to back and appends
 * them. Any other value processes them back to front, inserting each at index 0, so the output
 * keeps the input order. Section tracking lives in the feed's filter, rangeFilter and
 * sectionFilter fields, which carry over between calls, so pages must be mapped in the order they
 * are loaded.
 */
package app.feed;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import app.feed.item2.AdBlockItem;
import app.feed.item2.ArticleItem;
import app.feed.item2.FeedItem;
import app.feed.item2.FeedItemParser;
import app.feed.item2.SectionInfoItem;
import app.feed.item2.SectionItem;
import app.reader.client.main.ui.feed.model.ArticleSection;
import app.features.NewsApi;
import app.logging.AppLog;

public final class FeedItemsMapper2 implements io.reactivex.functions.Function<JsonArray, List<FeedItem>> {
	public final TopNewsFeed state;
	public final int direction;
	public final FeedItemParser parser;

	public FeedItemsMapper2(TopNewsFeed source, int direction, FeedItemParser parser) {
		this.state = source;
		this.direction = direction;
		this.parser = parser;
	}

	@Override
	public List<FeedItem> apply(JsonArray response) {

		final TopNewsFeed source = state;
		final int direction = this.direction;
		final FeedItemParser parser = this.parser;

		// For a direction other than +1, the loop reverses the entries; for example, [a, b, c]
		// becomes [c, b, a], and the inserts at index 0 below rebuild [a, b, c].
		ArrayList<JsonElement> items = new ArrayList<>(response.size());
		for (JsonElement e : response) {
			if (direction == +1) {
				items.add(e);
			} else {
				items.add(0, e);
			}
		}

		ArrayList<FeedItem> filtered = new ArrayList<>(response.size());
		for (JsonElement e : items) {
			// An entry that fails to parse or convert is logged and skipped, and the loop goes on
			// with the next entry.
			try {
				JsonObject object = e.getAsJsonObject();
				JsonElement section = object.get("section");

				FeedItem item = parser.parse2(object);
				// Ad blocks are dropped while there is no network connection.
				if (item instanceof AdBlockItem) {
					if (!NewsApi.isNetworkConnected()) {
						continue;
					}
				}

				ArticleSection articleSection = null;
				if (section != null && !section.isJsonNull()) {
					ArticleSection current = new ArticleSection(section.getAsJsonObject());
					if (item instanceof ArticleItem) {
						((ArticleItem)item).article.section = current;
					}

					if (direction == +1) {
						// Forward: filter holds the last section seen. On a change, rangeFilter
						// records the very first section, and the section being left is closed by
						// a SectionItem. For example, with sections A, A, B the output is [info A,
						// a1, a2, SectionItem A, info B, b], where the info items appear only if
						// hasInfo() is true.
						if (!current.equals(source.filter)) {
							// first range
							if (source.rangeFilter == null) {
								source.rangeFilter = current;
							}
							ArticleSection old = source.filter;
							// Only section types 7, 6, 4 and 0 get a SectionItem.
							if (old != null && (old.type == 7 || old.type == 6 || old.type == 4 || old.type == 0)) {
								filtered.add(new SectionItem(old));
							}

							articleSection = current;
						}

						source.filter = current;

						// first section
						if (source.sectionFilter == null) {
							source.sectionFilter = current;
						}
					} else {
						// Backward: on a change, the info item is for the section just left (the
						// old sectionFilter), and sectionFilter then moves to the current section.
						if (!current.equals(source.sectionFilter)) {
							ArticleSection old = source.sectionFilter;
							if (old != null) {
								articleSection = old;
							}

							source.sectionFilter = current;
						}
					}
				}

				if (direction == +1) {
					if (articleSection != null && articleSection.hasInfo()) {
						filtered.add(new SectionInfoItem(articleSection));
					}

					filtered.add(item);

				} else {
					if (articleSection != null && articleSection.hasInfo()) {
						// The section held in rangeFilter gets no info item when paging backward.
						if (!articleSection.equals(source.rangeFilter)) {
							filtered.add(0, new SectionInfoItem(articleSection));
						}

						// sectionFilter already holds the new section at this point, so this
						// SectionItem is for the current entry's section.
						ArticleSection old = source.sectionFilter;
						if (old != null && (old.type == 7 || old.type == 6 || old.type == 4 || old.type == 0)) {
							filtered.add(0, new SectionItem(old));
						}
					}

					filtered.add(0, item);
				}

			} catch (Throwable throwable) {
				AppLog.instance.error("HomeFeed", throwable);
			}
		}

		return filtered;
	}
}
