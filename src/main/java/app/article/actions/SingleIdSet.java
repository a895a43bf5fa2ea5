/*
 * Integer set that starts with exactly one id, which is also kept in a final field.
 */
package app.article.actions;

import java.util.HashSet;

public class SingleIdSet extends HashSet<Integer> {
    public final int id;

    public SingleIdSet(ArticleContextPopup outer, int id) {
        this.id = id;
        add(id);
    }
}
