/*
 * Checks how EventBus.listen filters events by type and time. An event posted before the listener
 * subscribes is not replayed, and one of another type is filtered out. One posted from another
 * thread is delivered, and after dispose nothing more arrives.
 */
package app.events;

import static org.junit.Assert.assertEquals;

import app.core.events.FeaturedRefreshRequest;
import app.core.events.ServiceStatusRequest;

import io.reactivex.subscribers.TestSubscriber;

import org.junit.Test;

public class EventBusTest {

    @Test
    public void listenerGetsOnlyEventsOfItsTypePostedAfterItSubscribed() throws Exception {
        EventBus.subject.onNext(new ServiceStatusRequest());
        TestSubscriber<ServiceStatusRequest> listener = EventBus.listen(ServiceStatusRequest.class).test();

        ServiceStatusRequest request = new ServiceStatusRequest();
        EventBus.instance.subject.onNext(new FeaturedRefreshRequest());
        // The post runs on a separate thread. join makes sure it has finished before the
        // listener's values are asserted.
        Thread poster = new Thread(() -> EventBus.subject.onNext(request));
        poster.start();
        poster.join();

        listener.assertValuesOnly(request);
        listener.dispose();
        EventBus.subject.onNext(new ServiceStatusRequest());
        // The value count stays at one, so the event posted after dispose was not delivered.
        assertEquals(1, listener.values().size());
    }
}
