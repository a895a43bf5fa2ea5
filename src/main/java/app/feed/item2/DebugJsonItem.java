/*
 * Holds a JSON element as pretty-printed text for a debug row of view type Integer.MAX_VALUE, with
 * an identity-hash id and no label.
 */
package app.feed.item2;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

public class DebugJsonItem implements FeedItem {
    public final String json;

    public DebugJsonItem(JsonElement json) {
        // The text is produced once, at construction.
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        this.json = gson.toJson(json);
    }

    @Override
    public long getItemId(){
        return hashCode();
    }

    @Override
    public int getViewType() {
        return Integer.MAX_VALUE;
    }

    @Override
    public String getLabel() {
        return null;
    }
}
