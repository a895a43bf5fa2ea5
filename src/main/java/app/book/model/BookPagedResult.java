/*
 * One page of Book results with its meta object, compared, hashed and printed by both fields. The
 * no-argument constructor delegates with both fields null. Equality of items is List equality, so
 * it compares the books in order using Book.equals.
 */
package app.book.model;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import app.util.StringBuilders;
import app.article.actions.CancelListener;
public final class BookPagedResult {
    public final List<Book> items;
    public final CancelListener meta;

    public BookPagedResult() {
        this(null, null);
    }

    public BookPagedResult(List<Book> items, CancelListener meta) {
        this.items = items;
        this.meta = meta;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof BookPagedResult) {
                BookPagedResult bookPagedResult = (BookPagedResult) obj;
                if (Intrinsics.areEqual(this.items, bookPagedResult.items) && Intrinsics.areEqual(this.meta, bookPagedResult.meta)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Computes 31 times the items hash plus the meta hash, with null adding 0. The items hash in
     * turn combines each Book's hashCode in order.
     */
    @Override
    public int hashCode() {
        List<Book> items = this.items;
        int i = 0;
        int result = (items != null ? items.hashCode() : 0) * 31;
        CancelListener meta = this.meta;
        if (meta != null) {
            i = meta.hashCode();
        }
        return result + i;
    }

    @Override
    public String toString() {
        StringBuilder builder = StringBuilders.newBuilder("BookPagedResult(items=");
        builder.append(this.items);
        builder.append(", meta=");
        builder.append(this.meta);
        builder.append(")");
        return builder.toString();
    }
}
