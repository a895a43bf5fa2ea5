/*
 * Connects an OpinionItemHolder row embedded in the opinion card to the card's FlowBlockListener.
 * A selection is forwarded to the listener, and a change rebinds the row with the Opinion captured
 * when the callback was built.
 */
package app.article.card;

import app.seltanix.handlers.FlowBlockListener;
import app.opinion.Opinion;
import app.opinions.OpinionEvents;
import app.opinions.OpinionItemHolder;

public class OpinionItemCallbackImpl implements OpinionEvents.OpinionItemCallback {

    public final FlowBlockListener listener;
    public final OpinionItemHolder holder;
    public final Opinion opinion;

    public OpinionItemCallbackImpl(OpinionViewHolder opinionViewHolder, FlowBlockListener listener, OpinionItemHolder holder, Opinion opinion) {
        this.listener = listener;
        this.holder = holder;
        this.opinion = opinion;
    }

    @Override
    public void onOpinionSelected(Opinion opinion) {
        // The selected opinion is passed straight to onDownloadChanged, so listener must be
        // non-null.
        listener.onDownloadChanged(opinion);
    }

    @Override
    public void onOpinionChanged() {
        // The captured opinion is used, so the row shows whatever state that object holds when the
        // change is reported.
        holder.bind(opinion);
    }
}
