/*
 * LiveData observer that, for each emitted service, stores it on the ArticlesView, marks the view
 * locked and drops its current article view, then calls applyService.
 */
package app.articles.feed;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.seltanix.articlesview.ArticlesView;

import kotlin.jvm.internal.Intrinsics;

public final class ServiceObserver<T> implements androidx.lifecycle.Observer {
    public final ArticlesView articlesView;

    public ServiceObserver(ArticlesView articlesView) {
        this.articlesView = articlesView;
    }

    @Override
    public void onChanged(Object o) {
        Service service = (Service) o;
        this.articlesView.setService(service);
        ArticlesView articlesView2 = this.articlesView;
        articlesView2.locked = true;
        articlesView2.currentArticleView = null;
        // This null check comes after setService and the state changes, so a null emission has
        // already reached the view before it throws.
        Intrinsics.checkNotNullExpressionValue(service, "it");
        ArticlesView.applyService(articlesView2, service);
    }
}
