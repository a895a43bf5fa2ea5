/*
 * Success step of claiming a gift. It marks the gift claimed, updates the card so claiming is no
 * longer offered, replaces the message once the publication is found, and opens the newspaper
 * through the flow listener.
 */
package app.article.card;

import android.view.View;

import com.evsanor.stlouis.android.hc.R;

import app.di.ServiceLocator;
import app.seltanix.handlers.FlowBlockListener;

public final class OpenIssueRunnable implements io.reactivex.functions.Action {
    public final GiftViewHolder holder;

    public OpenIssueRunnable(GiftViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        // Set first so that a later bind or tap using this viewState takes the claimed path.
        this.holder.viewState.claimed = true;
        if (this.holder.viewState.newspaper != null) {
            // Looks up the publication by cid on an io thread and passes it, wrapped in Optional,
            // to GiftTextConsumer on the main thread. Adding the lookup to disposables lets a
            // rebind cancel it.
            this.holder.disposables.add(io.reactivex.Single.fromCallable(() -> app.core.dialogs.Optional.of(ServiceLocator.getInstance().getNewspaperProvider().findPublicationByCid(this.holder.viewState.newspaper.cid))).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new GiftTextConsumer(this.holder), io.reactivex.internal.functions.Functions.ON_ERROR_MISSING));
        }
        this.holder.openButton.setVisibility(View.GONE);
        this.holder.thumbnailTitle.setText(R.string.menu_issue_open);
        // The dialog opened for the claim request is closed before the newspaper is opened.
        this.holder.dismissProgressDialog();
        FlowBlockListener flowBlockListener = this.holder.listener;
        if (flowBlockListener != null && this.holder.viewState.newspaper != null) {
            flowBlockListener.onNewspaperStateChanged(this.holder.viewState.newspaper, true);
        }
    }
}
