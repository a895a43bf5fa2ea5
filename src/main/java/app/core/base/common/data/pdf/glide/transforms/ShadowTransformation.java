/*
 * Glide bitmap transformation that places a page on a transparent margin of SHADOW pixels on each
 * side. A white rectangle beneath the page casts a soft drop shadow. All instances are equal and
 * share one cache key.
 */
package app.core.base.common.data.pdf.glide.transforms;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Draws a page on a transparent margin with a soft shadow under it.
 */
public class ShadowTransformation extends BitmapTransformation {
    private static final String ID = "app.core.base.common.data.pdf.glide.transforms.ShadowTransformation";
    private static final int SHADOW = 8;

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The size comes only from the source: a 100×50 page gives a 116×66 result, whatever
        // outWidth and outHeight ask for.
        Bitmap result = pool.get(toTransform.getWidth() + 2 * SHADOW, toTransform.getHeight() + 2 * SHADOW, Bitmap.Config.ARGB_8888);
        result.eraseColor(Color.TRANSPARENT);
        Canvas canvas = new Canvas(result);
        Paint shadow = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadow.setColor(Color.WHITE);
        // The shadow has blur radius SHADOW and is offset half of that downward, in
        // semi-transparent black. The white rect casts it, and the page drawn next covers the rect
        // exactly.
        shadow.setShadowLayer(SHADOW, 0, SHADOW / 2f, 0x66000000);
        canvas.drawRect(SHADOW, SHADOW, SHADOW + toTransform.getWidth(), SHADOW + toTransform.getHeight(), shadow);
        canvas.drawBitmap(toTransform, SHADOW, SHADOW, null);
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ShadowTransformation;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }
}
