/*
 * Predicate that answers whether the next article can be opened at a given position by asking the
 * ArticlesView whether that position is valid.
 */
package app.articles.feed;

import com.evsanor.pressreader.android.reading.seltanix.articlesview.ArticlesView;

import kotlin.jvm.functions.Function1;

public final class CanOpenNextArticle implements Function1<Integer, Boolean> {
    public final ArticlesView receiver;

    public CanOpenNextArticle(ArticlesView articlesView) {
        this.receiver = articlesView;
    }

    @Override
    public final Boolean invoke(Integer num) {
        return Boolean.valueOf(this.receiver.isValidPosition(num.intValue()));
    }
}
