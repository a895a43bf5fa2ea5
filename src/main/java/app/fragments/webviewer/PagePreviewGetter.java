/*
 * Provider of the animated page preview of the host's articles view. The field is read on each
 * invoke, so callers get the current preview, or null while no articles view exists.
 */
package app.fragments.webviewer;

import com.evsanor.pressreader.android.reading.seltanix.articlesview.ArticlesView;
import com.evsanor.pressreader.android.reading.seltanix.views.AnimatedPagePreview;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class PagePreviewGetter extends Lambda<AnimatedPagePreview> implements Function0<AnimatedPagePreview> {
    public final ArticleDetailsFragment host;

    public PagePreviewGetter(ArticleDetailsFragment articleDetailsFragment) {
        super(0);
        this.host = articleDetailsFragment;
    }

    @Override
    public AnimatedPagePreview invoke() {
        ArticlesView articlesView = this.host.articlesView;
        return articlesView != null ? articlesView.getAnimatedPagePreview() : null;
    }
}
