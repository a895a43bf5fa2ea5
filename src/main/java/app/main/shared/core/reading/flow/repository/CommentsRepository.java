package app.main.shared.core.reading.flow.repository;

import com.evsanor.pressreader.android.core.Service;

import app.article.actions.comments.CommentThread;
import app.features.NewsApi;
import app.issue.parse.Article;
import io.reactivex.Single;

/**
 * Loads the comment threads of articles.
 */
public class CommentsRepository {

    /** The article's thread in the default order. */
    public Single<CommentThread> loadThread(Service service, Article article) {
        return NewsApi.requestThread(service, article.articleId, 0);
    }

    /** The article's comments: its thread in the default order. */
    public Single<CommentThread> loadComments(Service service, Article article) {
        return loadThread(service, article);
    }
}
