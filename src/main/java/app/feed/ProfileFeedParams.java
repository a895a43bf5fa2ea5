/*
 * Parameter map prefilled, at construction, with the feed's current profileId under the key
 * socialProfileId.
 */
package app.feed;

import java.util.HashMap;

public class ProfileFeedParams extends HashMap<String, String> {
    private final ProfileFeed feed;

    public ProfileFeedParams(ProfileFeed profileFeed) {
        this.feed = profileFeed;
        put("socialProfileId", profileFeed.profileId);
    }
}
