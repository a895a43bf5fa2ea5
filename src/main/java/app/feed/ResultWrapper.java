/*
 * Maps a UserSocialProfile to a ReaderItem. As a side effect, each call sets the owner's
 * loadingFirstPage to true.
 */
package app.feed;

import app.profile.model.UserSocialProfile;
import app.feed.item2.ReaderItem;

import io.reactivex.functions.Function;

public final class ResultWrapper implements Function {

    public final ProfileFeed owner;

    public ResultWrapper(ProfileFeed nullable) {
        this.owner = nullable;
    }

    @Override
    public final Object apply(Object obj) {
        ProfileFeed nullable = this.owner;
        UserSocialProfile userSocialProfile = (UserSocialProfile) obj;
        nullable.loadingFirstPage = true;
        boolean favorite = userSocialProfile.socialInfo.followedByCurrentUser;
        return new ReaderItem(userSocialProfile);
    }
}
