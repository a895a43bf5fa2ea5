/*
 * Error fallback for an RxJava chain: any Throwable is replaced by Optional.EMPTY, so a failed
 * load continues as an empty result instead of an error.
 */
package app.home.hub;

import app.core.dialogs.Optional;

public final class ErrorFallbackMapper<T, R> implements io.reactivex.functions.Function<Throwable, Optional> {
    public static final ErrorFallbackMapper INSTANCE = new ErrorFallbackMapper<>();

    @Override
    public final Optional apply(Throwable obj) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(obj, "it");
        return Optional.EMPTY;
    }
}
