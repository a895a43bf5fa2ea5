/*
 * LiveData observer that hides the next and previous article menu items of its ArticlesView on
 * every emission, whatever value it carries.
 */
package app.articles.feed;

import com.evsanor.pressreader.android.reading.seltanix.articlesview.ArticlesView;

public final class AdsHideObserver<T> implements androidx.lifecycle.Observer {
    public final ArticlesView articlesView;

    public AdsHideObserver(ArticlesView articlesView2) {
        this.articlesView = articlesView2;
    }

    @Override
    public void onChanged(Object o) {
        this.articlesView.nextItem.setVisible(false);
        this.articlesView.prevItem.setVisible(false);
    }
}
