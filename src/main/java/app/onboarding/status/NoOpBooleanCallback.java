package app.onboarding.status;

import a1.n;
import a1.u.b.l;
import a1.u.c.k_2;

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
