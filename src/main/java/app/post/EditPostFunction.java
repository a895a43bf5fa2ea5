package app.post;

import app.article.ArticleEmptinessChecker;
import io.reactivex.functions.Function;

/** A post that cannot be loaded for editing opens as an empty one. */
public final class EditPostFunction implements Function<Throwable, ArticleEmptinessChecker> {
    public static final EditPostFunction INSTANCE = new EditPostFunction();

    @Override
    public ArticleEmptinessChecker apply(Throwable error) {
        return new ArticleEmptinessChecker();
    }
}
