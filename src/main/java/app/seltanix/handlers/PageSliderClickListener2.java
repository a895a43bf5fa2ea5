/*
 * Shared click listener that posts two page view events to the global event bus in order:
 * SetCurrentPage first, then PageSlider carrying the tapped view.
 */
package app.seltanix.handlers;

import android.view.View;

import com.evsanor.pressreader.android.reading.seltanix.flows.IssueTextView;

import app.events.EventBus;
import app.news.core.main.model.events.PageViewEvent;

public final class PageSliderClickListener2 implements View.OnClickListener {
    public static final PageSliderClickListener2 instance = new PageSliderClickListener2();

    @Override
    public final void onClick(View view) {
        int flags = IssueTextView.defaultFlags;
        EventBus bus = EventBus.instance;
        PageViewEvent event = new PageViewEvent(PageViewEvent.PageAction.SetCurrentPage);

        bus.subject.onNext(event);
        bus = EventBus.instance;
        event = new PageViewEvent(PageViewEvent.PageAction.PageSlider, view);

        // PageSlider goes second so subscribers have already seen SetCurrentPage; it carries the
        // tapped view along with the action.
        bus.subject.onNext(event);
    }
}
