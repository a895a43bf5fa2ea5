package app.feed;

import n1.b.d0.h;

/**
 * Shared stateless instance.
 */
public final class ErrorToEmptyMapper<T, R> implements h {
    public static final ErrorToEmptyMapper INSTANCE = new ErrorToEmptyMapper<>();

    // Recovers from any error with an empty list
    @Override
    public Object apply(Object error) {
        return a1.p.p.f;
    }
}
