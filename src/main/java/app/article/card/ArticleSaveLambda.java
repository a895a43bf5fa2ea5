/*
 * A zero-argument Kotlin function object that, when invoked, calls ArticleCardHolder.openArticle
 * with the captured holder, article and listener, the same call ArticleActionLambda makes, and
 * then returns Unit.
 */
package app.article.card;

import app.seltanix.handlers.FlowBlockListener;
import app.issue.parse.Article;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ArticleSaveLambda extends Lambda<Unit> implements Function0<Unit> {
    public final ArticleCardHolder host;
    public final Article article;
    public final FlowBlockListener listener;

    @Override
    public Unit invoke() {
        ArticleCardHolder.openArticle(host, article, listener);
        return Unit.INSTANCE;
    }

    public ArticleSaveLambda(ArticleCardHolder host, Article article, FlowBlockListener listener) {
        // The arity of 0 passed to Lambda matches Function0, whose invoke takes no arguments.
        super(0);
        this.host = host;
        this.article = article;
        this.listener = listener;
    }
}
