package app.article.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.stlouis.android.hc.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import app.issue.parse.Tag;
import io.reactivex.Completable;

/**
 * The save-to-collection dialog: lists the user's collections, those already holding the content
 * checked, and hands the checked ones to its content to save into.
 */
public class ArticleMenuDialog {

    /** What the dialog saves: an article, or a selection of an issue's articles. */
    public interface Content {
        /** The collections to pick from: an array of objects with an id and a name. */
        JsonElement getCollections();

        Completable save(Set<String> collectionIds);
    }

    public final Context context;
    public final Service service;
    public final Set<String> checkedIds = new HashSet<>();
    public Content content;

    public ArticleMenuDialog(Context context, Service service, Collection<?> checked) {
        this.context = context;
        this.service = service;
        if (checked != null) {
            for (Object item : checked) {
                checkedIds.add(item instanceof Tag ? ((Tag) item).id : String.valueOf(item));
            }
        }
    }

    public void show() {
        JsonElement collections = content.getCollections();
        JsonArray array = collections != null && collections.isJsonArray() ? collections.getAsJsonArray() : new JsonArray();
        final String[] ids = new String[array.size()];
        String[] names = new String[array.size()];
        final boolean[] checked = new boolean[array.size()];
        for (int i = 0; i < array.size(); i++) {
            JsonObject collection = array.get(i).getAsJsonObject();
            ids[i] = collection.get("id").getAsString();
            names[i] = collection.get("name").getAsString();
            checked[i] = checkedIds.contains(ids[i]);
        }
        new AlertDialog.Builder(context)
                .setTitle(R.string.save_to_collection)
                .setMultiChoiceItems(names, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    Set<String> picked = new HashSet<>();
                    for (int i = 0; i < ids.length; i++) {
                        if (checked[i]) {
                            picked.add(ids[i]);
                        }
                    }
                    content.save(picked).subscribe(io.reactivex.internal.functions.Functions.EMPTY_ACTION, Throwable::printStackTrace);
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
