/*
 * RxJava function that turns a JSON response into a CampaignInfo. The element must be a JSON
 * object, or Gson's getAsJsonObject throws; JsonUtils normalizes it in place before the
 * constructor reads it.
 */
package app.account.rpc;

import app.article.actions.model.CampaignInfo;
import app.util.json.JsonUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class ProfileMapper implements io.reactivex.functions.Function {
    public static final ProfileMapper INSTANCE = new ProfileMapper();

    public ProfileMapper() {
    }

    @Override
    public final Object apply(Object obj) {
        JsonElement jsonElement = (JsonElement) obj;
        JsonObject asJsonObject = jsonElement.getAsJsonObject();
        JsonUtils.normalize(asJsonObject);
        return new CampaignInfo(asJsonObject);
    }
}
