/*
 * Turns a loaded feed response into parsed items with related stories merged in.
 * MarkLoadedCallable runs only when the returned stream is subscribed, and its result goes through
 * FeedItemsMapper2 with this direction, then ItemMergeMapper.
 */
package app.feed;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import app.feed.item2.FeedItemParser;
import io.reactivex.functions.Function;

public final class RelatedStoriesMapper implements Function {

	public final TopNewsFeed state;
	public final int mode;

	public RelatedStoriesMapper(TopNewsFeed source, int _mode) {
		this.state = source;
		this.mode = _mode;
	}

	@Override
	public final Object apply(Object o) {
		TopNewsFeed thiz = state;
		int mode = this.mode;
		JsonElement response = (JsonElement) o;

		io.reactivex.Single single = io.reactivex.Single.fromCallable(new MarkLoadedCallable(thiz, response));
		// The "relatedStories" array is read right away, before subscription, so the response must
		// be an object with that array or apply throws.
		JsonArray relatedStories = response.getAsJsonObject().get("relatedStories").getAsJsonArray();
		FeedItemParser parser = new FeedItemParser();
		return single.map(
				new FeedItemsMapper2(thiz, mode, parser)).map(
				new ItemMergeMapper(thiz, relatedStories)
		).toObservable();
	}
}
