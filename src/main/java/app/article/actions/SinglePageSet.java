/*
 * Set holding the one page id given at construction, also kept in pageId; the popup argument is
 * not stored.
 */
package app.article.actions;

import java.util.HashSet;

public class SinglePageSet extends HashSet<Integer> {

    public final int pageId;

    public SinglePageSet(ArticleContextPopup menu, int pageId) {
        this.pageId = pageId;
        add(pageId);
    }

}
