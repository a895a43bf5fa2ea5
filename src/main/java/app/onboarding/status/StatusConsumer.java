package app.onboarding.status;

import a1.u.b.l;
import a1.u.c.i;

/**
 * Passes each emitted status to completion.
 */
public final class StatusConsumer<T> implements n1.b.d0.e {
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
