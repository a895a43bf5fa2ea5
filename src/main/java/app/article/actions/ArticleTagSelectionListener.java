/*
 * Forwards a tag click from the tags panel to the details view's listener, wrapping the tag in a
 * new ArticleSection so that it is handled as a source click.
 */
package app.article.actions;

import com.evsanor.pressreader.android.reading.seltanix.ArticleDetailsView;
import com.evsanor.pressreader.android.reading.seltanix.views.TagsPanel;

import app.reader.client.main.ui.feed.model.ArticleSection;
import app.issue.parse.Tag;

public final class ArticleTagSelectionListener implements TagsPanel.TagClickListener {
    public final ArticleDetailsView articleView;

    public ArticleTagSelectionListener(ArticleDetailsView articleView) {
        this.articleView = articleView;
    }

    @Override
    public final void onTagClick(Tag tag) {
        this.articleView.listener.onSourceClicked(new ArticleSection(tag));
    }
}
