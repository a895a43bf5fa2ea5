/*
 * Turns one eligibility response into a single EligibilityResult by zipping four lookups for the
 * same service: registration fields, the response itself, the subscription list fetched with its
 * promo code on the io scheduler, and the unlimited-access check. The result is emitted only when
 * all four succeed; if any one fails, the zipped Single fails and the error travels on to
 * EligibilityErrorHandler.
 */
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

public final class TrialEligibilityMapper implements io.reactivex.functions.Function {
    public final Service service;

    public TrialEligibilityMapper(Service service) {
        this.service = service;
    }

    @Override
    public final Object apply(Object value) {
        TrialEligibilityResponse eligibility = (TrialEligibilityResponse) value;
        io.reactivex.Single<SparseArray<RegistrationField>> fields = NewsApi.getRegistrationFields(service);

        // A null item throws NullPointerException here; thrown inside flatMap, it becomes an error
        // of the stream rather than a crash.
        Objects.requireNonNull(eligibility, "item is null");
        io.reactivex.Single<TrialEligibilityResponse> eligibilityStream = io.reactivex.Single.just(eligibility);

        io.reactivex.Single<List<Subscription>> subscriptions =
                io.reactivex.Single.fromCallable(new SubscriptionsFetchTask(service, eligibility.promoCode))
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io());

        io.reactivex.Single<Boolean> isUnlimited = NewsApi.checkUnlimited(service);

        // combines the four results into a single EligibilityResult
        io.reactivex.functions.Function4 zipper = (io.reactivex.functions.Function4<SparseArray, TrialEligibilityResponse, List, Boolean, EligibilityResult>)
                (sparseArray, tes, subs, unlimited) -> new EligibilityResult(sparseArray, tes, subs, unlimited);

        return io.reactivex.Single.zip(
                fields, eligibilityStream, subscriptions, isUnlimited, zipper);
    }
}
