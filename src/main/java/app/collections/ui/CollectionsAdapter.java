/*
 * Reuses the bookmark collections list for a plain collections screen. No issue, pages or page set
 * are passed and the header row is off, so the list starts with the create-new-collection row.
 * Label rows hide their checkbox and post CollectionEvent(4, c) when tapped, and the section title
 * comes from my_collections.
 */
package app.collections.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.reading.seltanix.model.Collection;
import com.evsanor.stlouis.android.hc.R;

import java.util.List;

import app.events.EventBus;
import app.mobile.news.core.features.reading.events.CollectionEvent;

public class CollectionsAdapter extends BookmarkCollectionsAdapter {

    public CollectionsAdapter(List<Collection> collections) {
        // A null pageNumbers is acceptable because, with showHeader false, no page-set or summary
        // row is ever bound.
        super(collections, null, null, null, false);
    }

    @Override
    public RecyclerView.ViewHolder createLabelHolder(LayoutInflater inflater,
                                        ViewGroup parent) {
        View view = inflater.inflate(R.layout.labels_list_label, parent, false);
        return new CollectionsViewHolder(view);
    }

    @Override
    public String toString() {
        return " Adapter " + getClass().getName() + " CollectionsAdapter" + " Count " + getItemCount();
    }

    @Override
    public int getHeaderTitleRes() {
        return R.string.my_collections;
    }

    public class CollectionsViewHolder extends CollectionViewHolder {

        public CollectionsViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public void bind(int position, com.chauthai.swipereveallayout.ViewBinderHelper viewBinderHelper) {
            super.bind(position, viewBinderHelper);
            // INVISIBLE rather than GONE keeps the checkbox's space in the row layout.
            checkBox.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onLabelAction(Collection c) {
            EventBus.instance.subject.onNext(
                    new CollectionEvent(4, c));
        }
    }
}
