package app.seltanix.handlers;

import android.view.View;

import com.evsanor.pressreader.android.reading.seltanix.flows.IssueTextView;

import app.events.EventBus;
import app.events.ActionEvent;

/**
 * Publishes SetCurrentPage first, then PageSlider carrying the tapped view; subscribers see them
 * in that order.
 */
public final class PageSliderClickListener2 implements View.OnClickListener {
    public static final PageSliderClickListener2 instance = new PageSliderClickListener2();

    @Override
    public final void onClick(View view) {
        int flags = IssueTextView.defaultFlags;
        EventBus bus = EventBus.instance;
        ActionEvent event = new ActionEvent(ActionEvent.Type.SetCurrentPage);

        bus.subject.onNext(event);
        bus = EventBus.instance;
        event = new ActionEvent(ActionEvent.Type.PageSlider, view);

        bus.subject.onNext(event);
    }
}
