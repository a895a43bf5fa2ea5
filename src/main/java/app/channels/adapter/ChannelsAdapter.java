/*
 * Binds a list of ChannelItem rows to a RecyclerView. Each row shows the title of the Publication
 * held in its item, and a tap on it goes to the SelectionListener. setItems replaces the list
 * whole and redraws every row.
 */
package app.channels.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.catalog.sync.Publication;
import app.channels.items.ChannelItem;

import com.evsanor.stlouis.android.hc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The channels list: one row a channel's publication; a tap hands the publication to the listener.
 */
public final class ChannelsAdapter extends RecyclerView.Adapter<ChannelsAdapter.ChannelHolder> {
    public interface SelectionListener {
        void onSelected(Publication publication);
    }

    public List<ChannelItem<?>> items = new ArrayList<>();
    public SelectionListener listener;

    public void setItems(List<ChannelItem<?>> items) {
        // A null list becomes an empty one, so getItemCount and binding never see null.
        this.items = items != null ? items : new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ChannelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChannelHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.channels_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ChannelHolder holder, int position) {
        // Every item's value must be a Publication, or this cast throws.
        Publication publication = (Publication) items.get(position).value;
        holder.title.setText(publication.getTitle());
        // Set again on each bind, so a recycled holder reports the publication it now shows.
        holder.itemView.setOnClickListener(v -> listener.onSelected(publication));
    }

    public static final class ChannelHolder extends RecyclerView.ViewHolder {
        public final TextView title;

        public ChannelHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.channel_item_title);
        }
    }
}
