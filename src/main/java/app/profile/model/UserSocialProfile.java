/*
 * Parses a user's social profile response into a header, follow statistics and owned publication
 * ids, filling this object in place and returning it. Private profiles get empty follow lists and
 * a false follow flag instead of parsed data.
 */
package app.profile.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.article.actions.collections.CollectionList;
import app.collections.LimitedList;
import app.collections.OpinionList;
import app.collections.TrendList;
import app.json.JsonUtils;
import app.opinion.Opinion;
import app.social.Trend;

public class UserSocialProfile {
    public FollowStats followInfo;
    /**
     * Starts empty so the list is non-null before parse runs; parse always replaces it.
     */
    public List<String> ownedPublications = new ArrayList();
    public ProfileHeader socialInfo;
    public CollectionList trendInfo;

    /**
     * The SocialInfo object, in either capitalisation, must be present, since ProfileSummary reads
     * the element as a JSON object.
     */
    public UserSocialProfile parse(JsonElement jsonElement) {
        this.socialInfo = new ProfileHeader(JsonUtils.getObject(jsonElement, "SocialInfo", "socialInfo"));
        // For private profiles followedByCurrentUser is forced to false, overriding the value read
        // into the header.
        if (this.socialInfo.isProfilePrivate) {
            this.followInfo = new FollowStats();
            this.followInfo.isFollowing = false;
            FollowStats followStats = this.followInfo;
            followStats.followers = new LimitedList(0, 0);
            FollowStats followStats2 = this.followInfo;
            followStats2.follows = new LimitedList(0, 0);
            this.socialInfo.followedByCurrentUser = this.followInfo.isFollowing;
            new OpinionList(0, 0);
            new TrendList(0, 0);
        } else {
            // For public profiles, the header's followedByCurrentUser is replaced by the
            // IsFollowing value from UserFollowers.
            FollowStats parse = FollowStats.parse(JsonUtils.getElement(jsonElement, "UserFollowers"));
            this.followInfo = parse;
            this.socialInfo.followedByCurrentUser = parse.isFollowing;
            JsonArray array = JsonUtils.getArray(jsonElement, "Opinions.Items");
            OpinionList opinionList = new OpinionList(array != null ? array.size() : 0, JsonUtils.getInt(jsonElement, "OpinionsTotal"));
            if (array != null) {
                Iterator<JsonElement> it = array.iterator();
                while (it.hasNext()) {
                    opinionList.add(new Opinion(it.next().getAsJsonObject()));
                }
            }
            JsonArray trendArray = JsonUtils.getArray(jsonElement, "TrendsWhereUserIsLeader.Items");
            TrendList trendList = new TrendList(trendArray != null ? trendArray.size() : 0, JsonUtils.getInt(jsonElement, "TrendsWhereUserIsLeaderTotal"));
            if (trendArray != null) {
                Iterator<JsonElement> it2 = trendArray.iterator();
                while (it2.hasNext()) {
                    trendList.add(new Trend(it2.next().getAsJsonObject()));
                }
            }
        }
        // A missing or empty array gives an empty list; otherwise each element is read as a
        // string, so ["a","b"] becomes two entries in the same order.
        JsonArray publicationArray = JsonUtils.getArray(jsonElement, "ownedPublications");
        ArrayList<String> publications;
        if (publicationArray == null || publicationArray.size() == 0) {
            publications = new ArrayList<>(0);
        } else {
            publications = new ArrayList<>(publicationArray.size());
            for (int i = 0; i < publicationArray.size(); i++) {
                publications.add(publicationArray.get(i).getAsString());
            }
        }
        this.ownedPublications = publications;
        return this;
    }
}
