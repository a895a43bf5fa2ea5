package app.catalog.sync.dao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

/**
 * Which newspapers a category or section lists, and in which place, in the category_newspapers
 * table.
 */
public class CategoryNewspaperDao {

    public void addNewspaper(SQLiteDatabase db, long serviceId, String categoryName, int order, String cid) {
        ContentValues values = new ContentValues();
        values.put("service_id", serviceId);
        values.put("category_name", categoryName);
        values.put("order_num", order);
        values.put("cid", cid);
        db.insert("category_newspapers", null, values);
    }
}
