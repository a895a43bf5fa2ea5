/*
 * On a tap, opens the follower list for the channel bound in the holder, if this listener was
 * built enabled. Choices made in the dialog reach the feed listener through a UserActionForwarder.
 */
package app.article.card;

import android.content.Context;
import android.view.View;

import com.evsanor.stlouis.android.hc.R;

import app.feed.item2.ReaderItem;
import app.seltanix.handlers.FlowBlockListener;
import app.collections.LimitedList;
import app.article.users.FollowListDialog;
import app.profile.model.ProfileSummary;

public final class FollowersClickListener2 implements View.OnClickListener {
    public final ChannelViewHolder holder;
    public final boolean enabled;
    public final FlowBlockListener listener;

    @Override
    public final void onClick(View view) {
        // A disabled listener ignores taps entirely.
        if (enabled) {
            Context context = holder.itemView.getContext();
            ReaderItem item = holder.channelState;
            String name = item.name;
            // The name and list are read at click time from holder.channelState, so a holder
            // rebound after construction shows its current channel.
            LimitedList<ProfileSummary> followers = item.source.followInfo.followers;
            UserActionForwarder callback = new UserActionForwarder(listener);
            new FollowListDialog(context, name, R.string.followers, followers, callback);
        }
    }

    public FollowersClickListener2(ChannelViewHolder holder, boolean enabled, FlowBlockListener listener) {
        this.holder = holder;
        this.enabled = enabled;
        this.listener = listener;
    }
}
