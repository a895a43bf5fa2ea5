package app.article.actions.collections;

import com.evsanor.pressreader.android.reading.seltanix.model.Collection;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;

/**
 * A profile's collections, in the order the service lists them.
 */
public class CollectionList extends ArrayList<Collection> {
    /** The profile the collections belong to. */
    public String profileId;
    /** The profile id of the publication's owner, for a publication's channel. */
    public String owner;
    /** The publication the list was loaded for. */
    public String cid;

    public CollectionList() {
    }

    public CollectionList(java.util.Collection<? extends Collection> collections) {
        super(collections);
    }

    /** The collections of a JSON array; with publicOnly, only those the owner made public. */
    public static CollectionList fromJsonArray(JsonArray array, boolean publicOnly) {
        CollectionList list = new CollectionList();
        for (JsonElement element : array) {
            Collection collection = new Collection(element.getAsJsonObject());
            if (!publicOnly || collection.isPublic) {
                list.add(collection);
            }
        }
        return list;
    }
}
