package app.seltanix.data;

import com.google.gson.JsonObject;

import app.json.JsonUtils;

/**
 * A feed block whose content comes from outside the service, shown in a frame.
 */
public class ExternalBlock {
    public final String id;
    public String iframeURL;
    /** The collection of pages the block shows: its owner's name and avatar, publication and key. */
    public String title;
    public String avatarUrl;
    public String cid;
    public String key;
    public int previewHeight;
    public final java.util.List<app.core.base.common.reading.flow.pageset.IssueInfo> pages = new java.util.ArrayList<>();

    public ExternalBlock(JsonObject json, String id) {
        this.id = id;
        this.iframeURL = JsonUtils.optString(json, "iframeURL", null);
        this.title = JsonUtils.optString(json, "title", null);
        this.avatarUrl = JsonUtils.optString(json, "avatarUrl", null);
        this.cid = JsonUtils.optString(json, "cid", null);
        this.key = JsonUtils.optString(json, "key", null);
        this.previewHeight = JsonUtils.optInt(json, "previewHeight");
    }
}
