/*
 * Completion wrapper for a thumbnail request that remembers the newspaper hash the view was tagged
 * with when the request was queued, and forwards the bitmap only if the tag still matches;
 * otherwise the bitmap is dropped and completion is not called.
 */
package app.onboarding;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.graphics.Bitmap;
import android.view.View;

public final class ThumbnailResultHandler extends Lambda<Unit> implements Function1<Bitmap, Unit> {
    public final View view;
    public final int viewHash;
    public final Function1 completion;

    public ThumbnailResultHandler(View view, int viewHash, Function1 completion) {
        super(1);
        this.view = view;
        this.viewHash = viewHash;
        this.completion = completion;
    }

    @Override
    public Unit invoke(Bitmap image) {
        Intrinsics.checkNotNullParameter(image, "image");
        // deliver only if the view still shows the same newspaper
        if (Intrinsics.areEqual(this.view.getTag(), this.viewHash)) {
            this.completion.invoke(image);
        }

        return Unit.INSTANCE;
    }
}
