package app.main.shared.core.reading.flow.repository;

import com.evsanor.pressreader.android.core.Service;

import java.util.concurrent.Callable;

import app.account.rpc.ArticleComments;
import app.collections.ui.CommentThreadAdapter;

/**
 * Sends a vote on a post and waits for the answer, for callers that run it on their own thread.
 */
public final class VoteCallable implements Callable<CommentThreadAdapter.VoteTarget> {
    public final String threadId;
    public final CommentThreadAdapter.VoteTarget target;
    public final Service service;

    public VoteCallable(String threadId, CommentThreadAdapter.VoteTarget target, Service service) {
        this.threadId = threadId;
        this.target = target;
        this.service = service;
    }

    @Override
    public CommentThreadAdapter.VoteTarget call() throws Exception {
        return new VoteMapper(target).apply(ArticleComments.voteForPost(service, threadId, target.comment.id, target.vote).blockingGet());
    }
}
