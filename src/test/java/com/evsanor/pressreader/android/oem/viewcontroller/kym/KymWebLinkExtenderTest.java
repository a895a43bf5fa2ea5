package com.evsanor.pressreader.android.oem.viewcontroller.kym;

import static org.junit.Assert.assertEquals;

import com.evsanor.pressreader.android.core.Service;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.core.dialogs.SubscriptionState;
import app.reader.ui.Destination;
import app.standin.StandInRule;

/** The web page's path names the reader: a paying account by an empty segment, any other by its user id. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class KymWebLinkExtenderTest {
    @Rule public StandInRule standIn = new StandInRule();

    private String accountSegment(Service service) {
        KymWebLinkExtender extender = new KymWebLinkExtender(RuntimeEnvironment.getApplication(), type -> "t",
                standIn.locator.getServiceManager());
        // A limit of -1 keeps trailing empty strings, so counting from the end stays fixed even
        // when the last segments are empty; the account segment is the fifth from the end.
        String[] segments = extender.webContentUrl(Destination.HOME, null, 320).split("/", -1);
        return segments[segments.length - 5];
    }

    @Test
    public void payingAccountSendsAnEmptySegmentOthersTheirUserId() {
        Service service = standIn.signIn("ann@example.com");
        service.userId = 42;
        assertEquals("42", accountSegment(service));

        // The user id 42 is still set on the same service, so only the trial subscription state
        // turns the segment empty.
        service.serviceInfo = new SubscriptionState();
        service.serviceInfo.trialActive = true;
        assertEquals("", accountSegment(service));
    }
}
