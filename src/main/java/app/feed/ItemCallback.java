/*
 * Callback taking one Article through onItem.
 */
package app.feed;

import app.issue.parse.Article;

public interface ItemCallback {
    void onItem(Article article);
}
