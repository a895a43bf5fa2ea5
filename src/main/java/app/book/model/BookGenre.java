/*
 * Genre record of id, slug and name with value-style equals, hashCode and toString; all three
 * fields start null, and no shown code assigns them.
 */
package app.book.model;

import kotlin.jvm.internal.Intrinsics;

import app.util.StringBuilders;
public final class BookGenre implements java.io.Serializable {
    public final Integer id = null;
    public final String slug = null;
    public final String name = null;

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof BookGenre) {
                BookGenre bookGenre = (BookGenre) obj;
                if (Intrinsics.areEqual(this.id, bookGenre.id) && Intrinsics.areEqual(this.slug, bookGenre.slug) && Intrinsics.areEqual(this.name, bookGenre.name)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Computes (h(id)*31 + h(slug))*31 + h(name), with null adding 0. For id 5 with slug and name
     * null, the result is 5*31*31 = 4805.
     */
    @Override
    public int hashCode() {
        Integer id = this.id;
        int i = 0;
        int result = (id != null ? id.hashCode() : 0) * 31;
        String slug = this.slug;
        result = (result + (slug != null ? slug.hashCode() : 0)) * 31;
        String name = this.name;
        if (name != null) {
            i = name.hashCode();
        }
        return result + i;
    }

    /**
     * Produces BookGenre(id=..., slug=..., name=...), with the name and the closing parenthesis
     * passed to the builder helper.
     */
    @Override
    public String toString() {
        StringBuilder builder = StringBuilders.newBuilder("BookGenre(id=");
        builder.append(this.id);
        builder.append(", slug=");
        builder.append(this.slug);
        builder.append(", name=");
        return StringBuilders.appendAndBuild(builder, this.name, ")");
    }
}
