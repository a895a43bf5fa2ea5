/*
 * Click listener bound to one row's subscription that forwards clicks to the adapter's item-click
 * listener. The listener is read at click time, so one set later still reaches existing rows, and
 * a null listener ignores the click.
 */
package app.ixnotor.ui;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import app.ixnotor.model.IxnoTorSubscription;

public final class IxnoTorClickListener implements View.OnClickListener {
    public final IxnoTorAdapter owner;
    public final IxnoTorSubscription item;

    @Override
    public final void onClick(View view) {
        IxnoTorAdapter.OnItemClickListener onItemClickListener = this.owner
                .getListener();
        if (onItemClickListener != null) {
            IxnoTorSubscription subscription = this.item;
            // Throws if the item is null, so the constructor must receive a non-null subscription.
            Intrinsics.checkNotNullExpressionValue(subscription, "item");
            onItemClickListener.onClick(subscription);
        }
    }

    public IxnoTorClickListener(IxnoTorAdapter ixnoTorAdapter,
                                     IxnoTorSubscription
                                             ixnoTorSubscription) {
        this.owner = ixnoTorAdapter;
        this.item = ixnoTorSubscription;
    }
}
