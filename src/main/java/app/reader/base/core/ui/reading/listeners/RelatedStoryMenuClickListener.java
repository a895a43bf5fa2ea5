package app.reader.base.core.ui.reading.listeners;

import android.view.View;

import com.evsanor.pressreader.android.reading.seltanix.views.RelatedStoriesView;

import app.issue.parse.Article;

/**
 * A related story card's menu button: asks the listener for the story's menu at the button.
 */
public final class RelatedStoryMenuClickListener implements View.OnClickListener {
    public final RelatedStoriesView.StoryClickListener listener;
    public final Article story;

    public RelatedStoryMenuClickListener(RelatedStoriesView.StoryClickListener listener, Article story) {
        this.listener = listener;
        this.story = story;
    }

    @Override
    public void onClick(View view) {
        listener.onStoryMenuClick(story, view);
    }
}
