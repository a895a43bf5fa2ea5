/*
 * Acts as an RxJava filter that lets through only ArticleEvents carrying this exact Article
 * instance.
 */
package app.opinion.ui;

import app.core.dialogs.events.ArticleEvent;
import app.issue.parse.Article;

import com.evsanor.pressreader.android.reading.seltanix.views.ArticleToolsBlock;

import io.reactivex.functions.Predicate;

public final class ItemMatchPredicate  implements Predicate<Object> {
    public final Article article;

    public ItemMatchPredicate(Article article) {
        this.article = article;
    }

    @Override
    public final boolean test(Object event) {
        Article article = this.article;
        int index = ArticleToolsBlock.DEFAULT_INDEX;
        // This is an identity comparison, not equals, so an event holding an equal but distinct
        // Article object is rejected. Any event that is not an ArticleEvent throws
        // ClassCastException.
        if (((ArticleEvent) event).article == article) {
            return true;
        } else {
            return false;
        }
    }
}
