/*
 * Builds a profile block row of view type 4 from stats, a header comment and a data object. It
 * fills two LimitedLists with ProfileSummary entries, one from the data's RecentlyJoined array and
 * one from its Leaders array.
 */
package app.feed.item2;

import app.opinion.Opinion;
import app.article.actions.comments.Comment;
import app.collections.LimitedList;
import app.profile.model.ProfileSummary;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class ProfileBlockItem implements FeedItem {
    public Opinion stats;
    /**
     * Stored exactly as given; the joined entries below are read from data, not from this array.
     */
    public final JsonArray recentlyJoined;
    public LimitedList<ProfileSummary> joinedEntries;
    public LimitedList<ProfileSummary> leaderEntries;
    public final Comment header;
    public final JsonObject data;


    public ProfileBlockItem(Opinion stats, JsonArray recentlyJoined, Comment header, JsonObject data) {
        this.stats = stats;
        this.recentlyJoined = recentlyJoined;
        this.header = header;
        this.data = data;
        joinedEntries = new LimitedList<>(0,0);
        // data must contain both the RecentlyJoined and Leaders arrays, because a missing key
        // yields a null array and the loop over it throws.
        JsonArray jsonRecently = data.getAsJsonArray("RecentlyJoined");
        for(JsonElement el : jsonRecently){
            joinedEntries.add(new ProfileSummary(el));
        }

        leaderEntries = new LimitedList<>(0,0);
        JsonArray leaders = data.getAsJsonArray("Leaders");
        for(JsonElement el : leaders){
            leaderEntries.add(new ProfileSummary(el));
        }
    }

    @Override
    public long getItemId() {
        // The row id comes from the stats id's hash, so stats and its id must not be null.
        return stats.id.hashCode();
    }

    @Override
    public int getViewType() {
        return 4;
    }

    @Override
    public String getLabel(){
        return null;
    }
}
