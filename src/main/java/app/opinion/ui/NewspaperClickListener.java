/*
 * Each click looks up the Publication at the holder's current position, copies its cid and issue
 * date into a new NewspaperInfo, and reports it to the outer view's FlowBlockListener with the
 * flag true.
 */
package app.opinion.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.catalog.sync.Publication;
import app.library.groupview.LibraryGroupViewHolder;
import app.seltanix.handlers.FlowBlockListener;

import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.reading.seltanix.views.NewspaperListView;

public final class NewspaperClickListener  implements View.OnClickListener {
    public final NewspaperListView.PageAdapter listener;
    public final LibraryGroupViewHolder holder;

    public NewspaperClickListener(NewspaperListView.PageAdapter listener, LibraryGroupViewHolder holder) {
        this.listener = listener;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        NewspaperListView.PageAdapter adapter = this.listener;
        RecyclerView.ViewHolder holder = this.holder;
        // A fresh info object is built on every click, so earlier reports are never changed by
        // later clicks.
        NewspaperInfo info = new NewspaperInfo();
        // Reads the holder's current adapter position at click time; a click on a stale or removed
        // holder is ignored.
        int position = holder.getAdapterPosition();
        // This also rejects positions past the end of the list. For example, position 5 with 5
        // items returns without notifying anyone.
        if (position == RecyclerView.NO_POSITION || position >= adapter.items.size()) {
            return;
        }
        Publication publication = adapter.items.get(position);
        info.cid = publication.cid;
        info.issueDate = publication.issueDate;
        FlowBlockListener presenter = adapter.outer.presenter;
        // When no presenter is set, the click is dropped silently after the lookup.
        if (presenter != null) {
            presenter.onNewspaperStateChanged(info, true);
        }

    }
}
