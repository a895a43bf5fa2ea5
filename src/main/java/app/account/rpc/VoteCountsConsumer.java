/*
 * RxJava consumer that passes a three-element vote array to the article in the order
 * VoteCountsMapper builds it: Vote, likes, then dislikes.
 */
package app.account.rpc;

import app.issue.parse.Article;

public final class VoteCountsConsumer implements io.reactivex.functions.Consumer<int[]> {
    public final Article handler;

    public VoteCountsConsumer(Article article) {
        this.handler = article;
    }

    @Override
    public void accept(int[] votes) throws Exception {
        this.handler.setVotes(votes[0], votes[1], votes[2]);
    }
}
