package app.onboarding;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Passes a bitmap to completion only if the view's tag still equals viewHash.
 */
public final class ThumbnailResultHandler extends k_2 implements l<Bitmap, n> {
    public final View view;
    public final int viewHash;
    public final l completion;

    public ThumbnailResultHandler(View view, int viewHash, l completion) {
        super(1);
        this.view = view;
        this.viewHash = viewHash;
        this.completion = completion;
    }

    @Override
    public n r(Bitmap image) {
        // A null image fails here, before the tag check.
        i.e(image, "image");
        // deliver only if the view still shows the same newspaper
        if (i.a(this.view.getTag(), this.viewHash)) {
            this.completion.r(image);
        }

        return n.a;
    }
}
