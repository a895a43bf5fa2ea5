/*
 * Abstract type declaring a getter for an ArticleDetailsView and a method that shows details
 * anchored at a view.
 */
package app.articles.feed;

import android.view.View;

import com.evsanor.pressreader.android.reading.seltanix.ArticleDetailsView;

public abstract class ArticleDetailsProvider {
    public abstract ArticleDetailsView getDetailsView();

    public abstract void showDetailsAt(View view, int i);
}
