/*
 * Receives a bitmap, whether it came from cache, and its cache key.
 */
package app.reader.ui;

import android.graphics.Bitmap;

public interface BitmapTarget {
    void setImageBitmap(Bitmap bitmap, boolean fromCache, Object cacheKey);
}
