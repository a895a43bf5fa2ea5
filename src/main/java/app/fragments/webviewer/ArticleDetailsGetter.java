/*
 * Provider of the article view currently shown in the host's articles view. The field is read on
 * every invoke, so the presenter gets the live view rather than one captured at construction, and
 * null while no articles view exists.
 */
package app.fragments.webviewer;

import com.evsanor.pressreader.android.reading.seltanix.ArticleDetailsView;
import com.evsanor.pressreader.android.reading.seltanix.articlesview.ArticlesView;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ArticleDetailsGetter extends Lambda<ArticleDetailsView> implements Function0<ArticleDetailsView> {
    public final ArticleDetailsFragment host;

    public ArticleDetailsGetter(ArticleDetailsFragment articleDetailsFragment) {
        // Arity 0 matches the no-argument Function0 contract.
        super(0);
        this.host = articleDetailsFragment;
    }

    @Override
    public ArticleDetailsView invoke() {
        ArticlesView articlesView = this.host.articlesView;
        return articlesView != null ? articlesView.currentArticleView : null;
    }
}
