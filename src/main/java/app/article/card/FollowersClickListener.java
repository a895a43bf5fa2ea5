/*
 * Click handler that opens the supporters user-list dialog for the opinion card's stats id. It
 * uses the joined entries and the index given at construction.
 */
package app.article.card;

import android.content.Context;
import android.view.View;

import com.evsanor.stlouis.android.hc.R;

import app.seltanix.handlers.FlowBlockListener;

public class FollowersClickListener implements View.OnClickListener {
    public final OpinionViewHolder presenter;
    public final FlowBlockListener flowBlockListener;
    public final int index;

    public FollowersClickListener(OpinionViewHolder presenter, FlowBlockListener flowBlockListener, int index) {
        this.presenter = presenter;
        this.flowBlockListener = flowBlockListener;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        OpinionViewHolder opinionViewHolder = this.presenter;
        Context context = v.getContext();
        // The dialog context comes from the clicked view. The "followers" key and the stored index
        // are passed through unchanged with the model's joined entries.
        opinionViewHolder.showUserListDialog(context, R.string.supporters, opinionViewHolder.model.stats.id, this.flowBlockListener, opinionViewHolder.model.joinedEntries, this.index, "followers");
    }
}
