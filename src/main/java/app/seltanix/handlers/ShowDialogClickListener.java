/*
 * Menu action that opens a CollectionsDialog with the flow list view's context and then dismisses
 * the list's menu dialog; the view, menu item and index are ignored.
 */
package app.seltanix.handlers;

import android.view.View;

import com.evsanor.pressreader.android.reading.seltanix.flows.FlowBlockListView;

import app.article.actions.dialogs.CollectionsDialog;
import app.feed.menu.MenuItem2;

public class ShowDialogClickListener implements MenuItem2.ActionListener {
    public final FlowBlockListView flowBlockListView;

    public ShowDialogClickListener(FlowBlockListView flowBlockListView) {
        this.flowBlockListView = flowBlockListView;
    }

    @Override
    public void onAction(View view, MenuItem2 menuItem2, int i) {
        new CollectionsDialog(this.flowBlockListView.getContext()).show();
        this.flowBlockListView.dialog.dismiss();
    }
}
