package app.reader.client.main.ui.feed.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.json.JsonUtils;

/**
 * The section a feed block belongs to: the article that heads it, its name and type.
 */
public class ArticleSection {
    public String articleId;
    public String name;
    public int type;
    public String locale;
    /** Null for a section the service gives no rank. */
    public Integer rank;

    public ArticleSection(JsonObject json) {
        this.articleId = JsonUtils.optString(json, "articleId", null);
        this.name = JsonUtils.optString(json, "name");
        this.type = JsonUtils.optInt(json, "type");
        this.locale = JsonUtils.optString(json, "locale", null);
        JsonElement rank = JsonUtils.getElement(json, "rank");
        this.rank = rank != null && rank.isJsonPrimitive() ? rank.getAsInt() : null;
    }

    /** Whether the section has a heading article, which the feed shows as an info row. */
    public boolean hasInfo() {
        return articleId != null && !articleId.isEmpty();
    }
}
