/*
 * Handles a tap on a flow view's radio control by asking that view to subscribe with the Radio
 * page action.
 */
package app.seltanix.handlers;

import android.view.View;

import com.evsanor.pressreader.android.reading.seltanix.flows.FlowBlockListView;

import java.util.Objects;

import app.news.core.main.model.events.PageViewEvent;

public final class FlowBlockRadioClickListener implements View.OnClickListener {
    public final FlowBlockListView listView;

    public FlowBlockRadioClickListener(FlowBlockListView listView) {
        this.listView = listView;
    }

    @Override
    public final void onClick(View v) {
        FlowBlockListView flowView = this.listView;
        Objects.requireNonNull(flowView);
        PageViewEvent.PageAction type = PageViewEvent.PageAction.Radio;
        // The view is null-checked first, so a listener built with a null view throws
        // NullPointerException on tap instead of subscribing.
        flowView.subscribe(type);
    }
}
