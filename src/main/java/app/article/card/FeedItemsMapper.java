/*
 * Maps one JSON page of profile summaries into a shared ListPage. It records the server's Total,
 * appends one ProfileSummary per element of Items, and returns the page's accumulated item list.
 */
package app.article.card;

import app.profile.model.ProfileSummary;
import app.news.client.main.widget.paging.ListPage;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.functions.Function;

import java.util.Iterator;
import java.util.Objects;

public final class FeedItemsMapper implements Function {
    public final ListPage state;

    public FeedItemsMapper(ListPage feedLoadState) {
        this.state = feedLoadState;
    }

    /**
     * Items are appended and never cleared. Two pages of 3 items each, applied against the same
     * state, yield a list of 6, while total keeps the last Total. A missing Total or Items field
     * throws a NullPointerException.
     */
    @Override
    public final Object apply(Object obj) {
        ListPage state = this.state;
        JsonElement jsonElement = (JsonElement) obj;
        Objects.requireNonNull(state);
        JsonObject asJsonObject = jsonElement.getAsJsonObject();
        state.total = asJsonObject.get("Total").getAsInt();
        Iterator<JsonElement> it = asJsonObject.getAsJsonArray("Items").iterator();
        while (it.hasNext()) {
            state.items.add(new ProfileSummary(it.next()));
        }
        return state.items;
    }
}
