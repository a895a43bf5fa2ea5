package app.catalog.adapter;

import a1.n;
import a1.u.b.l;
import a1.u.c.k_2;

import android.graphics.Bitmap;

/**
 * Puts a loaded thumbnail into the subscription cell's image view.
 */
public final class ThumbnailBitmapCallback extends k_2 implements l<Bitmap, n> {
    public final PaymentOptionsAdapter.SubscriptionCellViewHolder holder;

    public ThumbnailBitmapCallback(PaymentOptionsAdapter.SubscriptionCellViewHolder subscriptionCellViewHolder) {
        super(1);
        this.holder = subscriptionCellViewHolder;
    }

    @Override
    public n r(Bitmap bitmap) {
        a1.u.c.i.e(bitmap, "it");
        // Writes to whatever image the holder shows when the bitmap arrives, even if the holder
        // has been rebound since.
        this.holder.imageView.setImageBitmap(bitmap);
        return n.a;
    }
}
