/*
 * Opens the holder's full collections dialog, using the holder's own context and the feed handler,
 * when its collections count row is tapped.
 */
package app.article.card;

import android.view.View;

import app.seltanix.handlers.FlowBlockListener;

			public final class ShowCollectionsListener implements View.OnClickListener {
			    public final ChannelViewHolder channelState;
			    public final FlowBlockListener owner;
			
			    public ShowCollectionsListener(ChannelViewHolder channelViewHolder, FlowBlockListener flowBlockListener) {
			        this.channelState = channelViewHolder;
			        this.owner = flowBlockListener;
			    }
			
			    @Override
			    public final void onClick(View v) {
			        channelState.showCollectionsDialog(channelState.itemView.getContext(), owner);
			    }
			}
