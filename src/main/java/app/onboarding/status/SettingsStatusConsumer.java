/*
 * Reacts to service-change events for OnboardingManager: when the event carries an active service
 * with details and sync is enabled in user settings, it fetches that service's onboarding status
 * and saves it locally through ResetStatusCallback.
 */
package app.onboarding.status;

import kotlin.jvm.internal.Intrinsics;

import app.core.events.ServiceChangedEvent;
import app.deviceid.UserSettings;
import app.di.ServiceLocator;

import com.evsanor.pressreader.android.core.Service;

public final class SettingsStatusConsumer<T> implements io.reactivex.functions.Consumer {
    public final OnboardingManager manager;

    public SettingsStatusConsumer(OnboardingManager manager) {
        this.manager = manager;
    }

    @Override
    public void accept(Object event) {
        // The manager subscribes to ServiceChangedEvent alone, so this cast matches what the bus
        // delivers here.
        ServiceChangedEvent onServiceChanged = (ServiceChangedEvent) event;
        Service service = onServiceChanged != null ? onServiceChanged.service : null;
        if (service != null && service.isActive()
                && onServiceChanged.details != null) {

            UserSettings userSettings = ServiceLocator.getInstance().getUserSettings();
            Intrinsics.checkNotNullExpressionValue(userSettings, "ServiceLocator.getInstance().userSettings");
            if (userSettings.isSyncEnabled()) {
                // The request is owned by the manager's own disposables, so it lives as long as
                // the manager's subscriptions.
                manager.fetchStatus(service, manager.disposables, ResetStatusCallback.INSTANCE);
            }
        }

    }
}
