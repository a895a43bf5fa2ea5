/*
 * Lists the names of the collections in a ChannelViewHolder's current item, one SimpleUserHolder
 * row each, without any click handling.
 */
package app.article.card;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.reader.ui.ItemAdapterBase;
import com.evsanor.pressreader.android.reading.seltanix.model.Collection;
import com.evsanor.stlouis.android.hc.R;
import app.seltanix.holders.SimpleUserHolder;
import app.util.StringBuilders;

			public class CollectionsAdapter extends ItemAdapterBase {
			    public final ChannelViewHolder owner;
			
			
			    public CollectionsAdapter(ChannelViewHolder channelViewHolder) {
			        this.owner = channelViewHolder;
			    }
			
			    @Override
			    public int getItemCount() {
			        // Reads owner.channelState on each call, so the owner must be bound first and
			        // the count follows its latest item.
			        return owner.channelState.source.trendInfo.size();
			    }
			
			    @Override
			    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
			        // The cast holds because onCreateViewHolder creates only SimpleUserHolder
			        // rows.
			        SimpleUserHolder holder = (SimpleUserHolder) viewHolder;
			        Collection collection = owner.channelState.source.trendInfo.get(i);
			        TextView textView = holder.nameView;
			        textView.setText(collection.name);
			    }
			
			    @Override
			    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
			        return new SimpleUserHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.simple_user_layout, viewGroup, false));
			    }
			}
