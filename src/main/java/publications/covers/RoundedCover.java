/*
 * Download-prompt item that turns a cover bitmap into a thumbnail. transformBitmap scales the
 * bitmap to thumbWidth, keeping its aspect ratio. roundCorners then crops anything taller than
 * maxHeight from the top and clips the corners to the publications_cell_corner_radius dimension.
 * FixedHeightCover replaces the scaling step but reuses roundCorners.
 */
package publications.covers;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import app.core.dialogs.Newspaper;
import app.di.ServiceLocator;
import app.issue.dialog.DownloadPromptItem;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.stlouis.android.hc.R;

/** Resizes image to match target thumbnail width and applies rounded corners on it. */
public class RoundedCover extends DownloadPromptItem {
    /**
     * Corner radius in pixels, because getDimension converts the dimension resource for the
     * current screen density.
     */
    public final float cornerRadius;

    public RoundedCover(Newspaper newspaper, io.reactivex.disposables.CompositeDisposable subscription, String baseUrl, int thumbWidth, int maxHeight, boolean openInReader, boolean autoDownloadAllowed, boolean compact, NewspaperFilter.Mode mode, int defaultsMask) {
        // Each set bit in defaultsMask replaces one argument with a default: 32 sets openInReader
        // to false, 64 sets autoDownloadAllowed to false, 128 sets compact to false, and 256 sets
        // mode to All. Example: a mask of 384 keeps the first two arguments and defaults the last
        // two.
        this(newspaper, subscription, baseUrl, thumbWidth, maxHeight, (defaultsMask & 32) != 0 ? false : openInReader, (defaultsMask & 64) != 0 ? false : autoDownloadAllowed, (defaultsMask & 128) != 0 ? false : compact, (defaultsMask & 256) != 0 ? NewspaperFilter.Mode.All : mode);
    }

    public RoundedCover(Newspaper newspaper, io.reactivex.disposables.CompositeDisposable subscription, String baseUrl, int thumbWidth, int maxHeight, boolean openInReader, boolean autoDownloadAllowed, boolean compact, NewspaperFilter.Mode mode) {
        super(newspaper, subscription, baseUrl, thumbWidth, maxHeight, openInReader, autoDownloadAllowed, compact, mode);
        Intrinsics.checkNotNullParameter(newspaper, "newspaper");
        Intrinsics.checkNotNullParameter(subscription, "subscription");
        Intrinsics.checkNotNullParameter(baseUrl, "baseUrl");
        // mode must be non-null after the mask step. Passing a null mode without bit 256 throws
        // here.
        Intrinsics.checkNotNullParameter(mode, "mode");
        ServiceLocator serviceLocator = ServiceLocator.instance;
        Intrinsics.checkNotNullExpressionValue(serviceLocator, "ServiceLocator.getInstance()");
        Context context = serviceLocator.context;
        Intrinsics.checkNotNullExpressionValue(context, "ServiceLocator.getInstance().context");
        // The radius is read from the context held by ServiceLocator, so that context must be set
        // before any cover is built.
        this.cornerRadius = context.getResources().getDimension(R.dimen.publications_cell_corner_radius);
    }

    @Override // app.issue.dialog.DownloadPromptItem
    public Bitmap transformBitmap(Bitmap bitmap) {
        Intrinsics.checkNotNullParameter(bitmap, "bitmap");
        // The scale factor makes the width fit thumbWidth exactly. Example: a 400x600 bitmap with
        // thumbWidth 200 gives a factor of 0.5 and a 200x300 result.
        float f = ((float) this.thumbWidth) / ((float) bitmap.getWidth());
        int height = (int) (((float) bitmap.getHeight()) * f);
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, this.thumbWidth, height, false);
        Intrinsics.checkNotNullExpressionValue(scaledBitmap, "scaledBitmap");
        return roundCorners(scaledBitmap);
    }

    public final Bitmap roundCorners(Bitmap bitmap) {
        Bitmap bitmap2;
        Intrinsics.checkNotNullParameter(bitmap, "bitmap");
        // A bitmap no taller than maxHeight is kept whole. A taller one is cropped to its top
        // maxHeight rows, at full width.
        if (bitmap.getHeight() <= this.maxHeight) {
            bitmap2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight());
        } else {
            bitmap2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), this.maxHeight);
        }
        Intrinsics.checkNotNullExpressionValue(bitmap2, "new");
        // The output is ARGB_8888 so it has an alpha channel, which the transparent corners need.
        Bitmap createBitmap = Bitmap.createBitmap(bitmap2.getWidth(), bitmap2.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap2.getWidth(), bitmap2.getHeight());
        RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        // Clears the canvas to fully transparent, so pixels outside the rounded rectangle stay
        // see-through.
        canvas.drawARGB(0, 0, 0, 0);
        float f = this.cornerRadius;
        // Draws an opaque rounded rectangle that serves as the mask for the next draw.
        canvas.drawRoundRect(rectF, f, f, paint);
        // SRC_IN keeps source pixels only where the destination is opaque. The cover therefore
        // shows inside the rounded shape, and the corners stay transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap2, rect, rect, paint);
        // Detaches the output bitmap from the canvas once drawing is done.
        canvas.setBitmap(null);
        Intrinsics.checkNotNullExpressionValue(createBitmap, "output");
        return createBitmap;
    }
}
