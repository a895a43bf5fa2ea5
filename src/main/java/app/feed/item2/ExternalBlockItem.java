package app.feed.item2;

import app.seltanix.data.ExternalBlock;

import com.google.gson.JsonObject;

import java.util.Random;

/**
 * Row that embeds an external block.
 */
public class ExternalBlockItem implements FeedItem {

    public ExternalBlock block;
    public String token;

    public ExternalBlockItem(String token, JsonObject dataJson, String id) {
        this.token = token;
        block = new ExternalBlock(dataJson, id);
    }

    @Override
    public String getLabel() {
        return token;
    }

    @Override
    public long getItemId() {
        // Without an iframe URL the id is random on every call, so the row id is not stable.
        return block.iframeURL != null ? block.iframeURL.hashCode() : new Random().nextInt(Integer.MAX_VALUE);
    }

    @Override
    public int getViewType() {
        return 8;
    }
}
