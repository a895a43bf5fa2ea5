/*
 * Adapter from the tags panel to the flow listener: each tapped tag is wrapped in a new
 * ArticleSection and passed to onSectionChanged.
 */
package app.article.card;

import app.reader.client.main.ui.feed.model.ArticleSection;
import app.issue.parse.Tag;
import app.seltanix.handlers.FlowBlockListener;
import com.evsanor.pressreader.android.reading.seltanix.views.TagsPanel;

public final class TagSelectionListener implements TagsPanel.TagClickListener {
    public final FlowBlockListener flowBlockListener;

    public TagSelectionListener(FlowBlockListener flowBlockListener) {
        this.flowBlockListener = flowBlockListener;
    }

    @Override // com.evsanor.pressreader.android.reading.seltanix.views.TagsPanel.TagClickListener
    public final void onTagClick(Tag tag) {
        // There is no null check here, so the listener must be non-null whenever a tag can be
        // tapped.
        this.flowBlockListener.onSectionChanged(new ArticleSection(tag));
    }
}
