/*
 * Cover that scales a bitmap to a fixed maxHeight instead of to the thumbnail width. When the
 * result would be narrower than 70% of thumbWidth, it widens the image to that minimum. The image
 * is then cropped and rounded by RoundedCover.roundCorners.
 */
package publications.covers;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.Bitmap;

import app.core.dialogs.Newspaper;

/** Resizes image not by width, but height instead.. */
public class FixedHeightCover extends RoundedCover {
    public FixedHeightCover(Newspaper newspaper, io.reactivex.disposables.CompositeDisposable subscription, String baseUrl, int thumbWidth, int maxHeight, boolean openInReader, boolean autoDownloadAllowed) {
        // The mask 384 sets bits 128 and 256, so the delegating constructor forces compact to
        // false and mode to All. openInReader and autoDownloadAllowed are kept as passed.
        super(newspaper, subscription, baseUrl, thumbWidth, maxHeight, openInReader, autoDownloadAllowed, false, null, 384);
        Intrinsics.checkNotNullParameter(newspaper, "newspaper");
        Intrinsics.checkNotNullParameter(subscription, "subscription");
        Intrinsics.checkNotNullParameter(baseUrl, "baseUrl");
    }

    @Override // app.issue.dialog.DownloadPromptItem
    public Bitmap transformBitmap(Bitmap bitmap) {
        Intrinsics.checkNotNullParameter(bitmap, "bitmap");
        float scaleFactor = (float) this.maxHeight / bitmap.getHeight();
        int width = (int) (bitmap.getWidth() * scaleFactor);
        int height = this.maxHeight;
        int minWidth = (int) ((double) this.thumbWidth * 0.7d);
        if (width < minWidth) {
            // Height grows by the same ratio as width to keep the aspect ratio. Example: with
            // maxHeight 300 and thumbWidth 200, a 100x400 source scales to 75x300. The minimum
            // width is 140, so the image becomes 140x560, and roundCorners then crops it back to
            // 300 high.
            height = (int) ((((float) height) * ((float) minWidth)) / ((float) width));
            width = minWidth;
        }
        Bitmap createScaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
        Intrinsics.checkNotNullExpressionValue(createScaledBitmap, "Bitmap.createScaledBitma…ap, width, height, false)");
        return roundCorners(createScaledBitmap);
    }
}
