/*
 * Click handler for one row of the collections dialog: when the network is connected it passes the
 * row's collection to the owning ChannelViewHolder's selectCollection and closes the dialog.
 */
package app.article.card;

import android.view.View;

import com.evsanor.pressreader.android.reading.seltanix.model.Collection;

import app.seltanix.handlers.FlowBlockListener;
import app.features.NewsApi;

			public final class CollectionSelectListener implements View.OnClickListener {
			    public final ChannelViewHolder.CollectionPickerAdapter channelState;
			    public final FlowBlockListener owner;
			    public final Collection collection;
			    public final androidx.appcompat.app.AlertDialog dialog;
			
			    public CollectionSelectListener(ChannelViewHolder.CollectionPickerAdapter channelState, FlowBlockListener owner, Collection collection, androidx.appcompat.app.AlertDialog dialog) {
			        this.channelState = channelState;
			        this.owner = owner;
			        this.collection = collection;
			        this.dialog = dialog;
			    }
			
			    @Override
			    public final void onClick(View v) {
			        // Offline taps do nothing, and the dialog stays open.
			        if (NewsApi.isNetworkConnected()) {
			            channelState.owner.selectCollection(owner, collection);
			            dialog.dismiss();
			        }
			    }
			}
