package app.articles.feed;

import com.evsanor.pressreader.android.reading.seltanix.articlesview.ArticlesView;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * Function reference to ArticlesView.canOpenNextArticle; any position the view accepts as valid
 * counts as openable, so the last position also passes.
 */
public final class CanOpenNextArticle extends FunctionReferenceImpl implements Function1<Integer, Boolean> {
    public CanOpenNextArticle(ArticlesView articlesView) {
        super(1, articlesView, ArticlesView.class, "canOpenNextArticle", "canOpenNextArticle(I)Z", 0);
    }

    @Override
    public final Boolean invoke(Integer num) {
        // Unboxes the position, so a null Integer throws here.
        return Boolean.valueOf(((ArticlesView) this.receiver).isValidPosition(num.intValue()));
    }
}
