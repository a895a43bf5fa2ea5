/*
 * Shared click listener that posts a single Title page view event to the global event bus when
 * tapped, leaving subscribers to decide what the tap does.
 */
package app.seltanix.handlers;

import android.view.View;

import com.evsanor.pressreader.android.reading.seltanix.flows.IssueTextView;

import app.events.EventBus;
import app.news.core.main.model.events.PageViewEvent;

public final class TitleTapListener implements View.OnClickListener {
    public static final TitleTapListener instance = new TitleTapListener();

    @Override
    public final void onClick(View view) {
        int flags = IssueTextView.defaultFlags;
        EventBus bus = EventBus.instance;
        PageViewEvent event = new PageViewEvent(PageViewEvent.PageAction.Title);

        // Unlike the PageSlider event, this event is built without the tapped view.
        bus.subject.onNext(event);
    }
}
