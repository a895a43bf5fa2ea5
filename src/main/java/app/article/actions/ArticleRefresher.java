/*
 * Rx consumer that reapplies the article view's fonts whenever a text-style change event arrives;
 * only the event's type is checked by the cast, and its contents are never read.
 */
package app.article.actions;

import com.evsanor.pressreader.android.reading.seltanix.ArticleDetailsView;

import app.opinion.ui.TextStyles;

public final class ArticleRefresher implements io.reactivex.functions.Consumer {
    public final ArticleDetailsView articleView;

    public ArticleRefresher(ArticleDetailsView articleDetailsView) {
        this.articleView = articleDetailsView;
    }

    @Override
    public final void accept(Object o) {
        ArticleDetailsView articleView = this.articleView;
        TextStyles.StylesChangedEvent placeholder = (TextStyles.StylesChangedEvent) o;
        articleView.applyFonts();
    }
}
