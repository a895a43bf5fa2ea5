/*
 * Turns a JSON array of collection objects into Collection models. It keeps only type 2 entries
 * whose id differs from the home collection id, or from latest-news when no home id is configured.
 */
package app.collections.viewmodel;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.reading.seltanix.model.Collection;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import io.reactivex.functions.Function;

public final class CollectionsMapper implements Function<JsonElement, List<? extends Collection>> {
    public final CollectionsViewModel viewModel;

    public CollectionsMapper(CollectionsViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final List<? extends Collection> apply(JsonElement jsonElement) {
        CollectionsViewModel model = viewModel;
        boolean hasCidLatest = false;
        // A non-empty home id replaces the default. For example, home id sports drops sports and
        // keeps latest-news, while an empty home id drops latest-news.
        hasCidLatest |= (model.getProfileConfig().getHomeCollectionId().length() > 0);
        String cidLatest = "latest-news";
        if (hasCidLatest) {
            cidLatest = model.getProfileConfig().getHomeCollectionId();
        }
        // Gson throws if the element is not an array or an entry is not an object, which fails the
        // whole mapping.
        JsonArray jsonLabels = jsonElement.getAsJsonArray();
        final List<Collection> labels = new ArrayList<>();
        for (int i = 0, size = jsonLabels.size(); i < size; ++i) {
            JsonObject labelObject = jsonLabels.get(i).getAsJsonObject();
            Collection label = new Collection(labelObject);
            // keeps type 2 collections except the latest-news one
            hasCidLatest = label.type == 2 && !Objects.equals(label.collectionId, cidLatest);
            if (hasCidLatest) {
                labels.add(label);
            }
        }
        return labels;
    }
}
