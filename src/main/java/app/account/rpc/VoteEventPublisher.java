package app.account.rpc;

import app.events.EventBus;
import app.selection.SelectionEvent;
import io.reactivex.functions.Consumer;

/**
 * Posts an article's fresh vote counts on the event bus, where the vote widgets showing that
 * article pick them up.
 */
public final class VoteEventPublisher implements Consumer<int[]> {
    public final String articleId;

    public VoteEventPublisher(String articleId) {
        this.articleId = articleId;
    }

    @Override
    public void accept(int[] votes) {
        EventBus.subject.onNext(new SelectionEvent(articleId, votes));
    }
}
