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
    /** The feed the section shows, e.g. the category id its CategoryFeed loads. */
    public String key;

    public String subtitle;
    /** The category a section of type 6 is styled by, such as "Sports". */
    public String category;

    /** A section without a name has no label to show. */
    public boolean isHidden() {
        return name == null || name.isEmpty();
    }

    /** The section of the articles carrying a tag, named after it: a category section (type 6) whose feed is the tag's. */
    public ArticleSection(app.issue.parse.Tag tag) {
        this.name = tag.displayName;
        this.type = 6;
        this.articleId = tag.id;
        this.key = tag.id;
        this.category = tag.displayName;
    }

    public ArticleSection(JsonObject json) {
        this.articleId = JsonUtils.optString(json, "articleId", null);
        this.name = JsonUtils.optString(json, "name");
        this.type = JsonUtils.optInt(json, "type");
        this.locale = JsonUtils.optString(json, "locale", null);
        this.key = JsonUtils.optString(json, "key", null);

        this.subtitle = JsonUtils.optString(json, "subtitle", null);
        this.category = JsonUtils.optString(json, "category", null);
        JsonElement rank = JsonUtils.getElement(json, "rank");
        this.rank = rank != null && rank.isJsonPrimitive() ? rank.getAsInt() : null;
    }

    /** Sections are the same when the service gives them the same fields (the feed compares each item's with the last). */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ArticleSection)) {
            return false;
        }
        ArticleSection section = (ArticleSection) other;
        return type == section.type && java.util.Objects.equals(articleId, section.articleId) && java.util.Objects.equals(name, section.name)
                && java.util.Objects.equals(locale, section.locale) && java.util.Objects.equals(rank, section.rank)
                && java.util.Objects.equals(key, section.key) && java.util.Objects.equals(subtitle, section.subtitle)
                && java.util.Objects.equals(category, section.category);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(articleId, name, type, locale, rank, key, subtitle, category);
    }

    /** Whether the section has a heading article, which the feed shows as an info row. */
    public boolean hasInfo() {
        return articleId != null && !articleId.isEmpty();
    }
}
