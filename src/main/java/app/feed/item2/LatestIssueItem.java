/*
 * A feed row of view type 15 for a latest issue, holding a title, cid, date and pinned flag.
 * Unlike the other rows, it extends FeedItem2 and passes its FeedType to that parent.
 */
package app.feed.item2;

import kotlin.jvm.internal.Intrinsics;

import java.util.Date;

public final class LatestIssueItem extends FeedItem2{

    public final String title;
    public final String cid;
    public final Date latestIssueDate;
    public final boolean isPinned;

    public LatestIssueItem(FeedItem2.FeedType type, String title, String cid, Date latestIssueDate, boolean isPinned) {
        super(type);
        // These checks run after super(type), so the parent constructor receives the type before
        // it is checked for null.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(type, "type");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(title, "title");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(cid, "cid");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(latestIssueDate, "latestIssueDate");
        this.title = title;
        this.cid = cid;
        this.latestIssueDate = latestIssueDate;
        this.isPinned = isPinned;
    }

    @Override
    public int getViewType(){
        return 15;
    }
}
