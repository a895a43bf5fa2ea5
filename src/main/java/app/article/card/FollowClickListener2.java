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
			        // the request. Nothing in this listener re-enables it.
			        owner.followButton.setEnabled(false);
			        owner.followButton.setProgressVisible(true);
			        if (owner.channelState.source.socialInfo.followedByCurrentUser) {
			            NewsApi.getSocialProfile(owner.service, owner.channelState.name, "unfollow").subscribe();
			        } else {
			            NewsApi.getSocialProfile(owner.service, owner.channelState.name, "follow").subscribe();
			        }
			    }
			}
