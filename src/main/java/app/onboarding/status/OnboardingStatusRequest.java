/*
 * Builds the PUT that stores an onboarding status on the server as a JSON body {"status": value},
 * where value is the status's integer value. The request goes to a given service, or to the
 * current service when none is given, and the returned Single retries on error.
 */
package app.onboarding.status;

import kotlin.jvm.internal.Intrinsics;

import app.account.rpc.JsonRequest;
import app.di.ServiceLocator;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;

import io.reactivex.Single;

public final class OnboardingStatusRequest {

    /**
     * Bit 2 of mask resolves the current service here; otherwise null is passed on and postStatus
     * resolves the current service itself.
     */
    public static Single<JsonElement> postStatusDefault(OnboardingStatusRequest request, OnboardingStatus status, Service service, int mask) {
        Service target;
        if ((mask & 2) != 0) {
            ServiceLocator serviceLocator = ServiceLocator.getInstance();
            Intrinsics.checkNotNullExpressionValue(serviceLocator, "ServiceLocator.getInstance()");
            target = serviceLocator.getServiceManager().getCurrentService();
        } else {
            target = null;
        }

        return request.postStatus(status, target);
    }
    
    /** The status of the current service. */
    public final Single<JsonElement> postStatus(OnboardingStatus status) {
        return postStatus(status, null);
    }

    public final Single<JsonElement> postStatus(OnboardingStatus status, Service service) {
        Intrinsics.checkNotNullParameter(status, "status");
        
        Service target = service;

        // A null service targets whichever service is current at call time.
        if (service == null) {
            ServiceLocator serviceLocator = ServiceLocator.getInstance();
            Intrinsics.checkNotNullExpressionValue(serviceLocator, "ServiceLocator.getInstance()");
            target = serviceLocator.getServiceManager().getCurrentService();
        }

        JsonObject body = new JsonObject();
        body.addProperty("status", Integer.valueOf(status.getValue()));
        JsonRequest request = new JsonRequest(target, "onboarding");
        request.setBody(body);

        // retry(3) resubscribes on error, allowing up to four attempts before the error reaches
        // the subscriber.
        Single<JsonElement> repeat = request.put().retry(3L);

        Intrinsics.checkNotNullExpressionValue(repeat, "JsonRequestHelper(reques\u2026t()\n            .retry(3)");
        return repeat;
    }
}
