/*
 * Hash set that starts with exactly one id, which is also kept in value.
 */
package app.article.actions;

import java.util.HashSet;

public class IdSet extends HashSet<Integer> {
    public final int value;

    public IdSet(ArticleContextPopup popup, int value) {
        this.value = value;
        add(Integer.valueOf(value));
    }
}
