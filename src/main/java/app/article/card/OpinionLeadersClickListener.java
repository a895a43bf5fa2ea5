/*
 * Click handler that opens the opinion-leaders user-list dialog for the card's stats id, using the
 * clicked view's context.
 */
package app.article.card;

import android.content.Context;
import android.view.View;

import com.google.gson.JsonArray;
import com.evsanor.stlouis.android.hc.R;

import app.seltanix.handlers.FlowBlockListener;

public class OpinionLeadersClickListener implements View.OnClickListener {
    public final OpinionViewHolder presenter;
    public final FlowBlockListener flowBlockListener;
    public final JsonArray leaders;

    public OpinionLeadersClickListener(OpinionViewHolder presenter, FlowBlockListener flowBlockListener, JsonArray leaders) {
        this.presenter = presenter;
        this.flowBlockListener = flowBlockListener;
        this.leaders = leaders;
    }

    @Override
    public void onClick(View v) {
        OpinionViewHolder opinionViewHolder = this.presenter;
        Context context = v.getContext();
        // Where FollowersClickListener passes its index, this passes the leaders array size, along
        // with the model's leader entries and the "leaders" key.
        opinionViewHolder.showUserListDialog(context, R.string.opinion_leaders, opinionViewHolder.model.stats.id, this.flowBlockListener, opinionViewHolder.model.leaderEntries, this.leaders.size(), "leaders");
    }
}
