/*
 * Wraps a user's social profile as a reader row of view type 3, copying its profile id into name
 * along with its current-user flag.
 */
package app.feed.item2;

import app.profile.model.ProfileSummary;
import app.profile.model.UserSocialProfile;

public class ReaderItem implements FeedItem {

    public final UserSocialProfile source;

    public boolean isCurrentUser;
    public String  name;

    public ReaderItem(final UserSocialProfile newItem) {
        source = newItem;
        // newItem.socialInfo must not be null, or reading profileId throws.
        ProfileSummary profile = newItem.socialInfo;
        name = profile.profileId;
        isCurrentUser = profile.isCurrentUser;
    }

    @Override
    public long getItemId(){
        return hashCode();
    }

    @Override
    public int getViewType() {
        return 3;
    }

    @Override
    public String getLabel() {
        return null;
    }
}
