package app.catalog.sync.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.di.ServiceLocator;

/**
 * Base of the table adapters: plain queries on a database, and raw SQL on the app's database.
 */
public class DbQueryBase {

    public static Cursor query(SQLiteDatabase db, String table, String[] columns, String selection,
                               String[] selectionArgs, String orderBy) {
        return db.query(table, columns, selection, selectionArgs, null, null, orderBy);
    }

    public static Cursor rawQuery(String sql, String[] selectionArgs) {
        return ServiceLocator.getInstance().databaseHelper.getDatabase().rawQuery(sql, selectionArgs);
    }
}
