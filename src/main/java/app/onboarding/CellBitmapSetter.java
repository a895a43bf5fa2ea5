/*
 * Adapts a PublicationCell into a Kotlin one-argument function, so a bitmap delivered through a
 * completion callback is set on that cell; a null bitmap is rejected by the parameter check before
 * the cell is touched.
 */
package app.onboarding;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.graphics.Bitmap;

import com.evsanor.pressreader.android.onboarding.PublicationCell;

public final class CellBitmapSetter extends Lambda<Unit> implements Function1<Bitmap, Unit> {
    public final PublicationCell cell;

    public CellBitmapSetter(PublicationCell cell) {
        super(1);
        this.cell = cell;
    }

    @Override
    public Unit invoke(Bitmap bitmap) {
        Intrinsics.checkNotNullParameter(bitmap, "bitmap");
        this.cell.setBitmap(bitmap);
        return Unit.INSTANCE;
    }
}
