package app.main.shared.core.reading.flow.repository;

import com.evsanor.pressreader.android.core.Service;

import java.util.concurrent.Callable;

import app.account.rpc.ArticleComments;

/**
 * Reports a post for the reason at the given index (see ArticleComments.abuseReasons) and waits
 * for the service to take it.
 */
public final class ReportCallable implements Callable<Boolean> {
    public final String articleId;
    public final String postId;
    public final int reason;
    public final Service service;

    public ReportCallable(String articleId, String postId, int reason, Service service) {
        this.articleId = articleId;
        this.postId = postId;
        this.reason = reason;
        this.service = service;
    }

    @Override
    public Boolean call() {
        ArticleComments.reportAbuse(service, articleId, postId, reason).blockingAwait();
        return Boolean.TRUE;
    }
}
