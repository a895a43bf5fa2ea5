package app.torsatra;

import android.view.View;

import com.evsanor.pressreader.android.NewspaperView;

import app.events.EventBus;
import app.feed.menu.MenuItem2;
import app.news.core.main.model.events.PageViewEvent;

/**
 * The action menu's font size item: the page view handles it as its toolbar's font button.
 */
public final class ToolbarItemClickListener implements MenuItem2.ActionListener {
    public final NewspaperView view;

    public ToolbarItemClickListener(NewspaperView newspaperView) {
        this.view = newspaperView;
    }

    @Override
    public final void onAction(View v, MenuItem2 item, int position) {
        if (this.view.popupMenu != null) {
            this.view.popupMenu.dismiss();
        }
        EventBus.instance.events.onNext(new PageViewEvent(PageViewEvent.PageAction.Font, v));
    }
}
