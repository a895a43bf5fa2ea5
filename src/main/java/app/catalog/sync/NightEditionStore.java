/*
 * Keeps an in-memory map from publication cid to night edition cid, restored from shared
 * preferences at construction and rebuilt whenever a custom catalog load event arrives. The
 * constructor first runs the restore, which parses the saved JSON list with Moshi and fills the
 * map, and only then starts listening on the event bus. Each load event filters the publications
 * down to those with a night edition cid, saves that list as JSON under the same preferences name
 * and key, and replaces the map's contents. Both subscriptions live in one CompositeDisposable
 * owned by the store.
 */
package app.catalog.sync;

import android.content.SharedPreferences;

import app.events.EventBus;
import com.evsanor.pressreader.android.core.catalog.CustomCatalogXmlLoader;
import com.squareup.moshi.Moshi;

import io.reactivex.Completable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class NightEditionStore {
    public final NightEditionStorage storage;
    public final CompositeDisposable subscriptions;
    /**
     * Insertion-ordered by the list last applied; if a cid repeats in that list, its later entry's
     * value wins.
     */
    public final Map<String, String> publicationsByCid;

    /**
     * Clears before filling, so the map reflects only the latest list, not a merge with earlier
     * ones.
     */
    public static final void applyPublications(NightEditionStore store, List publications) {
        store.publicationsByCid.clear();
        for (CustomCatalogXmlLoader.Publication publication : (List<CustomCatalogXmlLoader.Publication>) publications) {
            store.publicationsByCid.put(publication.cid, publication.nightEditionCid);
        }
    }

    public NightEditionStore(NightEditionStorage storage) {
        this.storage = storage;
        this.subscriptions = new CompositeDisposable();
        this.publicationsByCid = new LinkedHashMap<>();
        // restores the list saved by a previous catalog load
        Action restore = new Action() {
            @Override
            public final void run() throws IOException {
                NightEditionStorage nightEditionStorage = NightEditionStore.this.storage;
                final class PublicationsCallback extends Lambda<Unit>
                        implements Function1<List<? extends CustomCatalogXmlLoader.Publication>, Unit> {
                    PublicationsCallback() {
                        super(1);
                    }

                    @Override
                    public Unit invoke(List<? extends CustomCatalogXmlLoader.Publication> it) {
                        NightEditionStore.applyPublications(NightEditionStore.this, it);
                        return Unit.INSTANCE;
                    }
                }

                PublicationsCallback callback = new PublicationsCallback();
                // Mode 0 is Context.MODE_PRIVATE. A missing key returns null, which leaves the map
                // empty.
                String string = nightEditionStorage.context.getSharedPreferences("NightEditionStorage", 0).getString("data", null);
                if (string != null) {
                    // fromJson can return null, for example for a stored JSON null, and that case
                    // is skipped as well.
                    List list = (List) new Moshi.Builder().build().adapter(nightEditionStorage.listType).fromJson(string);
                    if (list != null) {
                        callback.invoke(list);
                    }
                }
            }
        };
        // Subscribed without a scheduler, so the restore runs on the constructing thread; unreadable
        // saved data is skipped, and the map stays empty until the next catalog load.
        this.subscriptions.add(Completable.fromAction(restore).onErrorComplete().subscribe());
        // The listener stays attached for as long as the subscriptions are not disposed, and this
        // class itself never disposes them.
        this.subscriptions.add(EventBus.instance.listen(CustomCatalogXmlLoader.LoadedEvent.class).subscribe(new Consumer<CustomCatalogXmlLoader.LoadedEvent>() {
            @Override
            public void accept(CustomCatalogXmlLoader.LoadedEvent event) {
                Iterable publications = event.publications;
                ArrayList list = new ArrayList<>();
                Iterator iterator = publications.iterator();
                while (iterator.hasNext()) {
                    Object item = iterator.next();
                    // only publications that have a night edition are kept
                    if (((CustomCatalogXmlLoader.Publication) item).nightEditionCid.length() > 0) {
                        list.add(item);
                    }
                }
                NightEditionStorage nightEditionStorage = NightEditionStore.this.storage;
                SharedPreferences prefs = nightEditionStorage.context.getSharedPreferences("NightEditionStorage", 0);
                SharedPreferences.Editor editor = prefs.edit();
                // Only the filtered list is saved, so a restore after a restart rebuilds the same
                // map that this event produces.
                editor.putString("data", new Moshi.Builder().build().adapter(nightEditionStorage.listType).toJson(list));
                // apply writes in the background; the map is updated right after, without waiting
                // for the write to reach disk.
                editor.apply();
                NightEditionStore.applyPublications(NightEditionStore.this, list);
            }
        }));
    }
}
