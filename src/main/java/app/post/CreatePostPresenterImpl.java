package app.post;

import java.util.List;

import app.article.Article.ArticleContent;
import app.article.Article.ArticleParagraph;
import app.article.Article.ArticleTitle;
import app.article.ArticleEmptinessChecker;
import app.reader.ui.tasks.BaseTask;

/**
 * Holds the post being edited (the draft) and the requests made for it; they live as long as the
 * presenter's disposables.
 */
public class CreatePostPresenterImpl extends BaseTask implements CreatePostPresenter {
    public final CreatePostView view;
    public final PostRepository repository = new PostRepository();
    public ArticleEmptinessChecker draft = new ArticleEmptinessChecker();

    public CreatePostPresenterImpl(CreatePostView view) {
        this.view = view;
    }

    /** Takes the editor's title and paragraphs into the draft. */
    public void updateDraft(ArticleTitle title, List<ArticleParagraph> paragraphs) {
        ArticleContent content = draft.getContent();
        if (content == null) {
            content = new ArticleContent();
            draft.setContent(content);
        }
        content.setTitle(title);
        content.setParagraphs(paragraphs);
    }

    /** A loaded post becomes the draft and is shown. */
    public void showPost(ArticleEmptinessChecker post) {
        draft = post;
        view.dismissProgress();
        view.renderPost(post);
    }
}
