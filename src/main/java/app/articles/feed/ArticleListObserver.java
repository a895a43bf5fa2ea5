/*
 * LiveData observer that passes each emitted list straight to the ArticlesView's setArticles.
 */
package app.articles.feed;

import com.evsanor.pressreader.android.reading.seltanix.articlesview.ArticlesView;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ArticleListObserver<T> implements androidx.lifecycle.Observer {
    public final ArticlesView articlesView;

    public ArticleListObserver(ArticlesView articlesView) {
        this.articlesView = articlesView;
    }

    @Override
    public void onChanged(Object o) {
        List list = (List) o;
        ArticlesView articlesView2 = this.articlesView;
        // A null emission throws NullPointerException here, before setArticles runs. A value that
        // is not a list has already failed the cast above.
        Intrinsics.checkNotNullExpressionValue(list, "it");
        articlesView2.setArticles(list);
    }
}
