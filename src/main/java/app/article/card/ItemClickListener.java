/*
 * Forwards a tap on a section entry to the feed listener as a section change, passing the section
 * held by the item given at construction.
 */
package app.article.card;

import android.view.View;

import app.feed.item2.SectionItem;
import app.seltanix.handlers.FlowBlockListener;

public final class ItemClickListener implements View.OnClickListener {
    public final FlowBlockListener listener;
    public final SectionItem item;

    @Override
    public final void onClick(View view) {
        listener.onSectionChanged(item.section);
    }

    public ItemClickListener(FlowBlockListener listener, SectionItem item) {
        this.listener = listener;
        this.item = item;
    }
}
