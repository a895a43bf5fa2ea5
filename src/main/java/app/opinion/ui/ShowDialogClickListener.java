/*
 * Each click creates a new CollectionsDialog with the tools block's context and shows it, so no
 * dialog instance is reused between clicks.
 */
package app.opinion.ui;

import android.view.View;

import app.article.actions.dialogs.CollectionsDialog;

import com.evsanor.pressreader.android.reading.seltanix.views.ArticleToolsBlock;

public final class ShowDialogClickListener  implements View.OnClickListener {
    public final ArticleToolsBlock block;

    public ShowDialogClickListener(ArticleToolsBlock block) {
        this.block = block;
    }

    @Override
    public final void onClick(View view) {
        ArticleToolsBlock block = this.block;
        (new CollectionsDialog(block.getContext())).show();
    }
}
