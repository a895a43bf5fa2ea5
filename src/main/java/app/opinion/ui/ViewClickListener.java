/*
 * Forwards each click to onActionClick along with the clicked view, so the receiver can tell which
 * view was pressed.
 */
package app.opinion.ui;

import android.view.View;

import com.evsanor.pressreader.android.reading.seltanix.views.ArticleToolsBlock;

public final class ViewClickListener  implements View.OnClickListener {
    public final ArticleToolsBlock.ToolsListener listener;

    public ViewClickListener(ArticleToolsBlock.ToolsListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        ArticleToolsBlock.ToolsListener listener = this.listener;
        int index = ArticleToolsBlock.DEFAULT_INDEX;
        listener.onActionClick(view);
    }
}
