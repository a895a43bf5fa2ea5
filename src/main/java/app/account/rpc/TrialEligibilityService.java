/*
 * Fetches trial eligibility for a Service from the subscriptions/trial/eligibility endpoint,
 * mapping the reply with TrialEligibilityMapper; getTrialEligibility does this for the
 * ServiceManager's current service.
 */
package app.account.rpc;

import app.core.dialogs.ServiceManager;

import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse;
import com.evsanor.pressreader.android.core.Service;

import io.reactivex.Single;

public class TrialEligibilityService {
    public final ServiceManager appContext;

    public TrialEligibilityService(ServiceManager appContext) {
        this.appContext = appContext;
    }

    public Single<TrialEligibilityResponse> getTrialEligibility() {
        return requestTrialEligibility(appContext.getCurrentService());
    }

    public Single<TrialEligibilityResponse> requestTrialEligibility(Service service) {
        return new JsonRequest(service, "subscriptions/trial/eligibility")
                .get().map(new TrialEligibilityMapper(service)).onErrorReturnItem(new TrialEligibilityResponse());
    }
}
