package app.article.actions.model;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A collection an article is saved in: its id, name and the date it was saved; equal when the
 * ids are.
 */
public class CollectionItem {
    public final int id;
    public String title;
    private final Date date;

    public CollectionItem(JsonObject json) {
        this.id = json.get("id").getAsInt();
        JsonElement name = json.get("name");
        this.title = name != null && !name.isJsonNull() ? name.getAsString() : null;
        this.date = parseDate(json.get("date"));
    }

    /** When it was saved; now when the answer has no date. */
    public Date getDate() {
        return date;
    }

    /** The names of the collections, comma separated, leaving out those without one. */
    public static String joinTitles(Collection<CollectionItem> items) {
        List<String> titles = new ArrayList<>();
        for (CollectionItem item : items) {
            if (!TextUtils.isEmpty(item.title)) {
                titles.add(item.title);
            }
        }
        return TextUtils.join(", ", titles);
    }

    private static Date parseDate(JsonElement value) {
        if (value != null && !value.isJsonNull()) {
            try {
                return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).parse(value.getAsString());
            } catch (ParseException e) {
                // falls through to now
            }
        }
        return new Date();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CollectionItem && ((CollectionItem) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
