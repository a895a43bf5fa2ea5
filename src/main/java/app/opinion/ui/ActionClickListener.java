/*
 * Sends every click to the tools listener's onMore callback, whatever view fired it.
 */
package app.opinion.ui;

import android.view.View;

import com.evsanor.pressreader.android.reading.seltanix.views.ArticleToolsBlock;

public final class ActionClickListener  implements View.OnClickListener {
    public final ArticleToolsBlock.ToolsListener listener;

    public ActionClickListener(ArticleToolsBlock.ToolsListener listener) {
        // Not null-checked here, so a null listener only fails later, at the first click.
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        ArticleToolsBlock.ToolsListener listener = this.listener;
        int index = ArticleToolsBlock.DEFAULT_INDEX;
        listener.onMore();
    }
}
