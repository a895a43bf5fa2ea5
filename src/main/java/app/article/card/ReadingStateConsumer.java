/*
 * Reacts to follow-state events for a channel card, as subscribed by AttachStateListener. An event
 * about the channel itself replaces its follow info and re-enables the follow button. On the
 * current user's own channel, any other event changes the follows total by one. Both paths redraw
 * through bindFollowState.
 */
package app.article.card;

import app.core.events.ConsumerEvent;
import app.seltanix.handlers.FlowBlockListener;

public final class ReadingStateConsumer implements io.reactivex.functions.Consumer {
    public final AttachStateListener attachListener;
    public final FlowBlockListener host;

    public ReadingStateConsumer(AttachStateListener attachListener, FlowBlockListener host) {
        this.attachListener = attachListener;
        this.host = host;
    }

    @Override
    public final void accept(Object obj) {
        AttachStateListener attachListener = this.attachListener;
        FlowBlockListener host = this.host;
        ConsumerEvent event = (ConsumerEvent)obj;
        ChannelViewHolder presenter = attachListener.presenter;
        // Events are matched by comparing the profile id with the channel name. The early return
        // stops an event about this channel from also being counted below.
        if (event.profileId.equals(presenter.channelState.name)) {
            presenter.channelState.source.followInfo = event.payload;
            presenter.channelState.source.socialInfo.followedByCurrentUser = event.payload.isFollowing;
            attachListener.presenter.followButton.setEnabled(true);
            attachListener.presenter.followButton.setProgressVisible(false);
            attachListener.presenter.bindFollowState(host);
            return;
        }
        // Example: following someone raises the total from 10 to 11, and unfollowing lowers it to
        // 9. follows.clear() runs after the count changes in both cases.
        if (presenter.channelState.isCurrentUser) {
            if (event.payload.isFollowing) {
                presenter.channelState.source.followInfo.follows.total++;
                presenter.channelState.source.followInfo.follows.clear();
            } else {
                presenter.channelState.source.followInfo.follows.total--;
                presenter.channelState.source.followInfo.follows.clear();
            }
            presenter.bindFollowState(host);
        }
    }
}
