/*
 * Click handler that ignores the clicked view and calls the flow list view's subscribe with
 * PageViewEvent.PageAction.PageSlider once per click. PageViewClickListener differs only in the
 * action it passes.
 */
package app.seltanix.handlers;

import android.view.View;

import com.evsanor.pressreader.android.reading.seltanix.flows.FlowBlockListView;

import app.news.core.main.model.events.PageViewEvent;

public final class PageSliderClickListener implements View.OnClickListener {
    public final FlowBlockListView $flowBlockListView;

    public PageSliderClickListener(FlowBlockListView flowBlockListView) {
        this.$flowBlockListView = flowBlockListView;
    }

    @Override
    public final void onClick(View view) {
        this.$flowBlockListView.subscribe(PageViewEvent.PageAction.PageSlider);
    }
}
