package app.home.hub;

import app.core.dialogs.Optional;

/**
 * Turns any error into an empty Optional so the merge still proceeds.
 */
public final class ErrorFallbackMapper<T, R> implements n1.b.d0.h {
    public static final ErrorFallbackMapper INSTANCE = new ErrorFallbackMapper<>();

    @Override
    public final Object apply(Object obj) {
        a1.u.c.i.e((Throwable) obj, "it");
        return Optional.EMPTY;
    }
}
