package app.catalog.sync;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * A catalog category of one service, in document order; equal when the ids are.
 */
public class Category implements Serializable {
    public final String id;
    public final String name;
    public int order;
    public int count;
    public long serviceId;
    public Category parent;

    public Category(String id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Category && TextUtils.equals(id, ((Category) o).id);
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }
}
