package app.post;

import app.article.ArticleEmptinessChecker;
import io.reactivex.functions.Function;

/** When no post can be loaded, the editor starts from an empty one. */
public final class NewPostFunction implements Function<Throwable, ArticleEmptinessChecker> {
    public static final NewPostFunction INSTANCE = new NewPostFunction();

    @Override
    public ArticleEmptinessChecker apply(Throwable error) {
        return new ArticleEmptinessChecker();
    }
}
