/*
 * Holds the query parameters for a profile feed; its only entry is "socialProfileId", copied from
 * the profile at construction, so later changes to the profile are not reflected.
 */
package app.feed;

import java.util.HashMap;

public class ProfileParams extends HashMap<String, String> {
	public final ProfileFeed2 profileFeed;

	public ProfileParams(ProfileFeed2 profileFeed) {
		this.profileFeed = profileFeed;

		put("socialProfileId", profileFeed.profile.profileId);
	}
}
