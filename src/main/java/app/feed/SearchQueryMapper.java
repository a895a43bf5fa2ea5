/*
 * Given an Optional user id, loads that user's social feed in pages of 20 with the profile feed's
 * cacheKey and token, passing false where ProfileFeed2 passes its restricted flag. A failed
 * request is retried up to 3 times, and the response is mapped by ProfileFeedMapper on the
 * computation scheduler.
 */
package app.feed;

import app.core.dialogs.Optional;
import app.features.NewsApi;

import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class SearchQueryMapper implements Function {
	public final ProfileFeed state;

	public SearchQueryMapper(ProfileFeed state) {
		this.state = state;
	}

	@Override
	public Object apply(Object o) throws Exception {
		Optional<String> optional = (Optional)o;
		String userId = optional.value;
		ProfileFeed state = this.state;
		return NewsApi.getSocialFeed(userId, state.cacheKey, false, state.token, 20).retry(3L).observeOn(Schedulers.computation()).flatMap(new ProfileFeedMapper(this));
	}
}
