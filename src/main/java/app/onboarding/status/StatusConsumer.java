package app.onboarding.status;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Passes each emitted status to completion.
 */
public final class StatusConsumer<T> implements io.reactivex.functions.Consumer {
    public final l completion;
    
    public StatusConsumer(l completion) {
        this.completion = completion;
    }

    @Override
    public void accept(Object value) {
        OnboardingStatus status = (OnboardingStatus) value;
        l callback = completion;
        i.d(status, "status");
        callback.r(status);
    }
}
