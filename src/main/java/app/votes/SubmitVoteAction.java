package app.votes;

import com.evsanor.pressreader.android.core.Service;

import app.issue.parse.Article;

/**
 * Applies a vote made without the network to the article itself: the user's vote and the like and
 * dislike counts move from the old vote to the new one.
 */
public final class SubmitVoteAction implements io.reactivex.functions.Action {
    public final Article article;
    public final int vote;
    public final Service service;

    public SubmitVoteAction(Article article, int vote, Service service) {
        this.article = article;
        this.vote = vote;
        this.service = service;
    }

    @Override
    public void run() {
        int likes = article.likes - (article.userVote > 0 ? 1 : 0) + (vote > 0 ? 1 : 0);
        int dislikes = article.dislikes - (article.userVote < 0 ? 1 : 0) + (vote < 0 ? 1 : 0);
        article.setVotes(vote, likes, dislikes);
    }
}
