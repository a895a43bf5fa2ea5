/*
 * flatMap step that turns a TrialEligibilityResponse into a Single of the subscription list. The
 * promo code is passed only when the response is eligible and is null otherwise, and
 * SubscriptionsFetchTask runs on the io scheduler. For example, eligible false with a code present
 * still fetches, but without a promocode.
 */
package app.registration2;

import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse;
import com.evsanor.pressreader.android.core.Service;

import java.util.concurrent.Callable;

public final class TrialEligibilityMapper implements io.reactivex.functions.Function {
	public final Service service;


	@Override
	public final Object apply (Object value) {
		Service service = this.service;
		TrialEligibilityResponse response = (TrialEligibilityResponse) value;
		String promoCode = response.eligible ? response.promoCode : null;
		Callable task = new SubscriptionsFetchTask(service, promoCode);
		Object subscriptions = io.reactivex.Single.fromCallable(task).subscribeOn(io.reactivex.schedulers.Schedulers.io());
		return subscriptions;
	}
	public TrialEligibilityMapper(Service service) {
		this.service = service;
	}
}
