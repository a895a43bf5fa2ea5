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
        sync();
    }

    /** Players shown inline on the page (video, audio, embedded) are built live from the action. */
    public boolean isDynamic() {
        return mediaType == AnalyticsCategory.video || mediaType == AnalyticsCategory.audio
                || mediaType == AnalyticsCategory.embedded;
    }

    /** The kind of media as the readers ask for it (the same as mediaType). */
    public AnalyticsCategory type = AnalyticsCategory.video;
    /** The gallery's resource ids (the same as galleryLinks), for the gallery viewer. */
    public ArrayList<String> resourceIds;
    /** The page that showed the media item last (set by the reader when it shows the item). */
    public int pageIndex;

    /** The link a web item opens (its web view url, else its video url). */
    public String url;

    /** Copies mediaType, galleryLinks and the urls into the readers' names. */
    public Action sync() {
        this.type = mediaType;
        this.resourceIds = galleryLinks != null ? new ArrayList<>(galleryLinks) : null;
        this.url = webViewUrl != null ? webViewUrl : videoUrl;
        return this;
    }

    /** Removes the item's player from the page's content view. Plain actions have none. */
    public void detach(android.view.ViewGroup contentView) {
    }

    /** Places the item's player again after the page's layout changed. Plain actions have none. */
    public void relayout() {
    }

    public boolean isPlaying() {
        return false;
    }

    /** Gives the item's player a chance to consume back (leaving fullscreen); true when it did. */
    public boolean handleBack(android.view.ViewGroup contentView) {
        return false;
    }

    private static String getString(JsonObject json, String key) {
        JsonElement value = json.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
