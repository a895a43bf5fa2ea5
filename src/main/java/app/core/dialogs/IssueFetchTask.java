/*
 * Loads the issue listing for the presenter's order state and returns it. It returns null when the
 * state has no issue date. When the response result is "0", it syncs the library, clears the
 * notification flags on the matching library item and waits briefly while that item is not locked.
 * For any other result, it adds the publication title as issue-title. The presenter's state,
 * library catalog and store are read directly, so they must be set before call() runs.
 */
package app.core.dialogs;

import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.core.Service;

import java.util.concurrent.Callable;

import app.catalog.sync.Publication;
import app.features.NewsApi;
import app.library.sync.MyLibraryCatalog;
import app.library.sync.MyLibraryItem;

/**
 * Fetches the issues for the presenter's current order state
 */
public final class IssueFetchTask implements Callable<Object> {
    public final OrderHelper presenter;

    public IssueFetchTask(OrderHelper presenter) {
        this.presenter = presenter;
    }

    @Override public final Object call() throws Exception {
        OrderHelper presenter = this.presenter;
        OrderHelper.OrderState state = presenter.state;

        GetIssuesResponse result = null;
        if (state.issueDate != null) {
            GetIssuesResponse issues = NewsApi.getIssues(
                    state.issueId,
                    state.issueDate.date,
                    state.includeSupplements,
                    state.service,
                    presenter.accountState,
                    state.skipMessageQueue);

            result = issues;

            // Copies the presenter's flag into the response so later handling of the response can
            // read it.
            result.singleIssueAllowed = presenter.singleIssueAllowed;

            if("0".equals(result.properties.get("result"))) {
                MyLibraryCatalog purchaseApi = presenter.purchaseApi;
                Service service = presenter.state.service;
                // The sync runs under the catalog's monitor, so it waits for any other code
                // holding that lock.
                synchronized (purchaseApi) {
                    purchaseApi.sync(service, false);
                }

                OrderHelper.OrderState current = presenter.state;
                MyLibraryItem item = presenter.purchaseApi.findByCidAndDate(
                        current.issueId, current.issueDate.date);

                if (item != null) {
                    item.shouldNotify = false;
                    item.firstDownloadPending = false;
                }

                // Wait up to 5 seconds, polling every 250 ms
                for (long availTimeoutMs = 5000L;
                        !Thread.currentThread().isInterrupted() && item != null
                                && !item.isLocked && availTimeoutMs > 0L;
                        availTimeoutMs -= 250L) {
                    // The wait ends early on interrupt or once the item is locked, and a null item
                    // skips it entirely. An item that is never locked is polled 20 times (5000 /
                    // 250).
                    Thread.sleep(250L);
                }
            } else {
                OrderHelper.OrderState current = presenter.state;
                Publication pub = presenter.store.findPublication(current.service, current.issueId);
                // A missing publication gives an empty title instead of null.
                result.properties.put("issue-title", (pub != null) ? pub.title : "");
            }
        }

        return result;
    }
}
