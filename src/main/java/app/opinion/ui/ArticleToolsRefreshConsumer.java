/*
 * Ignores the emitted value and, on each emission, has the ArticleToolsBlock refresh its bookmark
 * state through updateBookmarkAfterTransition.
 */
package app.opinion.ui;

import com.evsanor.pressreader.android.reading.seltanix.views.ArticleToolsBlock;

import io.reactivex.functions.Consumer;

public final class ArticleToolsRefreshConsumer  implements Consumer {
    public final ArticleToolsBlock block;

    public ArticleToolsRefreshConsumer(ArticleToolsBlock block) {
        this.block = block;
    }

    @Override
    public final void accept(Object event) {
        ArticleToolsBlock block = this.block;
        block.updateBookmarkAfterTransition();
    }
}
