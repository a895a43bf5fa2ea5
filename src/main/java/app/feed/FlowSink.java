/*
 * Pushes a loaded social profile into the ProfileFeed's subject and then completes that subject,
 * so each subscriber gets that one value and then completion.
 */
package app.feed;

import app.profile.model.UserSocialProfile;

public final class FlowSink implements io.reactivex.functions.Consumer {
    public final ProfileFeed feed;

    public FlowSink(ProfileFeed profileFeed) {
        this.feed = profileFeed;
    }

    @Override
    public final void accept(Object o) {
        ProfileFeed profileFeed = this.feed;
        UserSocialProfile userSocialProfile = (UserSocialProfile) o;
        profileFeed.subject.onNext(userSocialProfile);
        // After completion the subject takes no more values.
        profileFeed.subject.onComplete();
    }
}
