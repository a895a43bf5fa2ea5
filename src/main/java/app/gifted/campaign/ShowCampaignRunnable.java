/*
 * Runs when gift allocation completes. It builds a request for the campaign's issue with download
 * and open set, hands it to LibraryHelper with the reader activity, and finishes the fragment
 * through the supplied callback.
 */
package app.gifted.campaign;

import app.torsatra.BaseNavigator;
import app.torsatra.BaseReaderActivity;
import app.article.share.LibraryHelper;
import app.mylibrary.CollectionArgs;

public final class ShowCampaignRunnable implements io.reactivex.functions.Action {
    public final GiftedIssueCampaignFragment fragment;

    public ShowCampaignRunnable(GiftedIssueCampaignFragment fragment) {
        this.fragment = fragment;
    }

    @Override public final void run() {
        // The hosting activity found by BaseNavigator must be a BaseReaderActivity, or this cast
        // throws.
        BaseReaderActivity readerActivity = (BaseReaderActivity) BaseNavigator.findActivity(fragment.getActivity());
        CollectionArgs.ArticleShareRequest request = new CollectionArgs.ArticleShareRequest(fragment.campaign.issue);
        request.download = true;
        request.open = true;

        LibraryHelper.openOrFetchIssue(
            readerActivity,
            request,
            () -> fragment.finish()
        );
    }
}
