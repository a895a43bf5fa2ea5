package app.seltanix.handlers;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.reading.seltanix.flows.FlowBlockListView;

/**
 * Redraws the owning list's recycler view; a missing adapter is skipped rather than failing.
 */
public final class AdapterRefreshRunnable implements Runnable {
    public final FlowBlockListView.FlowBlockListObserver $adapterOwner;

    public AdapterRefreshRunnable(FlowBlockListView.FlowBlockListObserver flowBlockListObserver) {
        this.$adapterOwner = flowBlockListObserver;
    }

    @Override
    public final void run() {
        RecyclerView.Adapter adapter = this.$adapterOwner.this$0.recyclerView.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
