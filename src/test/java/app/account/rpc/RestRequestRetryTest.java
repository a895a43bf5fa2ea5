package app.account.rpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.JsonElement;

import io.reactivex.Single;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.onboarding.status.OnboardingStatus;
import app.onboarding.status.OnboardingStatusRequest;
import app.standin.LaunchedApp;

/**
 * A JSON request that the app retries (retry(n) subscribes to the same request again) is sent again as it was sent
 * the first time: with the account's token, its method and body; an earlier try's error is not the retry's.
 */
@RunWith(RobolectricTestRunner.class)
public class RestRequestRetryTest {
    @Rule public LaunchedApp app = new LaunchedApp();

    @Test
    public void aRequestSentAgainCarriesItsTokenAndBody() throws Exception {
        app.startSignedIn("ann@example.com");
        Single<JsonElement> status = new OnboardingStatusRequest().postStatus(OnboardingStatus.COMPLETED, app.service);
        assertEquals(1, status.blockingGet().getAsJsonObject().get("status").getAsInt());
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        try {
            status.blockingGet();
            fail("sent with no network");
        } catch (RuntimeException offline) {
            // no network: the tries fail
        }
        shadowOf(connectivity).setActiveNetworkInfo(network);

        JsonElement answer = status.blockingGet();

        assertEquals(1, answer.getAsJsonObject().get("status").getAsInt());
    }
}
