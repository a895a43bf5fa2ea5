/*
 * Builds edit-profile arguments from the service's id and a UserInfo and shows the screen as a
 * router root in a themed activity. The test edits the last name and nickname and confirms. It
 * then waits for the screen to detach and reads the user info back from the service.
 */
package app.account.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;

import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.view.model.UserInfo;
import com.evsanor.stlouis.android.hc.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import app.features.NewsApi;
import app.standin.StandInRule;
import app.standin.ThemedActivity;

/** Edit profile sends the changed names and nickname to the account's service and closes with the result. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EditPersonalInfoFragmentTest {
    @Rule public StandInRule standIn = new StandInRule();

    @Test
    public void sentNamesReachTheServiceAndCloseTheScreen() throws Exception {
        Service service = standIn.signIn("ann@example.com");
        UserInfo userInfo = new UserInfo();
        userInfo.email = "ann@example.com";
        userInfo.firstName = "Ann";
        userInfo.lastName = "Reader";
        Bundle args = new Bundle();
        // The screen reads its account from "preferred_service" and its starting values from
        // "user_info".
        args.putLong("preferred_service", service.id);
        args.putParcelable("user_info", userInfo);
        Router router = ThemedActivity.startRouter();
        EditPersonalInfoFragment screen = new EditPersonalInfoFragment(args);
        router.setRoot(RouterTransaction.with(screen));

        EditText lastName = screen.getView().findViewById(R.id.user_last_name);
        // The field starts with the UserInfo's last name, so the arguments were read.
        assertEquals("Reader", lastName.getText().toString());
        lastName.setText("Writer");
        ((EditText) screen.getView().findViewById(R.id.user_nickname)).setText("annie");
        screen.getView().findViewById(R.id.confirm_button).performClick();
        // The screen closes by detaching once the save returns; the await polls until then.
        StandInRule.await(() -> !screen.isAttached());
        assertTrue(!screen.isAttached());
        // Read back through NewsApi, so the change reached the service and not only the form.
        assertEquals("Writer", NewsApi.getUserInfo(service).blockingGet().lastName);
        assertEquals("annie", NewsApi.getUserInfo(service).blockingGet().nickname);
    }
}
