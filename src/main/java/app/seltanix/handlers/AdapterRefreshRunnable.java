/*
 * Runnable that makes the flow list's recycler view rebind all rows through notifyDataSetChanged,
 * and does nothing when no adapter is attached.
 */
package app.seltanix.handlers;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.reading.seltanix.flows.FlowBlockListView;

public final class AdapterRefreshRunnable implements Runnable {
    public final FlowBlockListView $adapterOwner;

    public AdapterRefreshRunnable(FlowBlockListView flowBlockListView) {
        this.$adapterOwner = flowBlockListView;
    }

    @Override
    public final void run() {
        // The adapter is looked up when the runnable runs, not when it is constructed, so an
        // adapter swapped in meanwhile is the one notified.
        RecyclerView.Adapter adapter = this.$adapterOwner.recyclerView.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
