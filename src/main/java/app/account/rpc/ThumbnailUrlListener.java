package app.account.rpc;

import android.sax.EndTextElementListener;

import java.util.List;

/**
 * Appends each thumbnailUrl text to the list, in document order.
 */
public final class ThumbnailUrlListener implements EndTextElementListener {
    public final List<String> urls;

    public ThumbnailUrlListener(List<String> urls) {
        this.urls = urls;
    }

    @Override
    public final void end(String text) {
        this.urls.add(text);
    }
}
