/*
 * Syncs the issue view's current page with the item the view scrolls to. It takes a page number
 * from that item's article page or from a text item's viewType. It then looks that page up in the
 * issue's region index and passes the page's first article to updatePage with false.
 */
package app.seltanix.handlers;

import com.evsanor.pressreader.android.reading.seltanix.flows.IssueTextView;

import app.feed.item.ArticleFlowItem;
import app.feed.item.FlowItem;
import app.feed.item2.ArticleItem;
import app.feed.item2.FeedItem;
import app.feed.item2.TextItem;
import app.library.sync.MyLibraryItem;

public final class ScrollToPageRunnable implements Runnable {
    public final IssueTextView issueView;
    public final MyLibraryItem issueInfo;

    public ScrollToPageRunnable(IssueTextView issueView, MyLibraryItem issueInfo) {
        this.issueView = issueView;
        this.issueInfo = issueInfo;
    }

    @Override
    public final void run() {
        IssueTextView issueView = this.issueView;
        MyLibraryItem issueInfo = this.issueInfo;
        // scrollToPage returns the adapter position it settled on, or -1, in which case the page
        // is left unchanged.
        int position = issueView.scrollToPage(null);
        int pageNumber = -1;
        if (position != -1) {
            FlowItem item = issueView.adapter.getItem(position);
            if (item instanceof ArticleFlowItem) {
                // Article flow items are read as wrapping an ArticleItem; the cast throws for any
                // other source.
                pageNumber = ((ArticleItem) ((ArticleFlowItem) item).source).article.page.pageNumber;
            } else {
                // Other flow items are read through their source, and a source that is neither
                // TextItem nor ArticleItem leaves pageNumber at -1.
                FeedItem feedItem = item.source;
                if (feedItem instanceof TextItem) {
                    // For text items, the viewType field is taken as the page number.
                    pageNumber = ((TextItem) feedItem).viewType;
                } else if (feedItem instanceof ArticleItem) {
                    pageNumber = ((ArticleItem) feedItem).article.page.pageNumber;
                }
            }

            // Uses the first article of the matched page; a pageNumber still -1 finds the first
            // page.
            issueView.updatePage(issueInfo.regionIndex.findPage(pageNumber).articles.get(0), false);
        }
    }
}
