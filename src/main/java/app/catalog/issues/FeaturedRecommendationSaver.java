/*
 * Rx mapping step that writes a recommendation response into the local newspapers table, then
 * returns the same response wrapped in a Single. Within one transaction it clears the featured
 * flag and order of every row of the service, then marks each recommended cid as featured with its
 * 1-based position. FeaturedChangedEvent is posted on the event bus only after a committed update.
 * A failed write is printed and the response still flows on.
 */
package app.catalog.issues;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.publications.model.FeaturedContent;
import com.evsanor.pressreader.android.publications.model.FeaturedContentRecommendedResponse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import app.events.EventBus;
import app.core.catalog.provider.NewspaperProvider;
import app.core.events.FeaturedChangedEvent;
import app.di.ServiceLocator;
import io.reactivex.functions.Function;

public final class FeaturedRecommendationSaver<T, R> implements Function {
    public final Service service;

    public FeaturedRecommendationSaver(Service service) {
        this.service = service;
    }

    @Override
    public final Object apply(Object obj) {
        List list;
        FeaturedContentRecommendedResponse featuredContentRecommendedResponse = (FeaturedContentRecommendedResponse) obj;
        ServiceLocator serviceLocator = ServiceLocator.getInstance();
        NewspaperProvider catalogProvider = serviceLocator.getNewspaperProvider();
        Iterable items = featuredContentRecommendedResponse.getItems();
        // A null item list leaves list null, which still clears every flag but marks nothing.
        if (items != null) {
            // The list is presized to the collection's size, or to 10 when items is not a
            // Collection.
            List cids = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(items, 10));
            for (FeaturedContent.FeaturedContentPublication data : (Iterable<FeaturedContent.FeaturedContentPublication>) items) {
                cids.add(data.getData().getCid());
            }
            list = cids;
        } else {
            list = null;
        }
        Service service = this.service;
        Objects.requireNonNull(catalogProvider);
        // Without a database both the write and the event are skipped, but the response is still
        // returned.
        SQLiteDatabase writableDatabase = ServiceLocator.getInstance().databaseHelper.getDatabase();
        if (writableDatabase != null) {
            boolean updated = false;
            try {
                // Clear the featured flags of the service, then mark the recommended titles in order
                ContentValues contentValues = new ContentValues();
                contentValues.put("title_is_featured", Integer.valueOf(0));
                contentValues.put("featured_order_num", Integer.valueOf(0));
                // The transaction opens before the clearing update, so the clear and the marks
                // commit together or not at all.
                writableDatabase.beginTransaction();
                writableDatabase.update("newspapers", contentValues, "service_id=?", new String[]{String.valueOf(service.id)});
                if (list != null) {
                    // title_is_featured stays 1 for every later row; only featured_order_num
                    // changes per cid.
                    contentValues.put("title_is_featured", Integer.valueOf(1));
                    Iterator it = list.iterator();
                    int i = 1;
                    while (it.hasNext()) {
                        String str = (String) it.next();
                        // For cids [a, b, c] the orders are 1, 2 and 3. A cid with no matching row
                        // updates nothing but still uses up its number.
                        contentValues.put("featured_order_num", Integer.valueOf(i));
                        writableDatabase.update("newspapers", contentValues, "cid=? AND service_id=?", new String[]{str, String.valueOf(service.id)});
                        i++;
                    }
                }
                // Reached only if every update ran without throwing; otherwise endTransaction
                // rolls the changes back.
                writableDatabase.setTransactionSuccessful();
                updated = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // endTransaction in finally closes the transaction on both paths, committing only
                // what setTransactionSuccessful marked.
                writableDatabase.endTransaction();
            }
            // updated becomes true only after setTransactionSuccessful, so the event follows
            // committed changes only.
            if (updated) {
                EventBus eventBus = EventBus.instance;
                FeaturedChangedEvent featuredChangedEvent = new FeaturedChangedEvent();
                eventBus.subject.onNext(featuredChangedEvent);
            }
        }
        return io.reactivex.Single.just(featuredContentRecommendedResponse);
    }
}
