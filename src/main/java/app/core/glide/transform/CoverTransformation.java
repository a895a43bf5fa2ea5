/*
 * Scales a cover by the target width alone and draws it from the top-left into a bitmap of the
 * target size, so the top is kept and any overflow below is cut off. Equality and both cache keys
 * rest only on the fixed id.
 */
package app.core.glide.transform;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Fits a cover to the target width and keeps its top part (the masthead and headlines) when the
 * target is wider than the cover's shape.
 */
public final class CoverTransformation extends BitmapTransformation {
    private static final String ID = "app.core.glide.transform.CoverTransformation";

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // One factor for both axes keeps the aspect ratio. For example, a 400x600 cover going into
        // 200x250 scales by 0.5 to 200x300, and its bottom 50 rows fall outside the result.
        float scale = (float) outWidth / toTransform.getWidth();
        // Falls back to ARGB_8888 when the source reports no config.
        Bitmap result = pool.get(outWidth, outHeight, toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888);
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        new Canvas(result).drawBitmap(toTransform, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CoverTransformation;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(StandardCharsets.UTF_8));
    }
}
