/*
 * Handles the text produced for sharing a gift campaign. It dismisses the holder's progress
 * dialog, opens the share action with that text from the activity found for the card's context,
 * and reports the share to analytics under the Campaign content type with the card's campaign id.
 */
package app.article.card;

import io.reactivex.functions.Consumer;

import app.ActivityUtils;
import app.common.util.CommonUtils;
import app.analytics.tracking.AnalyticsTracker;
import app.di.ServiceLocator;

public final class ShareResultConsumer implements Consumer<String> {
    public final GiftViewHolder owner;

//--- constructor ----------------------------------------------------------------------------------------------------

    public ShareResultConsumer(GiftViewHolder owner) {
        this.owner = owner;
    }

//--- implemented Interface methods ----------------------------------------------------------------------------------

    @Override
    public final void accept(String shareText) {
        // The progress dialog is closed before the share action opens.
        owner.dismissProgressDialog();
        // The second argument passed to shareText is an empty string.
        CommonUtils.shareText(ActivityUtils.findActivity(owner.itemView.getContext()), "", shareText);
        ServiceLocator.getInstance().analyticsTracker.onContentShared(AnalyticsTracker.ContentType.Campaign, owner.viewState.campaignId);
    }
}
