package app.article.actions.model;

import android.graphics.Color;
import android.text.TextUtils;

import com.google.gson.JsonObject;

import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;

import app.json.JsonUtils;

/**
 * A gift campaign as the service describes it, with camelCase keys.
 */
public class CampaignInfo {
    public String id;
    public String campaignId;
    public String giftId;
    /** The gifted issue, from its "cid"; null when the gift names none. */
    public NewspaperInfo newspaper;
    public boolean claimed;
    public boolean shareable;
    public boolean disabled;
    /** 40 while the gift can still be claimed. */
    public int status;
    public int copiesLeft;
    /** 1 shows the gifted issue's cover. */
    public int displayType;
    public int imageWidth;
    public int imageHeight;
    /** Relative to the campaign promo's base URL unless it starts with "http". */
    public String imageUrl;
    public String backgroundColor;
    public String buttonColor;
    public int textColor;
    public String message;
    public String description;
    public String senderName;
    public String senderAvatar;

    public CampaignInfo(JsonObject json) {
        this.id = JsonUtils.optString(json, "id", null);
        this.campaignId = JsonUtils.optString(json, "campaignId", null);
        this.giftId = JsonUtils.optString(json, "giftId", null);
        String cid = JsonUtils.optString(json, "cid", null);
        this.newspaper = cid != null ? NewspaperInfo.parse(cid) : null;
        this.claimed = JsonUtils.getBoolean(json, "claimed");
        this.shareable = JsonUtils.getBoolean(json, "shareable");
        this.disabled = JsonUtils.getBoolean(json, "disabled");
        this.status = JsonUtils.optInt(json, "status");
        this.copiesLeft = JsonUtils.optInt(json, "copiesLeft");
        this.displayType = JsonUtils.optInt(json, "displayType");
        this.imageWidth = JsonUtils.optInt(json, "imageWidth");
        this.imageHeight = JsonUtils.optInt(json, "imageHeight");
        this.imageUrl = JsonUtils.optString(json, "imageUrl", null);
        this.backgroundColor = JsonUtils.optString(json, "backgroundColor", null);
        this.buttonColor = JsonUtils.optString(json, "buttonColor", null);
        String textColor = JsonUtils.optString(json, "textColor", null);
        this.textColor = TextUtils.isEmpty(textColor) ? Color.WHITE : Color.parseColor(textColor);
        this.message = JsonUtils.optString(json, "message", null);
        this.description = JsonUtils.optString(json, "description", null);
        this.senderName = JsonUtils.optString(json, "senderName", null);
        this.senderAvatar = JsonUtils.optString(json, "senderAvatar", null);
        // the landing page's fields
        this.panel.type = JsonUtils.getString(json, "panel.type");
        this.backgroundImageUrl = JsonUtils.optString(json, "backgroundImageUrl", null);
        this.logoUrl = JsonUtils.optString(json, "logoUrl", "");
        this.userCustom1 = JsonUtils.optString(json, "userCustom1", null);
        this.userCustom2 = JsonUtils.optString(json, "userCustom2", null);
        this.availableIssues = JsonUtils.getInt(json, "availableIssues", 0);
        this.slug = JsonUtils.optString(json, "slug", null);
        this.issue.id = JsonUtils.getString(json, "issue.id");
        if (this.issue.id != null) {
            this.issue.cid = app.issue.parse.Issue.extractYear(this.issue.id);
            this.issue.issueDate = app.issue.parse.Issue.parseDate(this.issue.id);
        }
    }

    /** The campaign landing page's look and its gifted issue. */
    public Panel panel = new Panel();
    public String backgroundImageUrl;
    public String logoUrl;
    public String userCustom1;
    public String userCustom2;
    public int availableIssues;
    public String slug;
    public Issue issue = new Issue();

    /** The panel the landing page shows; its type picks the panel factory. */
    public static class Panel {
        public String type;
    }

    /** The gifted issue: its id is the cid followed by the yyyyMMdd issue date. */
    public static class Issue extends com.evsanor.pressreader.android.mylibrary.NewspaperInfo {
        public String id;
    }

}
