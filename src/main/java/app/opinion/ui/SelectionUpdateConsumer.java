/*
 * Applies vote counts from a SelectionEvent to its article when the ids match, then redraws the
 * VoteWidget.
 */
package app.opinion.ui;

import app.selection.SelectionEvent;
import app.issue.parse.Article;

import io.reactivex.functions.Consumer;

public final class SelectionUpdateConsumer  implements Consumer {
    public final VoteWidget presenter;
    public final Article item;

    public SelectionUpdateConsumer(VoteWidget presenter, Article item) {
        this.presenter = presenter;
        this.item = item;
    }

    @Override
    public final void accept(Object event) {
        VoteWidget presenter = this.presenter;
        Article item = this.item;
        // Events for other articles are ignored. A null article id throws here instead of being
        // skipped.
        if (item.getId().equals(((SelectionEvent) event).articleId)) {
            int[] votes = ((SelectionEvent) event).votes;
            // The array needs at least three entries; a shorter one throws
            // ArrayIndexOutOfBoundsException before any count is stored.
            item.setVotes(votes[0], votes[1], votes[2]);
            // The views are redrawn only after all three counts are stored, so they never show a
            // half-updated state.
            presenter.updateVoteViews();
        }
    }
}
