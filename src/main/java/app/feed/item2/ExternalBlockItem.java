/*
 * Wraps an ExternalBlock, built from a data object and an id, as a row of view type 8 labelled by
 * its token.
 */
package app.feed.item2;

import app.seltanix.data.ExternalBlock;

import com.google.gson.JsonObject;

import java.util.Random;

public class ExternalBlockItem implements FeedItem {

    public ExternalBlock block;
    public String token;
    /**
     * Drawn once per item, in the range 0 to Integer.MAX_VALUE minus 1. It serves as the row id
     * whenever the block has no iframe URL.
     */
    private final long fallbackId = new Random().nextInt(Integer.MAX_VALUE);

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
        // Without an iframe URL the id is a random value chosen once per item.
        return block.iframeURL != null ? block.iframeURL.hashCode() : fallbackId;
    }

    @Override
    public int getViewType() {
        return 8;
    }
}
