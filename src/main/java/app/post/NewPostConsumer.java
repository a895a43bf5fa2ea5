package app.post;

import app.article.ArticleEmptinessChecker;
import io.reactivex.functions.Consumer;

/** A new post (from the server, or an empty one) becomes the draft and is shown. */
public final class NewPostConsumer implements Consumer<ArticleEmptinessChecker> {
    public final CreatePostPresenterImpl presenter;

    public NewPostConsumer(CreatePostPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(ArticleEmptinessChecker post) {
        presenter.showPost(post);
    }
}
