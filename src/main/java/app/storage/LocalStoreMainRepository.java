package app.storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.collection.LruCache;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import java.util.ArrayList;
import java.util.List;

import app.catalog.sync.Category;
import app.di.ServiceLocator;
import app.features.NewsApi;

/**
 * The local store's lists read from the catalog database, kept in a small cache by filter: for the
 * default filter (the whole catalog), the categories of the current service.
 */
public final class LocalStoreMainRepository {
    public static final NewspaperFilter defaultFilter = NewsApi.createAllFilter();
    private static LocalStoreMainRepository instance;

    public final LruCache<NewspaperFilter, List<Category>> cache = new LruCache<>(10);
    public final Database database = new Database();

    public static synchronized LocalStoreMainRepository getInstance() {
        if (instance == null) {
            instance = new LocalStoreMainRepository();
        }
        return instance;
    }

    /** Reads the catalog tables. */
    public static final class Database {
        /**
         * The categories of the filter's first service, or of the current service when it names
         * none, in their catalog order; empty without a service or an open database.
         */
        public List<Category> getNewspapers(NewspaperFilter filter) {
            List<Category> categories = new ArrayList<>();
            Service service = filter.services.isEmpty()
                    ? ServiceLocator.getInstance().getServiceManager().getCurrentService() : filter.services.get(0);
            SQLiteDatabase db = ServiceLocator.getInstance().databaseHelper.getDatabase();
            if (service == null || db == null) {
                return categories;
            }
            Cursor cursor = db.rawQuery("SELECT id, name, category_order FROM categories WHERE service_id=? ORDER BY category_order",
                    new String[]{String.valueOf(service.id)});
            try {
                while (cursor.moveToNext()) {
                    Category category = new Category(cursor.getString(0), cursor.getString(1));
                    category.order = cursor.getInt(2);
                    category.serviceId = service.id;
                    categories.add(category);
                }
            } finally {
                cursor.close();
            }
            return categories;
        }
    }
}
