/*
 * setUp initialises NewsApi and the service locator before a toolbar is built on a Robolectric
 * activity. The test subscribes to PageViewEvent on the shared EventBus and then clicks three
 * buttons. It checks the events in click order by action and, for the first two, by anchor.
 */
package com.evsanor.pressreader.android.newspaperview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;

import com.evsanor.stlouis.android.hc.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.ads.slot.EmptyAdSlot;
import app.di.FrameworkHolder;
import app.di.ServiceLocator;
import app.events.EventBus;
import app.features.NewsApi;
import app.news.core.main.model.events.PageViewEvent;
import io.reactivex.subscribers.TestSubscriber;

/** The page view toolbar's buttons post their actions, anchored on the button, to the reader. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PageViewToolbarTest {

    @Before
    public void setUp() {
        NewsApi.initialize(RuntimeEnvironment.getApplication());
        ServiceLocator.create(RuntimeEnvironment.getApplication(), new FrameworkHolder(new EmptyAdSlot()));
    }

    @Test
    public void buttonsPostTheirActions() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PageViewToolbar toolbar = new PageViewToolbar(activity, null);
        // The subscriber is attached before any click so that all three posts can be counted.
        TestSubscriber<PageViewEvent> events = EventBus.instance.listen(PageViewEvent.class).test();

        toolbar.pageModeIcon.performClick();
        View toc = toolbar.findViewById(R.id.tools_toc);
        // The table-of-contents button is expected to post PageSlider, anchored on itself.
        toc.performClick();
        // This button posts TextView; its anchor is not checked.
        toolbar.findViewById(R.id.tools_switch_to_sf).performClick();

        // Exactly three values: one for each click and none from building the toolbar.
        events.assertValueCount(3);
        assertEquals(PageViewEvent.PageAction.PageMode, events.values().get(0).action);
        assertSame(toolbar.pageModeIcon, events.values().get(0).anchor);
        assertEquals(PageViewEvent.PageAction.PageSlider, events.values().get(1).action);
        assertSame(toc, events.values().get(1).anchor);
        assertEquals(PageViewEvent.PageAction.TextView, events.values().get(2).action);
    }
}
