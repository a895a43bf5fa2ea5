/*
 * Keeps the local onboarding-passed flag and the server's onboarding status in step. The
 * constructor subscribes to service-change events, which lead through SettingsStatusConsumer to
 * fetchStatus and then, via ResetStatusCallback, to saveStatus. syncStatus pushes the local state
 * to the server instead. completionCallback is told, from saveStatus or syncStatus, whether
 * onboarding ended as cancelled.
 */
package app.onboarding.status;

import app.core.events.ServiceChangedEvent;
import app.account.rpc.JsonRequest;
import app.deviceid.UserSettings;
import app.di.ServiceLocator;
import app.events.EventBus;

import com.evsanor.pressreader.android.core.Service;

import io.reactivex.Single;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class OnboardingManager {
    public static final OnboardingManager placeholder = null;
    /**
     * Shared instance read by ResetStatusCallback and StatusRequestMapper; creating it registers
     * the event subscription.
     */
    public static OnboardingManager instance = new OnboardingManager();

    /**
     * Holds the event subscription and the fire-and-forget status posts from syncStatus.
     */
    public final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    /**
     * Receives true when the outcome counts as cancelled; it stays a no-op until replaced.
     */
    public Function1<? super Boolean, Unit> completionCallback;

    public OnboardingManager() {
        completionCallback = NoOpBooleanCallback.instance;
        disposables.add(EventBus.listen(ServiceChangedEvent.class)
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new SettingsStatusConsumer<>(this)));
    }

    public final void fetchStatus(Service service, io.reactivex.disposables.CompositeDisposable disposable, Function1<? super OnboardingStatus, Unit> completion) {
        Intrinsics.checkNotNullParameter(disposable, "disposable");
        Intrinsics.checkNotNullParameter(completion, "completion");
        // A request is made only when a service is passed; the passed service is queried.
        if (service != null) {
            Service target;

            target = service;
            if (target == null) {
                target = ServiceLocator.getInstance().getServiceManager().getCurrentService();
            }

            JsonRequest request = new JsonRequest(target, "onboarding");
            request.accessToken = null;
            // The GET carries no access token; retry(3) allows up to four attempts, and a
            // remaining error, including an unparsable status, becomes UNKNOWN, so completion gets
            // UNKNOWN rather than an error.
            Single<OnboardingStatus> statusRequest = request.get().map(JsonStatusMapper.instance).retry(3L).onErrorReturnItem(OnboardingStatus.UNKNOWN);
            Intrinsics.checkNotNullExpressionValue(statusRequest, "JsonRequestHelper(reques\u2026OnboardingStatus.UNKNOWN)");
            // The subscription goes into the caller's disposable, so disposing it drops a pending
            // result.
            disposable.add( statusRequest
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new StatusConsumer<>(completion), io.reactivex.internal.functions.Functions.ON_ERROR_MISSING) );
        } else {
            // With no service, completion runs at once on the caller's thread.
            completion.invoke(OnboardingStatus.UNKNOWN);
        }

    }

    public final void syncStatus(boolean cancelled) {
        UserSettings userSettings = ServiceLocator.getInstance().getUserSettings();
        OnboardingStatus newStatus;
        // A locally passed onboarding outranks cancellation: passed gives COMPLETED, otherwise
        // cancelled gives CANCELLED_OR_ABORTED, and neither gives UNKNOWN, which is not posted.
        if (userSettings.isOnboardingPassed() )  {
            newStatus = OnboardingStatus.COMPLETED;
        } else if (cancelled) {
            newStatus = OnboardingStatus.CANCELLED_OR_ABORTED;
        } else {
            newStatus = OnboardingStatus.UNKNOWN;
        }
        if (newStatus != OnboardingStatus.UNKNOWN) {
            // Mask 2 posts to the current service; both success and error are ignored.
            disposables.add(OnboardingStatusRequest.postStatusDefault(new OnboardingStatusRequest(), newStatus, null, 2).subscribe(io.reactivex.internal.functions.Functions.emptyConsumer(), io.reactivex.internal.functions.Functions.emptyConsumer()));
        }

        // In this method completionCallback hears only about cancellation; a non-cancelled sync
        // does not call it.
        if (cancelled) {
            completionCallback.invoke(cancelled);
        }
    }

    public final void saveStatus(final OnboardingStatus status) {
        Intrinsics.checkNotNullParameter(status, "status");
        if (status == OnboardingStatus.COMPLETED) {
            // Any status other than COMPLETED, including UNKNOWN, clears the passed flag.
            ServiceLocator.getInstance().getUserSettings().markOnboardingCompleted();
        } else {
            UserSettings us1 = ServiceLocator.getInstance().getUserSettings();
            us1.preferences.edit().putBoolean("onboarding_passed", false).apply();
        }
        // The callback gets true only for CANCELLED_OR_ABORTED.
        completionCallback.invoke(status == OnboardingStatus.CANCELLED_OR_ABORTED ? true: false);
    }
}
