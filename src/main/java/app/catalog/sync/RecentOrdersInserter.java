/*
 * Replaces one service's recent orders in the local database. Inside a single transaction it
 * deletes that service's existing rows, then inserts each incoming order through an InsertHelper
 * bound to the recent-orders table. Used as an Rx map step, it emits true whether or not the write
 * succeeded, because failures inside the transaction are only printed.
 */
package app.catalog.sync;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import app.catalog.sync.dao.RecentOrdersTable;
import app.di.ServiceLocator;

import com.evsanor.pressreader.android.core.Service;

import io.reactivex.functions.Function;

import java.util.List;

public final class RecentOrdersInserter implements Function {
    public final Service service;

    @Override
    public Object apply(Object o) throws Exception {
        List items = (List) o;
        int cidColumn;
        int issueDateColumn;
        int widthColumn;
        long serviceLocalId = this.service.id;
        SQLiteDatabase db = ServiceLocator.getInstance().databaseHelper.getDatabase();
        try {
            // The delete and all the inserts share this transaction, so a failure part-way rolls
            // back to the previous rows instead of leaving the table half replaced.
            db.beginTransaction();
            RecentOrdersTable.deleteByService(db, serviceLocalId);
            DatabaseUtils.InsertHelper helper = new DatabaseUtils.InsertHelper(db, "my_library_recent_orders");
            try {
                // Column indexes are looked up once and reused for every row.
                int serviceIdColIdx = helper.getColumnIndex("service_id");
                cidColumn = helper.getColumnIndex("CID");
                issueDateColumn = helper.getColumnIndex("issue_date");
                widthColumn = helper.getColumnIndex("width");
                int heightColumn = helper.getColumnIndex("height");
                for (RecentOrder it : (List<RecentOrder>) items) {
                    helper.prepareForInsert();
                    helper.bind(serviceIdColIdx, it.serviceId);
                    helper.bind(cidColumn, it.cid);
                    // The date is stored as epoch milliseconds; a null issueDate throws here,
                    // which rolls back the whole batch.
                    helper.bind(issueDateColumn, it.issueDate.getTime());
                    helper.bind(widthColumn, it.width);
                    helper.bind(heightColumn, it.height);
                    helper.execute();
                }
            } finally {
                // Closed in finally, so the helper is released even when a row fails.
                helper.close();
            }
            // Reached only after every row has been inserted; without this call, endTransaction
            // discards all the changes.
            db.setTransactionSuccessful();
        }
        catch (Exception e) {
            // Printed rather than rethrown, so the stream goes on and still emits true.
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        return Boolean.TRUE;
    }

    public RecentOrdersInserter(Service service) {
        this.service = service;
    }
}
