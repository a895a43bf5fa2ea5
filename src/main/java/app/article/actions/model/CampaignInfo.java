package app.article.actions.model;

import com.google.gson.JsonObject;

import app.json.JsonUtils;

/**
 * A gift campaign as the service describes it, with camelCase keys.
 */
public class CampaignInfo {
    public String id;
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

    public CampaignInfo(JsonObject json) {
        this.id = JsonUtils.optString(json, "id", null);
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
}
