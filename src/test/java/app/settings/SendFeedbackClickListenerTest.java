/*
 * Checks the feedback mail that SendFeedbackClickListener writes, against a service manager
 * holding three services: one with a name, one with only a display name, and one with neither.
 * Clicking the listener with a bare dialog starts an ACTION_SEND intent on the application. The
 * test reads that intent's subject and body back through the application's shadow.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;

import com.evsanor.pressreader.android.core.Service;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import app.ads.slot.EmptyAdSlot;
import app.di.FrameworkHolder;
import app.di.ServiceLocator;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SendFeedbackClickListenerTest {

    @Test
    public void sendsFeedbackMailNamingEachActivatedServiceByNameOrTitle() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceLocator locator = ServiceLocator.create(app, new FrameworkHolder(new EmptyAdSlot()));
        Service named = new Service();
        named.setName("daily");
        Service titled = new Service();
        titled.displayName = "Weekly";
        locator.getServiceManager().services.put("a", named);
        locator.getServiceManager().services.put("b", titled);
        // This service has neither a name nor a display name, and must not show up in the
        // subject's bracketed list, which is expected to end with "(daily, Weekly)".
        locator.getServiceManager().services.put("c", new Service());
        AlertDialog dialog = new AlertDialog.Builder(app).create();

        // The dialog is built only to satisfy the click call and is never shown; 0 is passed as
        // the clicked item.
        new SendFeedbackClickListener(app).onClick(dialog, 0);

        Intent sent = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // A mailto: selector limits the apps that may handle the send intent to ones that accept
        // mailto links.
        assertEquals("mailto:", sent.getSelector().getDataString());
        String subject = sent.getStringExtra(Intent.EXTRA_SUBJECT);
        assertTrue(subject, subject.endsWith("(daily, Weekly)"));
        String body = sent.getStringExtra(Intent.EXTRA_TEXT);
        // With no logs gathered, the body must still open with the prompt and the "No logs
        // provided" line, followed by the device model.
        assertTrue(body, body.startsWith("\nTell us what you think:\n\n---\nTechnical Log files: No logs provided\nModel: "));
    }
}
