package app.opinion.ui;

import android.view.View;

import app.issue.parse.Article;

import com.evsanor.pressreader.android.reading.seltanix.views.RelatedStoriesView;

/**
 * Opens the story menu for the bound article, anchored to the clicked view.
 */
public final class RelatedStoryClickListener  implements View.OnClickListener {
    public final RelatedStoriesView.StoryActionListener listener;
    public final Article item;

    public RelatedStoryClickListener(RelatedStoriesView.StoryActionListener listener, Article item) {
        this.listener = listener;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        RelatedStoriesView.StoryActionListener listener = this.listener;
        Article item = this.item;
        int none = RelatedStoriesView.NONE;
        listener.onStoryMenuClick(item, view);
    }
}
