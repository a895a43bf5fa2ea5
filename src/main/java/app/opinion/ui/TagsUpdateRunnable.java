/*
 * Works as a deferred task that reports one tag to the TagsPanel's tag listener.
 */
package app.opinion.ui;

import app.issue.parse.Tag;

import com.evsanor.pressreader.android.reading.seltanix.views.TagsPanel;

public final class TagsUpdateRunnable  implements Runnable {
    public final TagsPanel panel;
    public final Tag tag;

    public TagsUpdateRunnable(TagsPanel panel, Tag tag) {
        this.panel = panel;
        this.tag = tag;
    }

    @Override
    public final void run() {
        TagsPanel panel = this.panel;
        Tag tag = this.tag;
        // The listener is read when the task runs, not when it is built, so a listener set or
        // cleared in between is honoured. A null listener makes the run a no-op.
        TagsPanel.TagClickListener listener = panel.listener;
        if (listener != null) {
            listener.onTagClick(tag);
        }

    }
}
