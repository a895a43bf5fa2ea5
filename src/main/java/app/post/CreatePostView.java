package app.post;

import app.article.ArticleEmptinessChecker;

/** The post editor's screen, as its presenter drives it. */
public interface CreatePostView {
    void renderPost(ArticleEmptinessChecker post);

    void showProgress();

    void dismissProgress();
}
