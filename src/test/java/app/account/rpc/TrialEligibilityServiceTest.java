package app.account.rpc;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse;
import com.evsanor.pressreader.android.core.Service;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.ads.slot.EmptyAdSlot;
import app.di.FrameworkHolder;
import app.di.ServiceLocator;
import app.features.NewsApi;
import app.standin.ServiceStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TrialEligibilityServiceTest {

    @Test
    public void theAnswerIsKeptOnTheServiceAndAFailureGivesTheDefault() throws Exception {
        // The locator's serviceManager is the one handed to TrialEligibilityService below.
        ServiceLocator locator = ServiceLocator.create(RuntimeEnvironment.getApplication(), new FrameworkHolder(new EmptyAdSlot()));
        NewsApi.initialize(RuntimeEnvironment.getApplication());
        // A static flag, so it is shared by every helper in the process; it is set before any
        // request is made.
        HttpRequestHelper.isInstantApp = false;
        // The server's address is read back through getBaseUrl instead of being fixed.
        ServiceStandIn server = ServiceStandIn.start(0);
        try {
            Service service = new Service();
            service.setName("stand-in");
            service.serverUrl = server.getBaseUrl();
            HttpRequestHelper registration = new HttpRequestHelper("register-device", false, true);
            registration.extraXml = "<user-name>reader</user-name>";
            registration.executeRequest(service, null, 30000);
            // The activation-number child of the registration response is set on the service
            // before eligibility is requested.
            service.activationNumber = registration.response.getChild("activation-number").text;
            TrialEligibilityService trials = new TrialEligibilityService(locator.serviceManager);

            TrialEligibilityResponse answer = trials.requestTrialEligibility(service).blockingGet();
            assertFalse(answer.eligible);
            assertSame(answer, service.trialEligibilityResponse);

            // Port 1 on the loopback address makes the request fail. Because blockingGet would
            // throw on an error, getting a new response with a null promoCode shows the failure
            // became a default answer.
            service.serverUrl = "http://127.0.0.1:1/";
            TrialEligibilityResponse fallback = trials.requestTrialEligibility(service).blockingGet();
            assertNotSame(answer, fallback);
            assertNull(fallback.promoCode);
        } finally {
            server.stop();
        }
    }
}
