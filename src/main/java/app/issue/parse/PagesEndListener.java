/*
 * Finishes a pages element: the collected pages move to the owning repository, and the page
 * actions are either written to a cache file or read back from it. On a fresh parse each action
 * becomes a JSON object stored as a string inside a JSON array, which is written out only when
 * there are actions. When loading from cache, each string is parsed again into an Action and
 * attached to its page, with dynamic actions created through the action factory.
 */
package app.issue.parse;

import android.sax.EndElementListener;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import org.json.JSONArray;

import app.di.ServiceLocator;
import app.util.io.FileUtils;

public class PagesEndListener implements EndElementListener {
    public final ArticleRepository owner;
    public final LayoutParser.PageCollection collector;
    public final boolean fromCache;
    public final File cacheFile;

    public PagesEndListener(ArticleRepository owner, LayoutParser.PageCollection collector, boolean fromCache, File cacheFile) {
        this.owner = owner;
        this.collector = collector;
        this.fromCache = fromCache;
        this.cacheFile = cacheFile;
    }

    @Override
    public void end() {
        // owner.pages must be assigned before the cache branch below, which indexes into it;
        // clearing collector.pages hands the list over so the collector no longer holds it.
        owner.pages = collector.pages;
        collector.pages = null;
        if (!fromCache) {
            if (collector.actions != null && collector.actions.size() > 0) {
                JSONArray actionsJson = new JSONArray();
                for (Action action : collector.actions) {
                    JsonObject actionObj = new JsonObject();
                    actionObj.addProperty("page_number", action.pageNumber);
                    ArticleBlock rect = action.rect;
                    // Stored as "left top right bottom" separated by spaces; every action must
                    // have a rect here or this line throws.
                    actionObj.addProperty("layout_rect", rect.left + " " + rect.top + " " + rect.right + " " + rect.bottom);
                    if (action.xmlPrefix != null) {
                        actionObj.addProperty("xml_prefix", action.xmlPrefix);
                    }
                    if (action.thumbnail != null) {
                        actionObj.addProperty("thumbnail", action.thumbnail);
                    }
                    if (action.videoUrl != null) {
                        actionObj.addProperty("video_url", action.videoUrl);
                    }
                    if (action.webViewUrl != null) {
                        actionObj.addProperty("web_view_url", action.webViewUrl);
                    }
                    // The enum's ordinal is what gets cached, so reordering the media type
                    // constants changes how existing cache files read back.
                    actionObj.addProperty("media_type", action.mediaType.ordinal());
                    if (action.galleryLinks != null) {
                        JsonArray galleryLinks = new JsonArray();
                        for (String link : action.galleryLinks) {
                            galleryLinks.add(link);
                        }
                        actionObj.add("gallery_links", galleryLinks);
                    }
                    // Each object is added as its string form, so the file holds an array of JSON
                    // strings; the read side parses each one a second time for that reason.
                    actionsJson.put(actionObj.toString());
                }
                FileUtils.writeString(actionsJson.toString(), cacheFile);
            }
        } else {
            try {
                JsonParser parser = new JsonParser();
                JsonArray actionArray = parser.parse(FileUtils.readStream(new FileInputStream(cacheFile)).toString()).getAsJsonArray();
                for (JsonElement stringaction : actionArray) {
                    stringaction = parser.parse(stringaction.getAsString());
                    Action action = new Action(stringaction.getAsJsonObject());
                    // pageNumber is 1-based: action 1 goes to index 0. A number outside the page
                    // list throws and lands in the catch.
                    PageLayout page = owner.pages.get(action.pageNumber - 1);
                    if (page.items == null) page.items = new ArrayList<>();
                    if (action.isDynamic()) {
                        page.items.add(ServiceLocator.AppContext.actionFactory.create(action));
                    } else {
                        page.items.add(action);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
