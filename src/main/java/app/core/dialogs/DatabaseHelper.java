package app.core.dialogs;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's SQLite database: the registered services, the library's issues and their reading
 * statistics, and the stored subscriptions.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String NAME = "news.db";
    public static final int VERSION = 1;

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
            + " is_onenote_disabled INTEGER, is_wordpress_disabled INTEGER)",
        "CREATE TABLE my_library_stats (issue_id TEXT, open_time TEXT, reported INTEGER DEFAULT 0)",
        "CREATE TABLE actions (action_id INTEGER PRIMARY KEY AUTOINCREMENT, service_id INTEGER,"
            + " action_type INTEGER, action_on_item TEXT, action_data TEXT)",
    };

    private SQLiteDatabase database;

    public DatabaseHelper(Context context) {
        super(context, NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String sql : SCHEMA) {
            db.execSQL(sql);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The database, opened for writing on first use and kept open. */
    public synchronized SQLiteDatabase getDatabase() {
        if (database == null || !database.isOpen()) {
            database = getWritableDatabase();
        }
        return database;
    }
}
