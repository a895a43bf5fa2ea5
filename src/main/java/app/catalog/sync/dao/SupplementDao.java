/*
 * Records one row per call, saying that a supplement cid belongs to a parent newspaper cid within
 * one service.
 */
package app.catalog.sync.dao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

/**
 * The supplements of each newspaper, in the supplements table.
 */
public class SupplementDao {

    public static void insertSupplement(SQLiteDatabase db, long serviceId, String parentCid, String cid) {
        ContentValues values = new ContentValues();
        values.put("service_id", serviceId);
        values.put("parent_cid", parentCid);
        values.put("cid", cid);
        db.insert("supplements", null, values);
    }
}
