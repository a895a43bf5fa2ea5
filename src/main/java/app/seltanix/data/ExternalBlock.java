package app.seltanix.data;

import com.google.gson.JsonObject;

import app.json.JsonUtils;

/**
 * A feed block whose content comes from outside the service, shown in a frame.
 */
public class ExternalBlock {
    public final String id;
    public String iframeURL;

    public ExternalBlock(JsonObject json, String id) {
        this.id = id;
        this.iframeURL = JsonUtils.optString(json, "iframeURL", null);
    }
}
