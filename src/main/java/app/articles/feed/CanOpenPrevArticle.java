package app.articles.feed;

import com.evsanor.pressreader.android.reading.seltanix.articlesview.ArticlesView;

import java.util.Objects;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * Function reference to ArticlesView.canOpenPrevArticle; the answer depends only on the position,
 * not on the view's state.
 */
public final class CanOpenPrevArticle extends FunctionReferenceImpl implements Function1<Integer, Boolean> {
    public CanOpenPrevArticle(ArticlesView articlesView) {
        super(1, articlesView, ArticlesView.class, "canOpenPrevArticle", "canOpenPrevArticle(I)Z", 0);
    }

    @Override
    public final Boolean invoke(Integer num) {
        int i = num.intValue();
        // Only the receiver is checked for null; the articles list itself is never consulted.
        Objects.requireNonNull((ArticlesView) this.receiver);
        // Any position above zero has an earlier article, so position 0 returns false and 1
        // returns true.
        return Boolean.valueOf(i > 0);
    }
}
