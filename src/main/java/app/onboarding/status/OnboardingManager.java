package app.onboarding.status;

import app.core.events.ServiceChangedEvent;
import app.account.rpc.JsonRequest;
import app.deviceid.UserSettings;
import app.di.ServiceLocator;
import app.util.events.EventBus;

import com.evsanor.pressreader.android.core.Service;

import io.reactivex.Single;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Singleton that holds onboarding status locally, syncs it with the server and refetches on
 * service changes.
 */
public final class OnboardingManager {
    public static final OnboardingManager placeholder = null;
    public static OnboardingManager instance = new OnboardingManager();

    public final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    /**
     * Starts as a no-op, so a call before anyone sets it does nothing.
     */
    public l<? super Boolean, n> completionCallback;

    public OnboardingManager() {
        completionCallback = NoOpBooleanCallback.instance;
        // Service-change events are handled on the main thread.
        disposables.c(EventBus.observe(ServiceChangedEvent.class)
        .j(io.reactivex.android.schedulers.AndroidSchedulers.a())
        .l(new SettingsStatusConsumer<>(this)));
    }

    public final void fetchStatus(Service service, io.reactivex.disposables.CompositeDisposable disposable, l<? super OnboardingStatus, n> completion) {
        i.e(disposable, "disposable");
        i.e(completion, "completion");
        // The passed service only gates the request; the current service is queried.
        if (service != null) {
            Service target;

            target = ServiceLocator.instance.services().getCurrentService();
            if (target == null) {
                target = ServiceLocator.instance.services().getCurrentService();
            }

            JsonRequest request = new JsonRequest(target, "onboarding");
            request.accessToken = null;
            // After 3 retries a failure gives UNKNOWN, so completion gets a status.
            v statusRequest = request.get().q(JsonStatusMapper.instance).u(3L).t(OnboardingStatus.UNKNOWN);
            i.d(statusRequest, "JsonRequestHelper(reques\u2026OnboardingStatus.UNKNOWN)");
            disposable.c( statusRequest
                    .r(io.reactivex.android.schedulers.AndroidSchedulers.a())
                    .y(new StatusConsumer<>(completion), n1.b.e0.b.a.e) );
        } else {
            // No service gives UNKNOWN with no request.
            completion.r(OnboardingStatus.UNKNOWN);
        }

    }

    /**
     * Uploads COMPLETED or CANCELLED_OR_ABORTED from local settings; UNKNOWN is never sent.
     */
    public final void syncStatus(boolean cancelled) {
        UserSettings userSettings = ServiceLocator.instance.userSettings();
        OnboardingStatus newStatus;
        if (userSettings.isOnboardingPassed() )  {
            newStatus = OnboardingStatus.COMPLETED;
        } else if (cancelled) {
            newStatus = OnboardingStatus.CANCELLED_OR_ABORTED;
        } else {
            newStatus = OnboardingStatus.UNKNOWN;
        }
        if (newStatus != OnboardingStatus.UNKNOWN) {
            // Mask 2 targets the current service; w() starts the upload.
            disposables.c(OnboardingStatusRequest.postStatusDefault(new OnboardingStatusRequest(), newStatus, null, 2).w());
        }

        // Completion is reported only for a cancel; a plain completion is not reported from here.
        if (cancelled) {
            completionCallback.r(cancelled);
        }
    }

    public final void saveStatus(final OnboardingStatus status) {
        i.e(status, "status");
        if (status == OnboardingStatus.COMPLETED) {
            ServiceLocator.instance.userSettings().markOnboardingPassed();
        } else {
            UserSettings us1 = ServiceLocator.instance.userSettings();
            us1.clearSettings();
            us1.preferences.edit().putBoolean("is_onboarding_passed", false).apply();
            us1.flushSettings();
        }
        // Callback gets true only for CANCELLED_OR_ABORTED.
        completionCallback.r(status == OnboardingStatus.CANCELLED_OR_ABORTED ? true: false);
    }
}
