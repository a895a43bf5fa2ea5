package app.seltanix.handlers;

import android.view.View;

import com.evsanor.pressreader.android.reading.seltanix.flows.FlowBlockListView;

import app.news.core.main.model.events.PageViewEvent;
import app.feed.menu.MenuItem2;

/**
 * Menu action "Listen": starts the radio for the flow and closes the menu it came from.
 */
public class PublicationsMenuFragment implements MenuItem2.ActionListener {
    public final FlowBlockListView flowBlockListView;

    public PublicationsMenuFragment(FlowBlockListView flowBlockListView) {
        this.flowBlockListView = flowBlockListView;
    }

    @Override
    public void onAction(View view, MenuItem2 menuItem2, int i) {
        this.flowBlockListView.subscribe(PageViewEvent.PageAction.Radio);
        this.flowBlockListView.dialog.dismiss();
    }
}
