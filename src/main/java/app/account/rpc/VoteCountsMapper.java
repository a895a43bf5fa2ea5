/*
 * Reads the Vote, LikeItVotes and HateItVotes integers from a JSON object into an array in that
 * order; a missing key makes get return null, so the call throws.
 */
package app.account.rpc;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class VoteCountsMapper implements io.reactivex.functions.Function {
    public VoteCountsMapper() {
    }

    @Override
    public Object apply(Object obj) throws Exception {
        JsonObject asJsonObject = ((JsonElement) obj).getAsJsonObject();
        return new int[]{asJsonObject.get("Vote").getAsInt(), asJsonObject.get("LikeItVotes").getAsInt(), asJsonObject.get("HateItVotes").getAsInt()};
    }
}
