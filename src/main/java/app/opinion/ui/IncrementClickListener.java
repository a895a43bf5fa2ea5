/*
 * Each click submits a vote of +1 for one article through the VoteWidget, passing along the
 * CompositeDisposable given at construction.
 */
package app.opinion.ui;

import android.view.View;

import app.issue.parse.Article;

public final class IncrementClickListener  implements View.OnClickListener {
    public final VoteWidget presenter;
    public final Article item;
    public final io.reactivex.disposables.CompositeDisposable disposables;

    public IncrementClickListener(VoteWidget presenter, Article item, io.reactivex.disposables.CompositeDisposable disposables) {
        this.presenter = presenter;
        this.item = item;
        this.disposables = disposables;
    }

    @Override
    public final void onClick(View view) {
        // Gives the direction 1; DecrementClickListener uses the same call with -1, so the two
        // differ only in this value.
        this.presenter.submitVote(this.item, 1, this.disposables);
    }
}
