/*
 * Kotlin no-argument function that, when invoked, opens the article's source URL through the flow
 * listener. It returns Unit so it can be passed wherever a Function0 callback is expected.
 */
package app.article.card;

import app.article.actions.users.listeners.UserAction;
import app.issue.parse.Article;
import app.issue.parse.ArticleOrigin;
import app.seltanix.handlers.FlowBlockListener;

public final class ArticleSourceAction extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final FlowBlockListener flowBlockListener;
    public final Article article;

    public ArticleSourceAction(FlowBlockListener flowBlockListener, Article article) {
        // Arity 0 matches Function0: invoke takes no arguments.
        super(0);
        this.flowBlockListener = flowBlockListener;
        this.article = article;
    }

    @Override
    public kotlin.Unit invoke() {
        UserAction userAction = this.flowBlockListener;
        ArticleOrigin articleOrigin = this.article.source;
        // If the article has no source, this throws a Kotlin null-check exception naming
        // "article.source" before any URL is opened.
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(articleOrigin, "article.source");
        userAction.openUrl(articleOrigin.getUrl());
        return kotlin.Unit.INSTANCE;
    }
}
