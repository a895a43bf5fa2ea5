/*
 * Static helpers for the start flow: one picks the feed delegate, the other opens or downloads an
 * issue.
 */
package app.main.flow;

import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;

import app.torsatra.BaseReaderActivity;
import app.article.share.LibraryHelper;
import app.feed.holder.ArticleFeedDelegate;
import app.feed.holder.FeedDelegate;
import app.feed.holder.RssFeedDelegate;

public final class FlowUtils {

    /**
     * Returns an RSS delegate when the flag is true and an article delegate otherwise.
     */
    public static final FeedDelegate createSettings(boolean isRssEnabled) {
        return isRssEnabled ? new RssFeedDelegate() : new ArticleFeedDelegate();
    }

    public static final void addIssueInfo(BaseReaderActivity base, GetIssuesResponse issue, boolean st) {
        NewspaperInfo info = new NewspaperInfo();
        info.cid = issue.getCid();
        info.issueDate = issue.getIssueDate();
        Service service = issue.service;
        // The region is the issue's service name, or null when the issue has no service.
        info.region = service == null ? null : service.getName();

        LibraryHelper.openOrDownload(base, info, issue.extras, st);
    }
}
