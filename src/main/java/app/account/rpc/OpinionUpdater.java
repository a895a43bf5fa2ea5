package app.account.rpc;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.opinion.Opinion;
import io.reactivex.functions.Function;

/**
 * Refreshes an existing Opinion in place from a response and returns that same instance.
 */
public final class OpinionUpdater implements Function {
    public final Opinion opinion;

    public OpinionUpdater(Opinion opinion) {
        this.opinion = opinion;
    }

    @Override
    public final Object apply(Object obj) {
        Opinion opinion = this.opinion;
        String str = "NumberOfFollowers";
        JsonObject asJsonObject = ((JsonElement) obj).getAsJsonObject();
        // The follower count and the following flag both come from the nested "Opinion" object. If
        // either field is missing, get returns null and the following call throws.
        opinion.followerCount = asJsonObject.getAsJsonObject("Opinion").get(str).getAsInt();
        str = "Deleted";
        if (asJsonObject.has(str)) {
            asJsonObject.get(str).getAsBoolean();
        }
        opinion.following = asJsonObject.getAsJsonObject("Opinion").get("FollowedByCurrentUser").getAsBoolean();
        return opinion;
    }
}
