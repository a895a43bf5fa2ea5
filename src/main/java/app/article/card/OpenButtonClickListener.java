/*
 * Handles taps on the gift thumbnail and open button by choosing one of three paths. A claimed
 * gift opens its newspaper, a service needing refresh asks the listener to refresh, and otherwise
 * the gift is claimed over the network.
 */
package app.article.card;

import android.view.View;

import app.features.NewsApi;
import app.seltanix.handlers.FlowBlockListener;

public final class OpenButtonClickListener implements View.OnClickListener {
    public final GiftViewHolder holder;

    public OpenButtonClickListener(GiftViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        // Any leftover dialog is closed before a path is chosen.
        this.holder.dismissProgressDialog();
        if (this.holder.viewState.claimed) {
            FlowBlockListener flowBlockListener = this.holder.listener;
            if (flowBlockListener != null && this.holder.viewState.newspaper != null) {
                flowBlockListener.onNewspaperStateChanged(this.holder.viewState.newspaper, true);
            }
        } else if (this.holder.service.requiresRefresh()) {
            this.holder.listener.onRefreshRequested();
        } else {
            this.holder.showProgressDialog();
            // allocateGift claims the gift for the newspaper's cid. Success runs OpenIssueRunnable
            // and errors go to ErrorDialogConsumer, both on the main thread. A rebind cancels the
            // request through disposables.
            this.holder.disposables.add(NewsApi.allocateGift(this.holder.viewState.giftId, this.holder.viewState.newspaper.cid).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new OpenIssueRunnable(this.holder), new ErrorDialogConsumer(this.holder)));
        }
    }
}
