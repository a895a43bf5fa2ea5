package app.article.actions.model;

import com.google.gson.JsonObject;

import app.json.JsonUtils;

/**
 * A gift campaign as the service describes it, with camelCase keys.
 */
public class CampaignInfo {
    public String id;

    public CampaignInfo(JsonObject json) {
        this.id = JsonUtils.optString(json, "id", null);
    }
}
