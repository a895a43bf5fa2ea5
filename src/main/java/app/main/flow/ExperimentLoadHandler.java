/*
 * Rx consumer that, for each onboarding status item, resets the stored splash and
 * onboarding-experiment flags, turns onboarding back on and posts the status through
 * OnboardingStatusRequest. On success, ConfigSuccessHandler raises ShowWelcome.
 */
package app.main.flow;

import app.deviceid.UserSettings;
import app.di.ServiceLocator;
import app.onboarding.status.OnboardingStatus;
import app.onboarding.status.OnboardingStatusRequest;

import kotlin.jvm.internal.Intrinsics;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;

public final class ExperimentLoadHandler<T> implements Consumer<T> {

    public final StartViewModel owner;

    public ExperimentLoadHandler(StartViewModel owner) {
        this.owner = owner;
    }

    @Override
    public void accept(T t) {
        app.settings.OnboardingStatus event = (app.settings.OnboardingStatus) t;
        OnboardingStatus status = OnboardingStatus.Companion.fromValue(event.status);

        ServiceLocator serviceLocator = ServiceLocator.getInstance();
        Intrinsics.checkNotNullExpressionValue(serviceLocator, "ServiceLocator.getInstance()");
        UserSettings userSettings = serviceLocator.getUserSettings();
        // Settings are reset only when the locator returns them; the post below runs either way.
        if (userSettings != null) {
            userSettings.preferences.edit().putBoolean("show_onboarding_experiment_state", false).apply();
            userSettings.preferences.edit().putBoolean("is_splash_passed", false).apply();
            userSettings.setOnboardingEnabled(true);
        }

        OnboardingStatusRequest statusRequest = new OnboardingStatusRequest();
        // The result is observed on the main thread, so the setValue in ConfigSuccessHandler runs
        // there. Errors go to RxJava's missing-error handler.
        OnboardingStatusRequest.postStatusDefault(statusRequest, status, null, 2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ConfigSuccessHandler<>(this), Functions.ON_ERROR_MISSING);
    }
}
