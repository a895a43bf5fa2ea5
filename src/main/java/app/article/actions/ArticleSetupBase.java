/*
 * Listener adapter subclass whose constructor takes an opener but keeps nothing from it.
 */
package app.article.actions;

import app.reading.actions.ArticleViewListenerAdapter;

public class ArticleSetupBase extends ArticleViewListenerAdapter {

    public ArticleSetupBase(ArticleOpener opener) { }
}
