/*
 * Provider of the tools block of the host's articles view. The field is read on each invoke, so
 * callers get the current block, or null while no articles view exists.
 */
package app.fragments.webviewer;

import com.evsanor.pressreader.android.reading.seltanix.articlesview.ArticlesView;
import com.evsanor.pressreader.android.reading.seltanix.views.ArticleToolsBlock;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ArticleToolsGetter extends Lambda<ArticleToolsBlock> implements Function0<ArticleToolsBlock> {
    public final ArticleDetailsFragment host;

    public ArticleToolsGetter(ArticleDetailsFragment articleDetailsFragment) {
        // Arity 0 matches the no-argument Function0 contract.
        super(0);
        this.host = articleDetailsFragment;
    }

    @Override
    public ArticleToolsBlock invoke() {
        ArticlesView articlesView = this.host.articlesView;
        return articlesView != null ? articlesView.getArticleToolsBlock() : null;
    }
}
