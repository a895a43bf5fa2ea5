/*
 * Bound to one related Article, this listener sends that article and the clicked view to
 * onStoryMenuClick.
 */
package app.opinion.ui;

import android.view.View;

import app.issue.parse.Article;

import com.evsanor.pressreader.android.reading.seltanix.views.RelatedStoriesView;

public final class RelatedStoryClickListener  implements View.OnClickListener {
    public final RelatedStoriesView.StoryClickListener listener;
    public final Article item;

    public RelatedStoryClickListener(RelatedStoriesView.StoryClickListener listener, Article item) {
        this.listener = listener;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        RelatedStoriesView.StoryClickListener listener = this.listener;
        Article item = this.item;
        int none = RelatedStoriesView.NONE;
        // It passes the view from the click event, not a stored one, so the callback gets
        // whichever view this listener was attached to.
        listener.onStoryMenuClick(item, view);
    }
}
