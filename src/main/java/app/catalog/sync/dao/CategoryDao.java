/*
 * Inserts one categories row per call, filling several columns from the same Category fields.
 */
package app.catalog.sync.dao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.catalog.sync.Category;

/**
 * Writes catalog categories to the categories table.
 */
public class CategoryDao {

    /**
     * The category_order column takes the order argument, not category.order; display_name repeats
     * name, slug repeats id, and parent_name is null for a category without a parent.
     */
    public static void insertCategory(SQLiteDatabase db, Category category, int order) {
        ContentValues values = new ContentValues();
        values.put("service_id", category.serviceId);
        values.put("id", category.id);
        values.put("name", category.name);
        values.put("display_name", category.name);
        values.put("slug", category.id);
        values.put("parent_name", category.parent != null ? category.parent.name : null);
        values.put("category_order", order);
        db.insert("categories", null, values);
    }
}
