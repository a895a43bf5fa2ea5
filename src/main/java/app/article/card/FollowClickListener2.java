package app.article.card;

import android.view.View;

import app.features.NewsApi;

			/**
			 * Handles a tap on the follow button. Its state is not read back from the result here.
			 */
			public final class FollowClickListener2 implements View.OnClickListener {
			    public final ChannelViewHolder owner;
			
			    public FollowClickListener2(ChannelViewHolder channelViewHolder) {
			        this.owner = channelViewHolder;
			    }
			
			    @Override
			    public final void onClick(View v) {
			        // The button is disabled and shows progress so repeat taps cannot fire during
			        // the request. This listener re-enables it only when the request fails.
			        owner.followButton.setEnabled(false);
			        owner.followButton.setProgressVisible(true);
			        if (owner.channelState.source.socialInfo.followedByCurrentUser) {
			            NewsApi.getSocialProfile(owner.service, owner.channelState.name, "unfollow").subscribe(result -> { }, error -> { owner.followButton.setProgressVisible(false); owner.followButton.setEnabled(true); });
			        } else {
			            NewsApi.getSocialProfile(owner.service, owner.channelState.name, "follow").subscribe(result -> { }, error -> { owner.followButton.setProgressVisible(false); owner.followButton.setEnabled(true); });
			        }
			    }
			}
