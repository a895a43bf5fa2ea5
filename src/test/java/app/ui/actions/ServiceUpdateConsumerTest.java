/*
 * Inserts one service row and refreshes the service manager so the row is loaded. It then hands a
 * ServiceEvent for that service to ServiceUpdateConsumer. The test expects exactly one
 * ServiceChangedEvent on the event bus, naming that service.
 */
package app.ui.actions;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.ads.slot.EmptyAdSlot;
import app.core.events.ServiceChangedEvent;
import app.core.events.ServiceEvent;
import app.di.FrameworkHolder;
import app.di.ServiceLocator;
import app.events.EventBus;
import io.reactivex.disposables.Disposable;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ServiceUpdateConsumerTest {

    @Test
    public void aRefusedServiceTellsTheAppTheCurrentServiceChanged() throws Exception {
        ServiceLocator locator = ServiceLocator.create(RuntimeEnvironment.getApplication(), new FrameworkHolder(new EmptyAdSlot()));
        ContentValues row = new ContentValues();
        row.put("id", 7);
        row.put("name", "daily");
        row.put("activation_type", 1);
        row.put("account_number", 0);
        locator.databaseHelper.getDatabase().insert("services", null, row);
        // The row goes straight into the database, so refresh is called before getService looks it
        // up.
        locator.getServiceManager().refresh();
        List<String> changed = new ArrayList<>();
        // Subscribed before accept, so an event posted during accept is caught.
        Disposable listening = EventBus.listen(ServiceChangedEvent.class).subscribe(event -> changed.add(event.service.getName()));

        new ServiceUpdateConsumer(locator).accept(new ServiceEvent(locator.getServiceManager().getService("daily")));

        // Disposed before asserting, so only the events posted by accept are counted.
        listening.dispose();
        assertEquals(java.util.Collections.singletonList("daily"), changed);
    }
}
