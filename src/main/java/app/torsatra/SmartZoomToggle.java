/*
 * Menu action that closes its popup, saves the inverse of the current smart zoom setting under
 * smart_zoom and redraws the current page.
 */
package app.torsatra;

import android.view.View;

import com.evsanor.pressreader.android.NewspaperView;

import app.deviceid.UserSettings;
import app.feed.menu.MenuItem2;
import app.reader.ui.PressPopupWindow;

public final class SmartZoomToggle implements MenuItem2.ActionListener {
    public final NewspaperView view;
    public final PressPopupWindow item;

    public SmartZoomToggle(NewspaperView newspaperView, PressPopupWindow pressPopupWindow) {
        this.view = newspaperView;
        this.item = pressPopupWindow;
    }

    @Override // app.feed.menu.MenuItem2.ActionListener
    public final void onAction(View view2, MenuItem2 menuItem2, int i) {
        NewspaperView newspaperView = this.view;
        newspaperView.dismissDialogThenRefresh(this.item);
        UserSettings userSettings = newspaperView.userSettings;
        boolean smartZoomEnabled = !userSettings.isSmartZoomEnabled();
        // apply() commits the change to memory at once and writes it to disk in the background.
        userSettings.preferences.edit().putBoolean("smart_zoom", smartZoomEnabled).apply();
        View currentRenderView = newspaperView.getCurrentRenderView();
        // No redraw is attempted when there is no current render view.
        if (currentRenderView != null) {
            currentRenderView.invalidate();
        }
    }
}
