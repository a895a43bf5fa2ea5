package app.fensator;

import android.util.SparseArray;

import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.registration.Subscription;

import java.util.List;
import java.util.Objects;

import app.features.NewsApi;
import app.registration2.RegistrationField;
import app.registration2.SubscriptionsFetchTask;
import app.trial.data.EligibilityResult;

/**
 * Expands one eligibility response into the four values the handler needs, fetched together.
 */
public final class TrialEligibilityMapper implements n1.b.d0.h {
    public final Service service;

    public TrialEligibilityMapper(Service service) {
        this.service = service;
    }

    @Override
    public final Object apply(Object value) {
        TrialEligibilityResponse eligibility = (TrialEligibilityResponse) value;
        n1.b.v<SparseArray<RegistrationField>> fields = NewsApi.getRegistrationFields(service);

        // A null response fails the stream here rather than later in the handler.
        Objects.requireNonNull(eligibility, "item is null");
        n1.b.v<TrialEligibilityResponse> eligibilityStream = new n1.b.e0.e.f.o<>(eligibility);

        // The subscription list depends on the response's promo code, so it is fetched per
        // response.
        n1.b.v<List<Subscription>> subscriptions =
                new n1.b.e0.e.f.m<>(new SubscriptionsFetchTask(service, eligibility.promoCode))
                        .A(n1.b.i0.a.c);

        n1.b.v<Boolean> isUnlimited = NewsApi.checkUnlimited(service);

        // combines the four results into a single EligibilityResult
        n1.b.d0.g zipper = (n1.b.d0.g<SparseArray, TrialEligibilityResponse, List, Boolean, EligibilityResult>)
                (sparseArray, tes, subs, unlimited) -> new EligibilityResult(sparseArray, tes, subs, unlimited);

        // Emits only once all four sources succeed; any single failure fails the whole result.
        return n1.b.v.E(new n1.b.e0.b.a.c<>(zipper),
                fields, eligibilityStream, subscriptions, isUnlimited);
    }
}
