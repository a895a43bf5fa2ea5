/*
 * Maps library items to rows of the my_library_items table and performs updates, inserts and
 * deletes on the database that ServiceLocator provides. toContentValues builds the full column
 * set, which updateItem and insertItem write; updateState and updateDimensions change only a few
 * columns. Rows are matched by SQLite ROWID, so callers need the item's rowId. Failures are logged
 * or printed rather than thrown; methods that return a value report them as false or -1.
 */
package app.mylibrary.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import app.logging.AppLog;
import app.catalog.sync.db.DbQueryBase;
import app.di.ServiceLocator;
import app.library.sync.MyLibraryItem;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class MyLibraryItemDbAdapter extends DbQueryBase {
    /**
     * Each thread gets its own day-only formatter, because SimpleDateFormat keeps mutable state
     * while formatting.
     */
    public static final ThreadLocal<SimpleDateFormat> dateFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        public SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        }
    };
    /**
     * One formatter is shared by all threads, so every use must synchronize on it, as
     * toContentValues does.
     */
    public static final SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);

    public MyLibraryItemDbAdapter() {
        super();
    }

    /**
     * Builds the values that both updateItem and insertItem write. Column names and item fields
     * often differ, for example country holds getUrl(). Each pairing must stay as it is, since
     * insert and update share it.
     */
    public static ContentValues toContentValues(MyLibraryItem item) {
        ContentValues values = new ContentValues();
        values.put("issue_id", item.getIssueId());
        values.put("title", item.getTitle());
        values.put("pages_count", item.getPageCountTotal());
        values.put("enable_smart", item.smartEnabled);
        values.put("parent_name", item.baseName);
        values.put("country", item.getUrl());
        values.put("language", item.getDisplayName());
        values.put("state", item.getStatusFlags());
        // License URLs are stored newline-separated
        StringBuilder licenseUrls = new StringBuilder();
        boolean first = true;
        // For example, pending ids a and b are stored as "a\nb"; an empty list stores an empty
        // string.
        for (String url : item.pendingIds) {
            if (first) {
                first = false;
            } else {
                licenseUrls.append('\n');
            }
            licenseUrls.append(url);
        }
        values.put("license_urls", licenseUrls.toString());
        values.put("current_page_number", item.currentPage);
        values.put("certificate", item.subtitle);
        // Boolean flags are stored as 1 or 0 in this column and the ones below.
        values.put("advice", item.isLocked ? 1 : 0);
        values.put("is_right_to_left", item.isSubscribedIssue() ? 1 : 0);
        values.put("message_id", item.getCacheTime());
        // A missing download date is replaced by the current date, formatted as yyyy-MM-dd.
        values.put("download_date", dateFormat.get().format(item.downloadDate != null ? item.downloadDate : new Date()));
        // Items without an expiration date are kept until 2100
        Date expirationDate = item.publishDate;
        if (expirationDate == null) {
            Calendar calendar = Calendar.getInstance();
            // Calendar months are zero-based, so 0 is January; hour and minute keep the current
            // time of day because set only changes year, month and day.
            calendar.set(2100, 0, 1);
            expirationDate = calendar.getTime();
        }
        // The lock is needed because the shared timestampFormat is not thread-safe.
        synchronized (timestampFormat) {
            values.put("expiration_date", timestampFormat.format(expirationDate));
        }
        values.put("prevent_cleanup", item.isFreeIssue ? 1 : 0);
        values.put("service_name", item.getServiceName());
        values.put("sound_disabled", item.soundDisabled);
        values.put("layout_version", item.serviceRank);
        values.put("language_support", item.radioType);
        values.put("is_opened", item.isMarked() ? 1 : 0);
        values.put("is_smartflow_disabled", item.isPremium ? 1 : 0);
        values.put("is_bookmarks_restricted", item.isArchived ? 1 : 0);
        values.put("is_page_printing_disabled", item.isBookmarked ? 1 : 0);
        values.put("is_article_printing_disabled", item.isDeleted ? 1 : 0);
        values.put("is_comments_disabled", item.commentsDisabled ? 1 : 0);
        values.put("is_article_email_sharing_disabled", item.isExpired ? 1 : 0);
        values.put("is_diggit_disabled", item.isSyncPending ? 1 : 0);
        values.put("is_delicious_disabled", item.isHidden ? 1 : 0);
        values.put("is_facebook_disabled", item.isNew ? 1 : 0);
        values.put("is_twitter_disabled", item.isPurchased ? 1 : 0);
        values.put("is_livejournal_disabled", item.isSelected ? 1 : 0);
        values.put("is_wordpress_disabled", item.isPinned ? 1 : 0);
        values.put("is_evernote_disabled", item.isLocal ? 1 : 0);
        values.put("is_instapaper_disabled", item.isPaid ? 1 : 0);
        values.put("is_onenote_disabled", item.isShared ? 1 : 0);
        values.put("is_translation_disabled", item.isOpened ? 1 : 0);
        values.put("is_copy_article_disabled", item.isPrinted ? 1 : 0);
        values.put("is_vote_disabled", item.likesDisabled ? 1 : 0);
        values.put("enc_type", item.downloadThreads);
        // is_tracked is written as 0 whatever the item holds.
        values.put("is_tracked", 0);
        values.put("parent_cid", item.coverImageUrl);
        values.put("supplement_name", item.thumbnailUrl);
        values.put("background_color", item.rating);
        values.put("width", item.getColumnCountValue());
        values.put("height", item.getTotalPages());
        values.put("message_date", item.lastSyncTime);
        values.put("expunge_version", item.expungeVersion);
        values.put("sent_time", item.lastViewTime);
        // The enum is stored by its ordinal, so reordering its constants changes what existing
        // rows mean; null stays null.
        values.put("mylibrary_type", item.publicationType == null ? null : item.publicationType.ordinal());
        values.put("schedule", item.schedule);
        values.put("disable_feature1", item.pendingPage);
        values.put("additional_raw_data", item.adUrl);
        // The absolute path of the storage directory is stored, or null when there is none.
        values.put("base_dir", item.storageDir != null ? item.storageDir.getAbsolutePath() : null);
        return values;
    }

    /**
     * Sets only the state column of the row with this ROWID. It returns false when the database is
     * unavailable or the update throws. update reports the number of rows changed, so the result
     * is still true when no row has this id.
     */
    public static boolean updateState(long id, int state) {
        boolean success = false;
        ContentValues values = new ContentValues();
        values.put("state", state);
        SQLiteDatabase database = ServiceLocator.getInstance().databaseHelper.getDatabase();
        if (database == null) {
            return success;
        }
        try {
            success = database.update("my_library_items", values, "ROWID = " + id, null) != -1;
        } catch (SQLiteException e) {
            AppLog.error("MyLibraryItemDbAdapter", "Updating my library item with id = " + id + " in DB failed", e);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return success;
    }

    /**
     * Writes only width and height, from the column count and total pages. There is no
     * null-database check here; any error, including a missing database, is caught as Throwable
     * and gives false.
     */
    public static boolean updateDimensions(MyLibraryItem libraryItem) {
        boolean result;
        ContentValues values = new ContentValues();
        values.put("width", libraryItem.getColumnCountValue());
        values.put("height", libraryItem.getTotalPages());
        try {
            result = ServiceLocator.getInstance().databaseHelper.getDatabase().update("my_library_items", values, "ROWID = " + libraryItem.rowId, null) != -1;
        } catch (Throwable e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Rewrites every column of the item's row with the full value set from toContentValues.
     */
    public static boolean updateItem(MyLibraryItem item) {
        boolean success = false;
        ContentValues values = toContentValues(item);
        SQLiteDatabase database = ServiceLocator.getInstance().databaseHelper.getDatabase();
        if (database == null) {
            return success;
        }
        try {
            success = database.update("my_library_items", values, "ROWID = " + item.rowId, null) != -1;
        } catch (SQLiteException e) {
            AppLog.error("MyLibraryItemDbAdapter", "Updating my library item with id = " + item.rowId + " in DB failed", e);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return success;
    }

    /**
     * Returns the new ROWID, or -1 when the database is unavailable or the insert fails;
     * SQLiteDatabase.insert itself returns -1 on error instead of throwing.
     */
    public static long insertItem(MyLibraryItem item) {
        long result = -1;
        ContentValues values = toContentValues(item);
        SQLiteDatabase database = ServiceLocator.getInstance().databaseHelper.getDatabase();
        if (database == null) {
            return result;
        }
        try {
            result = database.insert("my_library_items", null, values);
        } catch (SQLiteException e) {
            AppLog.error("MyLibraryItemDbAdapter", "Inserting my library item into DB failed", e);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return result;
    }

    /**
     * Removes the item's row; failures are only logged, so callers get no signal.
     */
    public static void deleteItem(MyLibraryItem item) {
        SQLiteDatabase database = ServiceLocator.getInstance().databaseHelper.getDatabase();
        if (database == null) {
            return;
        }
        try {
            database.delete("my_library_items", "ROWID = " + item.rowId, null);
        } catch (SQLiteException e) {
            AppLog.error("MyLibraryItemDbAdapter", "Deleting my library item with id = " + item.rowId + " from DB failed", e);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
