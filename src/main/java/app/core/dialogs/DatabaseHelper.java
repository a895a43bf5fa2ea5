/*
 * Creates and opens the app's SQLite database file. The first open of a new file through
 * getDatabase makes SQLiteOpenHelper call onCreate, which runs the schema statements in array
 * order; an existing file at version 1 is opened as is. One writable connection is cached and
 * shared by all callers of getDatabase, and notifyChanged signals a content URI built from the
 * package name and NAME.
 */
package app.core.dialogs;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import app.di.ServiceLocator;

/**
 * The app's SQLite database: the registered services, the library's issues and their reading
 * statistics, the stored subscriptions, and the services' catalogs.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Also the last segment of the URI notifyChanged signals; renaming it opens a new, empty
     * database and leaves the old file behind.
     */
    public static final String NAME = "news.db";
    /**
     * SQLiteOpenHelper compares this with the version stored in the file; onCreate runs only for a
     * new file, so schema edits reach only fresh databases.
     */
    public static final int VERSION = 1;

    /**
     * None of these statements has IF NOT EXISTS, so they suit only an empty database. Only
     * services and actions have a primary key; the other tables accept duplicate rows.
     */
    private static final String[] SCHEMA = {
        "CREATE TABLE services (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, display_name TEXT,"
            + " client_name TEXT, url TEXT, application_url TEXT, user_name TEXT, activation_number TEXT,"
            + " activation_type INTEGER, activation_id TEXT, online_view_url TEXT, logon_name TEXT,"
            + " full_name TEXT, photo_url TEXT, account_number INTEGER, user_info TEXT)",
        "CREATE TABLE subscriptions (id INTEGER, service_name TEXT, cid TEXT, title TEXT, country TEXT,"
            + " language TEXT)",
        "CREATE TABLE my_library_items (issue_id TEXT, title TEXT, pages_count INTEGER, enable_smart INTEGER,"
            + " parent_name TEXT, parent_cid TEXT, supplement_name TEXT, country TEXT, language TEXT,"
            + " language_support TEXT, state INTEGER, license_urls TEXT, base_dir TEXT, certificate TEXT,"
            + " enc_type INTEGER, expiration_date TEXT, download_date TEXT, expunge_version INTEGER,"
            + " layout_version INTEGER, width INTEGER, height INTEGER, background_color INTEGER,"
            + " current_page_number INTEGER, is_opened INTEGER, open_time TEXT, is_right_to_left INTEGER,"
            + " mylibrary_type INTEGER, prevent_cleanup INTEGER, schedule TEXT, service_name TEXT,"
            + " message_id TEXT, message_date TEXT, sent_time TEXT, advice TEXT, additional_raw_data TEXT,"
            + " disable_feature1 INTEGER, sound_disabled INTEGER, is_smartflow_disabled INTEGER,"
            + " is_translation_disabled INTEGER, is_comments_disabled INTEGER, is_vote_disabled INTEGER,"
            + " is_bookmarks_restricted INTEGER, is_copy_article_disabled INTEGER,"
            + " is_article_printing_disabled INTEGER, is_page_printing_disabled INTEGER,"
            + " is_article_email_sharing_disabled INTEGER, is_facebook_disabled INTEGER,"
            + " is_twitter_disabled INTEGER, is_delicious_disabled INTEGER, is_diggit_disabled INTEGER,"
            + " is_evernote_disabled INTEGER, is_instapaper_disabled INTEGER, is_livejournal_disabled INTEGER,"
            + " is_onenote_disabled INTEGER, is_wordpress_disabled INTEGER, is_tracked INTEGER)",
        "CREATE TABLE my_library_stats (issue_id TEXT, open_time TEXT, reported INTEGER DEFAULT 0)",
        "CREATE TABLE newspapers (service_id INTEGER, cid TEXT, title TEXT, language TEXT, schedule TEXT,"
            + " order_num INTEGER, visible INTEGER, date_latest INTEGER, date_activated INTEGER,"
            + " expunge_version TEXT, layout_version INTEGER, radio_disabled INTEGER, issue_version INTEGER,"
            + " preview_width INTEGER, preview_height INTEGER, title_is_featured INTEGER, featured_order_num INTEGER,"
            + " type INTEGER, country_iso_code TEXT, is_free INTEGER, title_is_favorite INTEGER, region_id TEXT,"
            + " radio_enabled INTEGER, radio_item_count INTEGER, radio_state INTEGER)",
        "CREATE TABLE newspapers_latest_date (service_id INTEGER, cid TEXT, date_latest INTEGER)",
        "CREATE TABLE newspaper_edition (service_id INTEGER, cid TEXT, parent_cid TEXT, order_num INTEGER)",
        "CREATE TABLE supplements (service_id INTEGER, parent_cid TEXT, cid TEXT)",
        "CREATE TABLE categories (service_id INTEGER, id TEXT, name TEXT, display_name TEXT, slug TEXT,"
            + " parent_name TEXT, category_order INTEGER)",
        "CREATE TABLE category_newspapers (service_id INTEGER, category_name TEXT, order_num INTEGER, cid TEXT)",
        "CREATE TABLE sections (service_id INTEGER, id TEXT, name TEXT)",
        "CREATE TABLE regions (service_id INTEGER, id TEXT, name TEXT, country_iso_code TEXT)",
        "CREATE TABLE countries (service_id INTEGER, id TEXT, name TEXT, iso_code TEXT)",
        "CREATE TABLE languages (service_id INTEGER, id TEXT, name TEXT)",
        "CREATE TABLE issues (service_id INTEGER, cid TEXT, issue_date INTEGER)",
        "CREATE TABLE bundles (service_id INTEGER, product_id TEXT)",
        "CREATE TABLE bundle_downloads (service_id INTEGER, product_id TEXT)",
        "CREATE TABLE catalog_state (service_id INTEGER, update_date INTEGER)",
        "CREATE TABLE my_library_recent_orders (service_id INTEGER, CID TEXT, issue_date INTEGER, width INTEGER, height INTEGER)",
        "CREATE TABLE actions (action_id INTEGER PRIMARY KEY AUTOINCREMENT, service_id INTEGER,"
            + " action_type INTEGER, action_on_item TEXT, action_data TEXT)",
        "CREATE TABLE newspaper_radio (service_id INTEGER, issue_id TEXT, current_article INTEGER, current_section INTEGER,"
            + " opened_articles TEXT)",
    };

    /**
     * The cached connection, read and replaced only inside the synchronized getDatabase.
     */
    private SQLiteDatabase database;

    /**
     * Only records the name and version; nothing is opened or created until getDatabase is first
     * called.
     */
    public DatabaseHelper(Context context) {
        super(context, NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs inside the transaction SQLiteOpenHelper opens for onCreate, so a failing statement
        // rolls back the tables created before it.
        for (String sql : SCHEMA) {
            db.execSQL(sql);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The database, opened for writing on first use and kept open. */
    public synchronized SQLiteDatabase getDatabase() {
        // Opens again when the cached connection was closed elsewhere; the method lock keeps two
        // threads from opening it at once.
        if (database == null || !database.isOpen()) {
            // Does the disk work on the calling thread, including creating every table when the
            // file is new.
            database = getWritableDatabase();
        }
        return database;
    }

    /** Tells the observers of the app's data that rows were changed or removed. */
    public void notifyChanged() {
        Context context = ServiceLocator.getInstance().context;
        context.getContentResolver().notifyChange(Uri.parse("content://" + context.getPackageName() + "/" + NAME), null);
    }
}
