package app.mylibrary;

import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;

import app.article.share.LibraryHelper;
import app.catalog.sync.Publication;
import app.core.dialogs.OrderHelper;
import app.di.ServiceLocator;
import app.library.sync.MyLibraryItem;
import app.torsatra.BaseReaderActivity;

/**
 * Orders the requested issue once its publication is found in the catalog; once ordered into the
 * library, the issue opens as one already there does (request.open). The queue item, when there is
 * one, is removed once the order ends.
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
        if (!request.download) {
            order(publication);
            return;
        }
        // an issue the account already holds at the service (a gift it took) comes with the library's sync: it opens
        // as one already there does; any other is ordered
        com.evsanor.pressreader.android.core.Service service = ServiceLocator.getInstance().getServiceManager().getCurrentService();
        io.reactivex.Completable.fromAction(() -> {
                    ServiceLocator.getInstance().getLibrary().sync(service, false);
                    // as an order waits for its issue (IssueFetchTask), up to 5 s: the issue opens once readable (its first part is in)
                    MyLibraryItem synced = ServiceLocator.getInstance().getLibrary().findByCidAndDate(issue.cid, issue.issueDate);
                    for (long wait = 5000L; synced != null && !synced.isReadable() && wait > 0L; wait -= 250L) {
                        Thread.sleep(250L);
                    }
                })
                .onErrorComplete()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    MyLibraryItem item = ServiceLocator.getInstance().getLibrary().findByCidAndDate(issue.cid, issue.issueDate);
                    if (item == null || item.deleted || item.hidden) {
                        order(publication);
                    } else {
                        LibraryHelper.openIssue(activity, issue, item, null);
                        if (removeQueueItem != null) {
                            removeQueueItem.run();
                        }
                    }
                });
    }

    private void order(Publication publication) {
        OrderHelper order = ServiceLocator.getInstance().createOrderHelper(activity);
        order.state.issueId = publication.cid;
        // ordered for the service now in use (the one a gift was taken for), not the title's catalogue service
        order.state.service = ServiceLocator.getInstance().getServiceManager().getCurrentService();
        order.state.issueDate = new IssueDateInfo(issue.issueDate);
        // the order's sign-in choice: sign in opens the sign-in screen, sign up the result screen (as IssuesCallback does)
        order.listener = new OrderHelper.OrderListener() {
            @Override
            public void onSuccess(com.evsanor.pressreader.android.core.GetIssuesResponse response) {
                ServiceLocator.getInstance().getNavigator().openIssuesFromContext(activity, response);
            }

            @Override
            public void onError(com.evsanor.pressreader.android.core.GetIssuesResponse response) {
                ServiceLocator.getInstance().getNavigator().openIssuesResult(app.torsatra.BaseNavigator.findRouter(activity), response, false);
            }
        };
        order.callback = new OrderHelper.ResultCallback() {
            @Override
            public void onResult(boolean success) {
                MyLibraryItem item = ServiceLocator.getInstance().getLibrary().findByCidAndDate(issue.cid, issue.issueDate);
                if (success && request.open && item != null) {
                    LibraryHelper.openIssue(activity, issue, item, null);
                }
                if (removeQueueItem != null) {
                    removeQueueItem.run();
                }
            }
        };
        order.startLoading();
    }
}
