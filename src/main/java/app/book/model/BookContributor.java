/*
 * Pairs a role with an entity and gives value-style equals, hashCode and toString over both
 * fields. Both fields start null, and no shown code assigns them. BookPublisher and BookEntity
 * define no equals, so a role or an entity matches only when it is the same object or both are
 * null. The hash is 31 times the role hash plus the entity hash, with null adding 0, so two nulls
 * give 0.
 */
package app.book.model;

import kotlin.jvm.internal.Intrinsics;

import app.util.StringBuilders;
public final class BookContributor {
    public final BookPublisher role = null;
    public final BookEntity entity = null;

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof BookContributor) {
                BookContributor bookContributor = (BookContributor) obj;
                if (Intrinsics.areEqual(this.role, bookContributor.role) && Intrinsics.areEqual(this.entity, bookContributor.entity)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        BookPublisher role = this.role;
        int i = 0;
        int result = (role != null ? role.hashCode() : 0) * 31;
        BookEntity entity = this.entity;
        if (entity != null) {
            i = entity.hashCode();
        }
        return result + i;
    }

    @Override
    public String toString() {
        StringBuilder builder = StringBuilders.newBuilder("BookContributor(role=");
        builder.append(this.role);
        builder.append(", entity=");
        builder.append(this.entity);
        builder.append(")");
        return builder.toString();
    }

    public BookContributor() {
    }
}
