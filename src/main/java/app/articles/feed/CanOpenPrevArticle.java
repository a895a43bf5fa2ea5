/*
 * Predicate that allows a previous article for any position above zero. For example, 1 gives true,
 * while 0 or any negative value gives false.
 */
package app.articles.feed;

import com.evsanor.pressreader.android.reading.seltanix.articlesview.ArticlesView;

import java.util.Objects;

import kotlin.jvm.functions.Function1;

public final class CanOpenPrevArticle implements Function1<Integer, Boolean> {
    public final ArticlesView receiver;

    public CanOpenPrevArticle(ArticlesView articlesView) {
        this.receiver = articlesView;
    }

    @Override
    public final Boolean invoke(Integer num) {
        int i = num.intValue();
        // Only the receiver's nullness is checked; its state plays no part in the answer.
        Objects.requireNonNull(this.receiver);
        return Boolean.valueOf(i > 0);
    }
}
