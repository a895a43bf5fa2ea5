package app.pdf.glide;

import com.bumptech.glide.load.model.GlideUrl;

/**
 * Glide models for issue and document thumbnails: the image server's base URL followed by the
 * query that names the issue, page and width.
 */
public final class GlideThumbnailUrl {
    private GlideThumbnailUrl() {
    }

    public static GlideUrl thumbnailUrl(String baseUrl, String query) {
        return new GlideUrl(baseUrl + query);
    }

    public static GlideUrl thumbnail(String baseUrl, String query) {
        return thumbnailUrl(baseUrl, query);
    }
}
