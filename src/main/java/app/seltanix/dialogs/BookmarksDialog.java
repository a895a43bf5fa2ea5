/*
 * Dialog that lists a profile's bookmark collections and reports the one the user opens. show()
 * fetches them through NewsApi, maps the JSON array to Collection objects and, on the main thread,
 * puts a CollectionsAdapter list in an AlertDialog. The choice is not read from the adapter: while
 * the dialog is open it listens on the EventBus for a CollectionEvent with action 4, then
 * dismisses itself and hands that event's collection to the callback.
 */
package app.seltanix.dialogs;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.seltanix.model.Collection;
import com.evsanor.stlouis.android.hc.R;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import app.collections.ui.CollectionsAdapter;
import app.events.EventBus;
import app.features.NewsApi;
import app.mobile.news.core.features.reading.events.CollectionEvent;
import io.reactivex.disposables.Disposable;

/**
 * The user's bookmark collections to pick from (CollectionsAdapter), the shown one marked; the
 * picked one goes to the callback.
 */
public class BookmarksDialog {

    public interface Callback {
        void onCollectionSelected(Collection collection);
    }

    public final Context context;
    public final Service service;
    public final String profileId;
    public final Collection current;
    /**
     * Must be set before a collection is opened, since the event handler calls it directly.
     */
    public Callback callback;

    public BookmarksDialog(Context context, Service service, String profileId, Collection current) {
        this.context = context;
        this.service = service;
        this.profileId = profileId;
        this.current = current;
    }

    public void show() {
        // A failed fetch is only printed, and no dialog appears.
        NewsApi.getCollections(service, profileId, false)
                .map(BookmarksDialog::collections)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::show, Throwable::printStackTrace);
    }

    void show(List<Collection> collections) {
        // the rows open a collection (CollectionEvent 4); the shown one is marked; no "create new collection" row here
        CollectionsAdapter adapter = new CollectionsAdapter(collections) {
            @Override
            public boolean isSelectable(Collection collection) {
                return collection != null;
            }

            @Override
            public boolean isMarked(Collection collection) {
                // A row is marked when its collectionId equals the shown collection's; with no
                // shown collection, no row is marked.
                return current != null && collection.collectionId.equals(current.collectionId);
            }
        };
        RecyclerView view = new RecyclerView(context);
        view.setLayoutManager(new LinearLayoutManager(context));
        view.setAdapter(adapter);
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.bookmarks)
                .setView(view)
                .show();
        // Subscribed once the dialog is shown and disposed by its dismiss listener, so only events
        // raised while this dialog is open are taken.
        Disposable events = EventBus.listen(CollectionEvent.class).filter(event -> event.action == 4)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    dialog.dismiss();
                    callback.onCollectionSelected(event.collection);
                });
        dialog.setOnDismissListener(d -> events.dispose());
    }

    /**
     * Expects a JSON array of objects; each element becomes one Collection, in order.
     */
    static List<Collection> collections(JsonElement json) {
        List<Collection> collections = new ArrayList<>();
        for (JsonElement element : json.getAsJsonArray()) {
            collections.add(new Collection(element.getAsJsonObject()));
        }
        return collections;
    }
}
