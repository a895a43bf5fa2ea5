/*
 * RxJava success consumer that passes each emitted OnboardingStatus to a stored completion
 * function; OnboardingManager.fetchStatus uses it to deliver its result.
 */
package app.onboarding.status;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class StatusConsumer<T> implements io.reactivex.functions.Consumer {
    public final Function1 completion;
    
    public StatusConsumer(Function1 completion) {
        this.completion = completion;
    }

    @Override
    public void accept(Object value) {
        OnboardingStatus status = (OnboardingStatus) value;
        Function1 callback = completion;
        // A null status throws here instead of reaching the callback.
        Intrinsics.checkNotNullExpressionValue(status, "status");
        callback.invoke(status);
    }
}
