package app.reader.client.main.ui.feed.model;

import com.google.gson.JsonObject;

import app.json.JsonUtils;

/**
 * The section a feed block belongs to: the article that heads it, its name and type.
 */
public class ArticleSection {
    public String articleId;
    public String name;
    public int type;

    public ArticleSection(JsonObject json) {
        this.articleId = JsonUtils.optString(json, "articleId", null);
        this.name = JsonUtils.optString(json, "name");
        this.type = JsonUtils.optInt(json, "type");
    }
}
