/*
 * Loads a profile's social feed in pages of 20, passing the profile id, the restricted flag and
 * the inherited offsetToken to NewsApi.getSocialFeed. A failed request is retried up to 3 times,
 * and the response is mapped by FeedItemsMapper on the computation scheduler. buildQueryParams
 * supplies the profile id as "socialProfileId".
 */
package app.feed;

import com.evsanor.pressreader.android.core.Service;

import java.util.HashMap;
import java.util.List;

import app.feed.item2.FeedItem;
import app.features.NewsApi;
import app.profile.model.ProfileSummary;
import io.reactivex.schedulers.Schedulers;

public class ProfileFeed2 extends CachedFeed {

	public ProfileSummary profile;
	public final boolean restricted;

	public ProfileFeed2(Service provider, ProfileSummary profile, boolean restricted) {
		super(provider);
		this.profile = profile;
		this.restricted = restricted;
	}

	@Override
	public io.reactivex.Observable<List<FeedItem>> loadItems() {
		return NewsApi.getSocialFeed(profile.profileId, null, restricted, offsetToken, 20).retry(3L).observeOn(io.reactivex.schedulers.Schedulers.computation()).flatMap(new FeedItemsMapper(this)).toObservable();
	}

	@Override
	public HashMap<String, String> buildQueryParams() {
		return new ProfileParams(this);
	}

	@Override
	public String getPathSegment() {
		return "profile";
	}
}
