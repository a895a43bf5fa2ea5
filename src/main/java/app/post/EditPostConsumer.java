package app.post;

import app.article.ArticleEmptinessChecker;
import io.reactivex.functions.Consumer;

/** The post opened for editing becomes the draft and is shown. */
public final class EditPostConsumer implements Consumer<ArticleEmptinessChecker> {
    public final CreatePostPresenterImpl presenter;

    public EditPostConsumer(CreatePostPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(ArticleEmptinessChecker post) {
        presenter.showPost(post);
    }
}
