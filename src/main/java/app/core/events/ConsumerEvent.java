package app.core.events;

import app.profile.model.FollowStats;

/**
 * Posted when the follow state of a profile has been loaded or changed.
 */
public class ConsumerEvent {
    public final String profileId;
    public final FollowStats payload;

    public ConsumerEvent(String profileId, FollowStats payload) {
        this.profileId = profileId;
        this.payload = payload;
    }
}
