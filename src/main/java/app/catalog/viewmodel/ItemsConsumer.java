/*
 * Consumer that pushes each emitted item list unchanged into the library view model's items
 * subject; a value that is not a List fails the cast.
 */
package app.catalog.viewmodel;

import java.util.List;

public final class ItemsConsumer implements io.reactivex.functions.Consumer {
    public final LibraryViewModel source;

    public ItemsConsumer(LibraryViewModel itemsSource) {
        this.source = itemsSource;
    }

    @Override
    public void accept(Object o) {
        List list = (List) o;
        this.source.itemsState.onNext(list);
    }
}
