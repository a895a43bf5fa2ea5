/*
 * Redraws a flow list after a text scale change: each TextScaleChangedEvent makes the recycler
 * view's current adapter call notifyDataSetChanged, so bound rows rebind. The event's contents are
 * unused, and with no adapter attached nothing happens.
 */
package app.seltanix.handlers;

import com.evsanor.pressreader.android.reading.seltanix.flows.FlowBlockListView;

import app.seltanix.list.events.TextScaleChangedEvent;

public final class AdapterRefreshConsumer implements io.reactivex.functions.Consumer<TextScaleChangedEvent> {
    public final FlowBlockListView $flowBlockListView;

    public AdapterRefreshConsumer(FlowBlockListView flowBlockListView) {
        this.$flowBlockListView = flowBlockListView;
    }

    @Override
    public final void accept(TextScaleChangedEvent event) {
        if (this.$flowBlockListView.recyclerView.getAdapter() != null) {
            this.$flowBlockListView.recyclerView.getAdapter().notifyDataSetChanged();
        }
    }
}
