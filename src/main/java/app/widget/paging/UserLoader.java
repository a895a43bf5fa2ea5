package app.widget.paging;

import java.util.List;

import io.reactivex.Completable;

import app.news.client.main.widget.paging.ListPage;

/**
 * A paged list of users: starts with the entries already at hand and loads the next page into
 * the same list on request.
 */
public abstract class UserLoader<T> extends ListPage<T> {
    /** The users loaded so far; the next page starts at its size. */
    public final List<T> list = items;

    public UserLoader(int total, List<T> loaded) {
        this.total = total;
        items.addAll(loaded);
    }

    public abstract Completable loadItems();

    public boolean hasMore() {
        return list.size() < total;
    }
}
