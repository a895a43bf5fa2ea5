/*
 * A Glide bitmap transformation that scales an image to cover the requested size and pins it to
 * the top, so extra height is cut from the bottom and extra width evenly from both sides.
 * Equality, hashCode and the disk cache key are the same for every instance, so Glide treats them
 * as one transformation when caching.
 */
package app.news.mobile.android.data.image.glide.transform;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Scales the image to fill the target and keeps its top part, where a video still has its
 * subject.
 */
public class TopImageTransformation extends BitmapTransformation {
    private static final byte[] ID = "app.news.mobile.android.data.image.glide.transform.TopImageTransformation"
            .getBytes(Charset.forName("UTF-8"));

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // An image already at the target size is returned as it is, and no pooled bitmap is taken.
        if (toTransform.getWidth() == outWidth && toTransform.getHeight() == outHeight) {
            return toTransform;
        }
        // The larger ratio makes the image cover both sides: a 200x100 image into 100x100 gives
        // max(0.5, 1) = 1, so its width of 200 overflows and the x shift is (100 - 200) / 2 = -50,
        // while y stays 0 and the top rows are kept.
        float scale = Math.max((float) outWidth / toTransform.getWidth(), (float) outHeight / toTransform.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((outWidth - toTransform.getWidth() * scale) / 2f, 0);
        // A source that reports no config is drawn into an ARGB_8888 bitmap.
        Bitmap result = pool.get(outWidth, outHeight, toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888);
        new Canvas(result).drawBitmap(toTransform, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TopImageTransformation;
    }

    @Override
    public int hashCode() {
        return TopImageTransformation.class.getName().hashCode();
    }

    /**
     * ID stands for the class in the cache key, the same way equals and hashCode do.
     */
    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID);
    }
}
