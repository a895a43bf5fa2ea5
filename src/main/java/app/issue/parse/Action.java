package app.issue.parse;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A media item placed on a page of the layout (video, gallery, web link, audio, embedded player),
 * with the values the layout cache keeps for it.
 */
public class Action {

    /** The kind of media; its ordinal is what the layout cache stores. */
    public enum AnalyticsCategory {
        video,
        gallery,
        web,
        audio,
        embedded
    }

    public int pageNumber;
    public ArticleBlock rect;
    public String xmlPrefix;
    public String thumbnail;
    public String videoUrl;
    public String webViewUrl;
    public AnalyticsCategory mediaType = AnalyticsCategory.video;
    public List<String> galleryLinks;

    public Action() {
    }

    /** Reads an action back from its layout cache entry. */
    public Action(JsonObject json) {
        this.pageNumber = json.get("page_number").getAsInt();
        this.rect = ArticleBlock.fromString(json.get("layout_rect").getAsString());
        this.xmlPrefix = getString(json, "xml_prefix");
        this.thumbnail = getString(json, "thumbnail");
        this.videoUrl = getString(json, "video_url");
        this.webViewUrl = getString(json, "web_view_url");
        this.mediaType = AnalyticsCategory.values()[json.get("media_type").getAsInt()];
        JsonArray links = json.getAsJsonArray("gallery_links");
        if (links != null) {
            this.galleryLinks = new ArrayList<>();
            for (JsonElement link : links) {
                this.galleryLinks.add(link.getAsString());
            }
        }
    }

    /** Players shown inline on the page (video, audio, embedded) are built live from the action. */
    public boolean isDynamic() {
        return mediaType == AnalyticsCategory.video || mediaType == AnalyticsCategory.audio
                || mediaType == AnalyticsCategory.embedded;
    }

    private static String getString(JsonObject json, String key) {
        JsonElement value = json.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
