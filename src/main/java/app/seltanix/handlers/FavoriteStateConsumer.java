/*
 * Receives an Optional wrapping the issue's publication, sets the favourite button's filled or
 * empty icon from its flag, and wires a click listener bound to that same publication object. The
 * listener and the later toggle share this object, so each completed tap flips the flag that drove
 * this icon.
 */
package app.seltanix.handlers;

import com.evsanor.pressreader.android.reading.seltanix.flows.IssueTextView;
import com.evsanor.stlouis.android.hc.R;

import java.util.Objects;

import app.catalog.sync.Publication;
import app.core.dialogs.Optional;
import app.library.sync.MyLibraryItem;

public final class FavoriteStateConsumer implements io.reactivex.functions.Consumer {
    public final IssueTextView issueView;
    public final MyLibraryItem issueInfo;

    public FavoriteStateConsumer(IssueTextView issueView, MyLibraryItem issueInfo) {
        this.issueView = issueView;
        this.issueInfo = issueInfo;
    }

    @Override
    public final void accept(Object obj) {
        IssueTextView issueView = this.issueView;
        MyLibraryItem issueInfo = this.issueInfo;
        Optional newspaper = (Optional) obj;
        Objects.requireNonNull(issueView);

        // Assumes the Optional holds a Publication; a null value would fail at the flag read
        // below.
        Publication publication = (Publication) newspaper.value;
        issueView.favouriteButton.setImageResource(publication.favorite ? R.drawable.ic_favorite_white : R.drawable.ic_favorite_empty_white);
        issueView.favouriteButton.setOnClickListener(new FavoriteClickListener(issueView, issueInfo, publication));
    }
}
