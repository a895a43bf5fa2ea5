/*
 * Kotlin one-argument function that receives a loaded thumbnail bitmap and puts it on the image
 * view of the subscription cell holder it was created for.
 */
package app.catalog.adapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import android.graphics.Bitmap;

public final class ThumbnailBitmapCallback extends Lambda<Unit> implements Function1<Bitmap, Unit> {
    public final PaymentOptionsAdapter.SubscriptionCellViewHolder holder;

    public ThumbnailBitmapCallback(PaymentOptionsAdapter.SubscriptionCellViewHolder subscriptionCellViewHolder) {
        super(1);
        this.holder = subscriptionCellViewHolder;
    }

    @Override
    public Unit invoke(Bitmap bitmap) {
        // A null bitmap throws here, so this callback never clears the image view.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bitmap, "it");
        this.holder.getImageView().setImageBitmap(bitmap);
        return Unit.INSTANCE;
    }
}
