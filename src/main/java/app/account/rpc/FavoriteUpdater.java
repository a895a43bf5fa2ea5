/*
 * Applies a confirmed favorite change on the device. It updates the in-memory favorites, writes
 * the flag into the newspapers table for the same cid and service, then posts a
 * FavoriteChangedEvent. Its accept method is driven by a successful server response.
 */
package app.account.rpc;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.evsanor.pressreader.android.core.Service;

import app.events.EventBus;
import app.core.catalog.provider.NewspaperProvider;
import app.catalog.sync.Publication;
import app.core.events.FavoriteChangedEvent;
import app.di.ServiceLocator;

import java.util.Objects;

public final class FavoriteUpdater<T> implements io.reactivex.functions.Consumer {
    public final boolean isFavorite;
    public final Publication publication;
    public final Service service;

    public FavoriteUpdater(boolean isFavorite, Publication publication, Service service) {
        this.isFavorite = isFavorite;
        this.publication = publication;
        this.service = service;
    }

    @Override
    public void accept(Object o) {
        if (this.isFavorite) {
            ServiceLocator serviceLocator = ServiceLocator.getInstance();
            serviceLocator.favorites.addFavorite(this.publication);
        } else {
            ServiceLocator serviceLocator2 = ServiceLocator.getInstance();
            serviceLocator2.favorites.removeFavorite(this.publication);
        }
        ServiceLocator serviceLocator3 = ServiceLocator.getInstance();
        NewspaperProvider provider = serviceLocator3.getNewspaperProvider();
        String cid = this.publication.cid;
        Service service = this.service;
        boolean isFavorite = this.isFavorite;
        // Throws if there is no provider, which happens after the in-memory favorites have already
        // changed.
        Objects.requireNonNull(provider);
        // mirror the favorite flag in the local newspapers table
        ContentValues contentValues = new ContentValues();
        contentValues.put("title_is_favorite", Integer.valueOf(isFavorite ? 1 : 0));
        SQLiteDatabase database = ServiceLocator.getInstance().databaseHelper.getDatabase();
        // With no open database the table write is skipped, but the event below is still posted.
        if (database != null) {
            try {
                // Only rows matching both cid and service id change, so the same title under
                // another service keeps its flag.
                database.update("newspapers", contentValues, "cid=? and service_id=?", new String[]{cid, String.valueOf(service.id)});
            } catch (Exception e) {
                // A failed write is printed and swallowed, so the in-memory change and the event
                // still stand.
                e.printStackTrace();
            }
        }
        EventBus.subject.onNext(new FavoriteChangedEvent(this.publication));
    }
}
