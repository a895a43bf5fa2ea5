package app.feed;

import io.reactivex.functions.Function;

/**
 * Shared stateless instance.
 */
public final class ErrorToEmptyMapper<T, R> implements Function {
    public static final ErrorToEmptyMapper INSTANCE = new ErrorToEmptyMapper<>();

    // Recovers from any error with an empty list
    @Override
    public Object apply(Object error) {
        return kotlin.collections.CollectionsKt.emptyList();
    }
}
