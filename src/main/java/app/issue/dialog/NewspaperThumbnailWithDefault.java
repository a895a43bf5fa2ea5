package app.issue.dialog;

import android.graphics.Bitmap;

import publications.covers.RoundedCover;
import app.core.dialogs.Newspaper;
import app.catalog.sync.Publication;

/**
 * Thumbnail with no download and no status, shown with rounded corners.
 */
public final class NewspaperThumbnailWithDefault extends RoundedCover {
    // The newspaper argument is not used; bit 0x10 of the mask selects an empty publication
    public NewspaperThumbnailWithDefault(io.reactivex.disposables.CompositeDisposable subscription, String baseUrl, int thumbWidth, int thumbHeight, Newspaper newspaper, int defaultsMask) {
        // Without bit 0x10 the super call receives a null newspaper.
        super((defaultsMask & 0x10) != 0 ? new Publication() : newspaper, subscription, baseUrl, thumbWidth, thumbHeight, false, false, false, null, 256);
    }

    /** A placeholder cover: an empty publication stands for the newspaper. */
    public NewspaperThumbnailWithDefault(io.reactivex.disposables.CompositeDisposable subscription, String baseUrl, int thumbWidth, int thumbHeight) {
        this(subscription, baseUrl, thumbWidth, thumbHeight, null, 0x10);
    }

    @Override
    public Bitmap transformBitmap(Bitmap bitmap) {
        Bitmap createBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return roundCorners(createBitmap);
    }
}
