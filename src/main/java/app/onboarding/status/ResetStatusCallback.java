/*
 * Shared completion that takes a status fetched from the server and stores it through
 * OnboardingManager.saveStatus, replacing the local onboarding flag and notifying the manager's
 * completion callback.
 */
package app.onboarding.status;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ResetStatusCallback extends Lambda<Unit> implements Function1<OnboardingStatus, Unit> {
    public static final ResetStatusCallback INSTANCE = new ResetStatusCallback();

    @Override
    public Unit invoke(OnboardingStatus it) {
        Intrinsics.checkNotNullParameter(it, "it");
        OnboardingManager placeholder = OnboardingManager.placeholder;
        OnboardingManager manager = OnboardingManager.instance;
        // Throws if the shared manager instance is null.
        Intrinsics.checkNotNull(manager);
        manager.saveStatus(it);
        return Unit.INSTANCE;
    }

    public ResetStatusCallback() {
        super(1);
    }
}
