package app.onboarding.status;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Stores a fetched status locally through the singleton manager.
 */
public final class ResetStatusCallback extends k_2 implements l<OnboardingStatus, n> {
    public static final ResetStatusCallback INSTANCE = new ResetStatusCallback();

    @Override
    public n r(OnboardingStatus it) {
        i.e(it, "it");
        OnboardingManager placeholder = OnboardingManager.placeholder;
        OnboardingManager manager = OnboardingManager.instance;
        // Fails if the singleton is null.
        i.c(manager);
        manager.saveStatus(it);
        return n.a;
    }

    public ResetStatusCallback() {
        super(1);
    }
}
