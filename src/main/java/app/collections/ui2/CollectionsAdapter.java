/*
 * Shows one titled row per collection. The observer swaps in the list and the listener, and each
 * bind attaches a click handler carrying that row's collection.
 */
package app.collections.ui2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.reading.seltanix.model.Collection;
import com.evsanor.stlouis.android.hc.R;

import app.article.actions.collections.CollectionList;

public final class CollectionsAdapter extends RecyclerView.Adapter {
    /**
     * Starts empty, so the list shows no rows until data arrives.
     */
    public CollectionList collections = new CollectionList();
    public CollectionSelectListener listener;

    @Override
    public int getItemCount() {
        return collections.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Cast holds because onCreateViewHolder only ever creates CollectionViewHolder.
        CollectionViewHolder viewHolder = (CollectionViewHolder) holder;
        Collection collection = collections.get(position);
        // One profile id belongs to the whole list and is sent with every item.
        String profileId = collections.profileId;
        CollectionSelectListener listener = this.listener;
        TextView title = viewHolder.title;
        title.setText(collection.name);
        // A new handler per bind keeps recycled views tied to the collection at their current
        // position.
        viewHolder.itemView.setOnClickListener(new CollectionItemClickListener(listener, collection, profileId));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.collections_item, parent, false);
        return new CollectionViewHolder(view);
    }

    public interface CollectionSelectListener {
        void onCollectionSelected(Collection collection, String pId);
    }
}
