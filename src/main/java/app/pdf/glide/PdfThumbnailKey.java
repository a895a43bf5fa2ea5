/*
 * Builds a Glide URL whose cache key differs from the URL it names. The key is "thumbnail" plus
 * the short id, while the URL text is the PDF URL plus the short id, which toString returns.
 */
package app.pdf.glide;

import java.util.Objects;

import com.bumptech.glide.load.model.GlideUrl;
import app.util.StringBuilders;

public class PdfThumbnailKey extends GlideUrl {
    public String thumbnailKey;

    public PdfThumbnailKey(String key, String thumbnailKey) {
        super(key);
        this.thumbnailKey = thumbnailKey;
    }

    public static GlideUrl create(String pdfUrl, String shortId) {
        return new PdfThumbnailKey(StringBuilders.concat(pdfUrl, shortId), StringBuilders.concat("thumbnail", shortId));
    }

    /**
     * Glide caches by this value, so two keys with the same short id share one cache entry
     * whatever their PDF URL.
     */
    @Override
    public String getCacheKey() {
        return this.thumbnailKey;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o != null) {
            Class cls = o.getClass();
            if (PdfThumbnailKey.class == cls) {
                if (!super.equals(o)) {
                    return false;
                }
                return Objects.equals(this.thumbnailKey, ((PdfThumbnailKey) o).thumbnailKey);
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(new Object[]{Integer.valueOf(super.hashCode()), this.thumbnailKey});
    }

    @Override
    public String toString() {
        return super.getCacheKey();
    }
}
