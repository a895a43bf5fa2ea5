/*
 * Click handler that opens the channel holder's collections dialog. It passes on the context and
 * flow listener it was given when built.
 */
package app.article.card;

import android.content.Context;
import android.view.View;

import app.seltanix.handlers.FlowBlockListener;

public final class ActionClickListener implements View.OnClickListener {
    public final ChannelViewHolder presenter;
    public final Context context;
    public final FlowBlockListener flowBlockListener;

    public ActionClickListener(ChannelViewHolder presenter, Context context, FlowBlockListener flowBlockListener) {
        this.presenter = presenter;
        this.context = context;
        this.flowBlockListener = flowBlockListener;
    }

    @Override
    public final void onClick(View view) {
        // The clicked view is ignored. The dialog gets the context stored at construction, not
        // view.getContext().
        this.presenter.showCollectionsDialog(this.context, this.flowBlockListener);
    }
}
