/*
 * Parses follow information from a JSON element: whether the current user follows, plus follower
 * and followed lists of ProfileSummary entries. Each list is sized from its array and given the
 * total minus the 'other' count.
 */
package app.profile.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.Iterator;
import java.util.List;

import app.collections.LimitedList;
import app.json.JsonUtils;

public class FollowStats {
    public LimitedList<ProfileSummary> followers;
    public LimitedList<ProfileSummary> follows;
    public boolean isFollowing;

    public static FollowStats parse(JsonElement jsonElement) {
        FollowStats followStats = new FollowStats();
        followStats.isFollowing = JsonUtils.getBoolean(jsonElement, "IsFollowing");
        JsonArray array = JsonUtils.getArray(jsonElement, "Followers");
        if (array == null) array = new JsonArray();
        // A missing array counts as empty. With FollowersTotal 12 and FollowersOtherCount 2, the
        // second argument is 10.
        LimitedList<ProfileSummary> followersList = new LimitedList<>(array.size(), JsonUtils.getInt(jsonElement, "FollowersTotal") - JsonUtils.getInt(jsonElement, "FollowersOtherCount"));
        followStats.followers = followersList;
        addProfiles(array, followersList);
        JsonArray array2 = JsonUtils.getArray(jsonElement, "Follows");
        if (array2 == null) array2 = new JsonArray();
        LimitedList<ProfileSummary> followsList = new LimitedList<>(array2.size(), JsonUtils.getInt(jsonElement, "FollowsTotal") - JsonUtils.getInt(jsonElement, "FollowsOtherCount"));
        followStats.follows = followsList;
        addProfiles(array2, followsList);
        return followStats;
    }

    /**
     * Appends one ProfileSummary per element in order; each element must be a JSON object, since
     * that constructor calls getAsJsonObject.
     */
    public static void addProfiles(JsonArray jsonArray, List<ProfileSummary> list) {
        Iterator<JsonElement> it = jsonArray.iterator();
        while (it.hasNext()) {
            list.add(new ProfileSummary(it.next()));
        }
    }
}
