/*
 * Takes a JSON response carrying a collections array, stores it on the block's article, and then
 * refreshes the bookmark display.
 */
package app.opinion.ui;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.reading.seltanix.views.ArticleToolsBlock;

import io.reactivex.functions.Consumer;

public final class CollectionsConsumer  implements Consumer {
    public final ArticleToolsBlock block;

    public CollectionsConsumer(ArticleToolsBlock block) {
        this.block = block;
    }

    @Override
    public final void accept(Object response) {
        ArticleToolsBlock block = this.block;

        // The response must be a JSON object or Gson throws. A missing collections key yields
        // null, and storing it before the refresh lets the bookmark reflect the new data.
        block.article.setCollections(((JsonElement) response).getAsJsonObject().getAsJsonArray("collections"));
        block.updateBookmarkAfterTransition();
    }
}
