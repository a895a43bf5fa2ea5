/*
 * A two-argument callback taking a success flag and an Exception. For both kinds it does nothing
 * with either value and returns Unit.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class NoOpResultHandler extends Lambda<Unit> implements Function2<Boolean, Exception, Unit> {
    /**
     * There is one shared instance per kind; since invoke has no effect, these can be reused
     * instead of allocating new ones.
     */
    public static final NoOpResultHandler ALTERNATE = new NoOpResultHandler(1);
    public static final NoOpResultHandler NoOpResultHandler = new NoOpResultHandler(0);
    public final int kind;

    public NoOpResultHandler(int kind) {
        super(2);
        this.kind = kind;
    }

    @Override
    public final Unit invoke(Boolean obj, Exception obj2) {
        int i = this.kind;
        if (i == 0) {
            Boolean success = obj;
            Exception error = obj2;
        } else if (i == 1) {
            Boolean success = obj;
            Exception error = obj2;
        } else {
            throw null;
        }
        return Unit.INSTANCE;
    }
}
