/*
 * Menu action that closes its popup, flips single-tap zoom, saves it under single_tap_zoom and
 * then recreates the activity.
 */
package app.torsatra;

import android.view.View;

import com.evsanor.pressreader.android.NewspaperView;

import app.deviceid.UserSettings;
import app.feed.menu.MenuItem2;
import app.reader.ui.PressPopupWindow;

public final class SingleTapZoomToggle implements MenuItem2.ActionListener {
    public final NewspaperView view;
    public final PressPopupWindow item;

    public SingleTapZoomToggle(NewspaperView newspaperView, PressPopupWindow pressPopupWindow) {
        this.view = newspaperView;
        this.item = pressPopupWindow;
    }

    @Override // app.feed.menu.MenuItem2.ActionListener
    public final void onAction(View view2, MenuItem2 menuItem2, int i) {
        NewspaperView newspaperView = this.view;
        newspaperView.dismissDialogThenRefresh(this.item);
        UserSettings userSettings = newspaperView.userSettings;
        boolean singleTapZoom = false;
        if (!userSettings.singleTapZoom) {
            singleTapZoom = true;
        }
        userSettings.singleTapZoom = singleTapZoom;
        userSettings.preferences.edit().putBoolean("single_tap_zoom", singleTapZoom).apply();
        // The current page is stored on the catalog item found by the intent's issue_id before
        // recreate(), since recreate() destroys this instance. The intent must carry extras with
        // an issue_id that matches a catalog item, or this line throws.
        newspaperView.myLibraryCatalog.findByIssueId(newspaperView.getIntent().getExtras().getString("issue_id")).setCurrentPageNumber(newspaperView.item.currentPage);
        newspaperView.recreate();
    }
}
