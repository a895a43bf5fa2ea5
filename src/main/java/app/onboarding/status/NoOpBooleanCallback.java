package app.onboarding.status;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Default completion callback; a null value throws when unboxed.
 */
public final class NoOpBooleanCallback extends k_2 implements l<Boolean, n> {
    public final static NoOpBooleanCallback instance = new NoOpBooleanCallback();

    public NoOpBooleanCallback() {
        super(1);
    }

    @Override
    public n r(Boolean value) {
        value.booleanValue();
        return n.a;
    }
}
