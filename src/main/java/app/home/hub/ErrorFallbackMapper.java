package app.home.hub;

import app.core.dialogs.Optional;

/**
 * Turns any error into an empty Optional so the merge still proceeds.
 */
public final class ErrorFallbackMapper<T, R> implements io.reactivex.functions.Function<T, R> {
    public static final ErrorFallbackMapper INSTANCE = new ErrorFallbackMapper<>();

    @Override
    public final Object apply(Object obj) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter((Throwable) obj, "it");
        return Optional.EMPTY;
    }
}
