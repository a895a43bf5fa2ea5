/*
 * Maps any input to Kotlin's shared EmptyList singleton, and is itself shared through INSTANCE.
 */
package app.catalog.sync.bundles;

import kotlin.collections.EmptyList;

public final class ErrorToEmptyList<T, R> implements io.reactivex.functions.Function {

    public static final ErrorToEmptyList INSTANCE;

    @Override
    public Object apply(Object error) {

        return EmptyList.INSTANCE;

    }

    static {

        ErrorToEmptyList instance = new ErrorToEmptyList();

        INSTANCE = instance;

    }

}
