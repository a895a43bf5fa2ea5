/*
 * Click handler that has the flow list view show its prompt through showPrompt, ignoring the
 * clicked view; the list view is fixed at construction.
 */
package app.seltanix.handlers;

import android.view.View;

import com.evsanor.pressreader.android.reading.seltanix.flows.FlowBlockListView;
import com.evsanor.stlouis.android.hc.R;

public final class TocClickListener implements View.OnClickListener {
    public final FlowBlockListView $flowBlockListView;

    public TocClickListener(FlowBlockListView flowBlockListView) {
        this.$flowBlockListView = flowBlockListView;
    }

    @Override
    public final void onClick(View view) {
        FlowBlockListView flowBlockListView = this.$flowBlockListView;
        flowBlockListView.findViewById(R.id.toolbar_toc);
        flowBlockListView.showPrompt();
    }
}
