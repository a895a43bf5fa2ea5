/*
 * Default completion callback for OnboardingManager: a shared one-argument function that takes the
 * cancelled flag and returns Unit without acting on it.
 */
package app.onboarding.status;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class NoOpBooleanCallback extends Lambda<Unit> implements Function1<Boolean, Unit> {
    public final static NoOpBooleanCallback instance = new NoOpBooleanCallback();

    public NoOpBooleanCallback() {
        super(1);
    }

    @Override
    public Unit invoke(Boolean value) {
        value.booleanValue();
        return Unit.INSTANCE;
    }
}
