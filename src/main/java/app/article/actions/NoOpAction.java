/*
 * Shared stateless Action whose run does nothing, used by ArticlePresenter as an empty completion
 * handler.
 */
package app.article.actions;

import io.reactivex.functions.Action;

public final class NoOpAction implements Action {
    public static final NoOpAction INSTANCE = new NoOpAction();

    @Override
    public final void run() {
    }
}
