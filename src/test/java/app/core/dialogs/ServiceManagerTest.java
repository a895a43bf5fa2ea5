/*
 * Checks how ServiceManager picks its current service from the services table and remembers a
 * choice. addService inserts rows directly, and each new manager reads the table and the stored
 * choice when it is built.
 */
package app.core.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;
import android.content.Context;

import com.evsanor.pressreader.android.core.Service;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ServiceManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Sets activation_type to 1 when a user name is given and 0 otherwise; the account number is
     * fixed at 1.
     */
    private void addService(DatabaseHelper db, String name, String userName) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("user_name", userName);
        values.put("activation_type", userName != null ? 1 : 0);
        values.put("account_number", 1L);
        db.getDatabase().insert("services", null, values);
    }

    @Test
    public void currentServiceFallsBackToFirstAndKeepsTheChosenOne() {
        DatabaseHelper db = new DatabaseHelper(context);
        // With no rows, the current service is null.
        assertNull(new ServiceManager(context, db).getCurrentService());

        addService(db, "device", null);
        addService(db, "user", "reader@example.com");
        ServiceManager manager = new ServiceManager(context, db);
        // With no stored choice, the first inserted service, "device", is current.
        assertEquals("device", manager.getCurrentService().getName());

        Service user = manager.getService("user");
        // Choosing "user" moves the former current service into previousService.
        manager.selectService(user.id, false);
        assertEquals("device", manager.previousService.getName());
        // A new manager (the next start) reads the choice back from the preferences.
        assertEquals("user", new ServiceManager(context, db).getCurrentService().getName());
    }
}
