/*
 * Singleton Function1 of arity 1 that takes an ArticleCardHolder, does nothing and returns Unit;
 * it is the default bindCallback, so bind can always invoke the callback.
 */
package app.article.card;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class NoOpCardListener extends Lambda<Unit> implements Function1<ArticleCardHolder, Unit> {

    public static final NoOpCardListener INSTANCE = new NoOpCardListener();

    @Override
    public Unit invoke(ArticleCardHolder it) {
        return Unit.INSTANCE;
    }

    public NoOpCardListener() {
        super(1);
    }
}
