/*
 * Pairs a feed Article with an int position; both fields can be reassigned.
 */
package app.reader.model;

import app.feed.model2.Article;

public class ArticleSlot {
    public Article article;
    public int position;

    public ArticleSlot(Article article, int result) {
        this.article = article;
        this.position = result;
    }
}
