/*
 * Builds a ProfileSummary from a profile response.
 */
package app.account.rpc;

import com.google.gson.JsonElement;

import app.profile.model.ProfileSummary;

import app.json.JsonUtils;

import io.reactivex.functions.Function;

public final class SocialInfoMapper implements Function {
    public static final SocialInfoMapper instance = new SocialInfoMapper();

    @Override
    public final Object apply(Object it) {
        JsonElement root = (JsonElement) it;
        // Summary fields come from the SocialInfo member. The following flag is read from the root
        // via the UserFollowers.IsFollowing path, outside SocialInfo.
        JsonElement info = root.getAsJsonObject().get("SocialInfo");
        ProfileSummary userInfo = new ProfileSummary(info);
        userInfo.followedByCurrentUser = JsonUtils.getBoolean(root, "UserFollowers.IsFollowing");
        return userInfo;
    }
}
