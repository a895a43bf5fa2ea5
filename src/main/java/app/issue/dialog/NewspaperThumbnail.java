/*
 * A rounded newspaper cover that forwards its flags to RoundedCover with a fixed false, null and
 * 256 in the remaining positions, and rounds the corners of the full-bounds bitmap.
 */
package app.issue.dialog;

import android.graphics.Bitmap;

import publications.covers.RoundedCover;
import app.core.dialogs.Newspaper;

public final class NewspaperThumbnail extends RoundedCover {
    public NewspaperThumbnail(Newspaper newspaper, io.reactivex.disposables.CompositeDisposable subscription, String baseUrl, int thumbWidth, int thumbHeight, boolean enableDownload, boolean showStatus) {
        super(newspaper, subscription, baseUrl, thumbWidth, thumbHeight, enableDownload, false, showStatus, null, 256);
    }

    @Override
    public Bitmap transformBitmap(Bitmap bitmap) {
        // The crop spans the whole image, so no pixels are cut before roundCorners.
        Bitmap createBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return roundCorners(createBitmap);
    }
}
