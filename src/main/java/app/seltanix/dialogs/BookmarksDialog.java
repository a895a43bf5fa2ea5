package app.seltanix.dialogs;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.seltanix.model.Collection;
import com.evsanor.stlouis.android.hc.R;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import app.features.NewsApi;

/**
 * The user's bookmark collections to pick from, the shown one checked; the picked one goes to the
 * callback.
 */
public class BookmarksDialog {

    public interface Callback {
        void onCollectionSelected(Collection collection);
    }

    public final Context context;
    public final Service service;
    public final String profileId;
    public final Collection current;
    public Callback callback;

    public BookmarksDialog(Context context, Service service, String profileId, Collection current) {
        this.context = context;
        this.service = service;
        this.profileId = profileId;
        this.current = current;
    }

    public void show() {
        NewsApi.getCollections(service, profileId, false)
                .map(BookmarksDialog::collections)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::show, Throwable::printStackTrace);
    }

    void show(List<Collection> collections) {
        String[] names = new String[collections.size()];
        int checked = -1;
        for (int i = 0; i < names.length; i++) {
            names[i] = collections.get(i).name;
            if (current != null && collections.get(i).collectionId.equals(current.collectionId)) {
                checked = i;
            }
        }
        new AlertDialog.Builder(context)
                .setTitle(R.string.bookmarks)
                .setSingleChoiceItems(names, checked, (dialog, which) -> {
                    dialog.dismiss();
                    callback.onCollectionSelected(collections.get(which));
                })
                .show();
    }

    static List<Collection> collections(JsonElement json) {
        List<Collection> collections = new ArrayList<>();
        for (JsonElement element : json.getAsJsonArray()) {
            collections.add(new Collection(element.getAsJsonObject()));
        }
        return collections;
    }
}
