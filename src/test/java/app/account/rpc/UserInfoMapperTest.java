/*
 * Checks that UserInfoMapper turns a user JSON object into a UserInfo, sets it on the Service,
 * writes it as JSON into the user_info column of that service's row, and posts one AccountEvent
 * carrying the same Service. The services row is inserted directly beforehand, so a row with the
 * service's id exists to hold the column.
 */
package app.account.rpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.ContentValues;
import android.database.Cursor;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.view.model.UserInfo;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.ads.slot.EmptyAdSlot;
import app.client.base.main.core.events.AccountEvent;
import app.di.FrameworkHolder;
import app.di.ServiceLocator;
import app.events.EventBus;
import io.reactivex.observers.TestObserver;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UserInfoMapperTest {

    @Test
    public void userInfoIsStoredOnTheServiceAndItsRowThenAnnounced() {
        // Creating the locator provides the database that the row below is inserted into.
        ServiceLocator locator = ServiceLocator.create(RuntimeEnvironment.getApplication(), new FrameworkHolder(new EmptyAdSlot()));
        ContentValues values = new ContentValues();
        values.put("name", "user");
        values.put("activation_type", 1);
        // insert returns the new row id, or -1 on failure; that id links the Service object to the
        // row.
        long id = locator.databaseHelper.getDatabase().insert("services", null, values);
        Service service = new Service();
        service.id = id;
        // Subscribed before apply, so the event posted during mapping is captured; only
        // AccountEvent values pass the filter.
        TestObserver<Object> events = EventBus.subject.ofType(AccountEvent.class).cast(Object.class).test();

        // The JSON keys are capitalised, while the fields read back are email and firstName.
        UserInfo info = (UserInfo) new UserInfoMapper(service).apply(JsonParser.parseString("{\"Email\":\"a@b.c\",\"FirstName\":\"Ann\"}"));

        assertEquals("a@b.c", info.email);
        assertSame(info, service.userInfo);
        try (Cursor cursor = locator.databaseHelper.getDatabase().rawQuery("SELECT user_info FROM services WHERE id=?", new String[]{String.valueOf(id)})) {
            cursor.moveToFirst();
            // The stored text is parsed back through the UserInfo constructor to check that the
            // first name survived the round trip.
            assertEquals("Ann", new UserInfo(null, null, JsonParser.parseString(cursor.getString(0)).getAsJsonObject()).firstName);
        }
        // Exactly one event is expected, so a second announcement would fail here.
        events.assertValueCount(1);
        assertSame(service, ((AccountEvent) events.values().get(0)).service);
    }
}
