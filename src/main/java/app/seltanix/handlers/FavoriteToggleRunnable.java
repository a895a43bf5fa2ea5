/*
 * Runs as the completion action of a favourite add or delete request, flipping the publication's
 * local flag and redrawing the issue view's favourite button to match.
 */
package app.seltanix.handlers;

import com.evsanor.pressreader.android.reading.seltanix.flows.IssueTextView;
import com.evsanor.stlouis.android.hc.R;

import java.util.Objects;

import app.catalog.sync.Publication;

public final class FavoriteToggleRunnable implements io.reactivex.functions.Action {
    public final IssueTextView issueView;
    public final Publication newspaper;

    public FavoriteToggleRunnable(IssueTextView issueView, Publication newspaper) {
        this.issueView = issueView;
        this.newspaper = newspaper;
    }

    @Override
    public final void run() {
        IssueTextView issueView = this.issueView;
        Publication newspaper = this.newspaper;
        Objects.requireNonNull(issueView);
        // The flag is flipped here rather than on tap, so the icon changes only after the request
        // completes; for example, false becomes true and the filled icon is shown.
        newspaper.favorite = !newspaper.favorite;
        issueView.favouriteButton.setImageResource(newspaper.favorite ? R.drawable.ic_favorite_white : R.drawable.ic_favorite_empty_white);
    }
}
