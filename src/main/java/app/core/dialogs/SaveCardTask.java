/*
 * Wraps OrderHelper.saveCard in a Callable<Boolean> and writes its side effects back into the
 * shared controller and the library catalog.
 */
package app.core.dialogs;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;
import com.evsanor.pressreader.android.registration.NotValidCCException;

import app.library.sync.MyLibraryCatalog;
import app.library.sync.MyLibraryItem;

import java.util.concurrent.Callable;

/**
 * Saves the card. On success it refreshes the library for the order's service and clears the
 * notify and first-download flags of the matching item. It never throws: every failure returns false with
 * the cause stored in controller.error.
 */
public final class SaveCardTask implements Callable<Boolean> {
    public final OrderHelper controller;
    public final Holder resultHolder;

    public SaveCardTask(final OrderHelper controller,
            final Holder resultHolder) {
        this.controller = controller;
        this.resultHolder = resultHolder;
    }

    @Override
    public Boolean call() {
        final OrderHelper controller = this.controller;
        final Holder resultHolder = this.resultHolder;
        Boolean result;
        try {
            if (controller.saveCard(resultHolder)) {
                final MyLibraryCatalog myLibrary = controller.purchaseApi;
                final Service service = controller.state.service;
                // The sync holds the catalog's monitor, so it is serialized with other code that
                // locks the same catalog.
                synchronized (myLibrary) {
                    myLibrary.sync(service, false);
                }
                final OrderHelper.OrderState state = controller.state;
                final IssueDateInfo issueDate = state.issueDate;
                MyLibraryItem item;
                // The item is looked up only after the sync, by issueId and issue date; without an
                // issue date no lookup happens and no flags change.
                if (issueDate != null) {
                    item = controller.purchaseApi.findByCidAndDate(state.issueId, issueDate.date);
                } else {
                    item = null;
                }
                if (item != null) {
                    item.shouldNotify = false;
                    item.firstDownloadPending = false;
                }
                result = Boolean.TRUE;
            } else {
                result = Boolean.FALSE;
            }
        } catch (NotValidCCException e) {
            controller.cardInvalid = true;
            controller.error = e;
            result = Boolean.FALSE;
        } catch (Throwable e) {
            e.printStackTrace();
            controller.error = e;
            result = Boolean.FALSE;
        }
        return result;
    }
}
