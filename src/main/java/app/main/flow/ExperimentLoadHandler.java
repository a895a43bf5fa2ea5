package app.main.flow;

import app.deviceid.UserSettings;
import app.di.ServiceLocator;
import app.onboarding.status.OnboardingStatus;
import app.onboarding.status.OnboardingStatusRequest;
import app.settings.SettingsEvent;

import a1.u.c.Intrinsics;
import n1.b.b0.a.AndroidSchedulers;
import n1.b.d0.Consumer;
import n1.b.e0.b.Functions;

public final class ExperimentLoadHandler<T> implements Consumer<T> {

    public final StartViewModel owner;

    public ExperimentLoadHandler(StartViewModel owner) {
        this.owner = owner;
    }

    /**
     * Resets the splash and experiment flags and turns onboarding back on before posting the
     * status. Errors from the post go to the default error handler.
     */
    @Override
    public void accept(T t) {
        SettingsEvent event = (SettingsEvent) t;
        OnboardingStatus status = OnboardingStatus.Companion.from(event.status);

        ServiceLocator serviceLocator = ServiceLocator.AppContext;
        Intrinsics.d(serviceLocator, "ServiceLocator.getInstance()");
        UserSettings userSettings = serviceLocator.getUserSettings();
        // When user settings are null the local reset is skipped, but the status is still posted.
        if (userSettings != null) {
            k.b.c.a.a.W(userSettings.preferences, "show_onboarding_experiment_state", false);
            userSettings.preferences.edit().putBoolean("is_splash_passed", false).apply();
            userSettings.setOnboardingEnabled(true);
        }

        OnboardingStatusRequest statusRequest = new OnboardingStatusRequest();
        OnboardingStatusRequest.postStatus$default(statusRequest, status, null, 2)
                .r(AndroidSchedulers.a())
                .y(new ConfigSuccessHandler<>(this), Functions.e);
    }
}
