package app.article.dialog;

import android.content.Context;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.seltanix.model.Collection;
import com.evsanor.stlouis.android.hc.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.collections.ui.BookmarkCollectionsAdapter;
import app.events.EventBus;
import app.features.NewsApi;
import app.issue.parse.Tag;
import app.mobile.news.core.features.reading.events.CollectionEvent;
import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The save-to-collection dialog: lists the user's collections (BookmarkCollectionsAdapter), those
 * already holding the content checked (an article's: those its menu was told it is in), makes new
 * ones from its "create new collection" row, and hands the checked ones to its content to save into.
 */
public class ArticleMenuDialog {

    /** What the dialog saves: an article, or a selection of an issue's articles. */
    public interface Content {
        /** The collections to pick from: an array of objects with an id and a name. */
        JsonElement getCollections();

        Completable save(Set<String> collectionIds);

        /** The collections the content is saved in, as the service last named them: none unless the content knows. */
        default java.util.Collection<?> getSavedIn() {
            return java.util.Collections.emptyList();
        }
    }

    public final Context context;
    public final Service service;
    public final Set<String> checkedIds = new HashSet<>();
    public Content content;

    public ArticleMenuDialog(Context context, Service service, java.util.Collection<?> checked) {
        this.context = context;
        this.service = service;
        if (checked != null) {
            for (Object item : checked) {
                // an article's tags are its topics (its cards' and page's hashtags), not collections
                if (!(item instanceof Tag)) {
                    checkedIds.add(String.valueOf(item));
                }
            }
        }
    }

    public void show() {
        JsonElement collections = content.getCollections();
        JsonArray array = collections != null && collections.isJsonArray() ? collections.getAsJsonArray() : new JsonArray();
        for (Object id : content.getSavedIn()) {
            checkedIds.add(String.valueOf(id));
        }
        List<Collection> list = new ArrayList<>();
        for (JsonElement element : array) {
            Collection collection = new Collection(element.getAsJsonObject());
            collection.isSelected = checkedIds.contains(collection.collectionId);
            list.add(collection);
        }
        // the rows: "create new collection", then the collections, each with its check box
        BookmarkCollectionsAdapter adapter = new BookmarkCollectionsAdapter(list, null, null, null, false);
        RecyclerView view = new RecyclerView(context);
        view.setLayoutManager(new LinearLayoutManager(context));
        view.setAdapter(adapter);
        // the rows post their actions on the event bus; kind 1 asks for a new collection
        Disposable events = EventBus.listen(CollectionEvent.class).filter(event -> event.action == 1)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(event -> createCollection(adapter));
        new AlertDialog.Builder(context, R.style.Theme_Pressreader_Info_Dialog_Alert)
                .setTitle(R.string.save_to_collection)
                .setView(view)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    Set<String> picked = new HashSet<>();
                    for (Collection collection : adapter.checkedCollections) {
                        picked.add(collection.collectionId);
                    }
                    content.save(picked).subscribe(io.reactivex.internal.functions.Functions.EMPTY_ACTION, Throwable::printStackTrace);
                })
                .setNegativeButton(android.R.string.cancel, null)
                .setOnDismissListener(dialog -> events.dispose())
                .show();
    }

    /** Asks for the new collection's name, makes it on the service and lists it, checked. */
    void createCollection(BookmarkCollectionsAdapter adapter) {
        EditText name = new EditText(context);
        new AlertDialog.Builder(context, R.style.Theme_Pressreader_Info_Dialog_Alert)
                .setTitle(R.string.create_new_collection)
                .setView(name)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> NewsApi.createCollection(service, name.getText().toString())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(json -> {
                            for (Collection collection : adapter.collections) {
                                collection.isSelected = adapter.checkedCollections.contains(collection);
                            }
                            Collection created = new Collection(json.getAsJsonObject());
                            created.isSelected = true;
                            adapter.collections.add(created);
                            adapter.setCollections(adapter.collections);
                            adapter.notifyDataSetChanged();
                        }, Throwable::printStackTrace))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
