package app.mylibrary;

import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;

import app.catalog.sync.Publication;
import app.core.dialogs.OrderHelper;
import app.di.ServiceLocator;
import app.torsatra.BaseReaderActivity;

/**
 * Orders the requested issue once its publication is found in the catalog; the order opens the
 * issue in the reader. The queue item, when there is one, is removed once the order ends.
 */
public final class ArticleLoadHandler implements io.reactivex.functions.Consumer<Publication> {
    public final NewspaperInfo issue;
    public final BaseReaderActivity activity;
    public final CollectionArgs.ArticleShareRequest request;
    public final Runnable removeQueueItem;

    public ArticleLoadHandler(NewspaperInfo issue, BaseReaderActivity activity, CollectionArgs.ArticleShareRequest request, Runnable removeQueueItem) {
        this.issue = issue;
        this.activity = activity;
        this.request = request;
        this.removeQueueItem = removeQueueItem;
    }

    @Override
    public void accept(Publication publication) {
        OrderHelper order = ServiceLocator.getInstance().createOrderHelper(activity);
        order.state.issueId = publication.cid;
        order.state.issueDate = new IssueDateInfo(issue.issueDate);
        order.callback = new OrderHelper.ResultCallback() {
            @Override
            public void onResult(boolean success) {
                if (removeQueueItem != null) {
                    removeQueueItem.run();
                }
            }
        };
        order.startLoading();
    }
}
