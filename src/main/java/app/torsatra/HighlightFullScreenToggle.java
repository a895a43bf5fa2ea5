/*
 * Menu action that closes its popup, flips the show-highlights-fullscreen setting and redraws the
 * current page.
 */
package app.torsatra;

import android.view.View;

import com.evsanor.pressreader.android.NewspaperView;

import app.deviceid.UserSettings;
import app.feed.menu.MenuItem2;
import app.reader.ui.PressPopupWindow;

public final class HighlightFullScreenToggle implements MenuItem2.ActionListener {
    public final NewspaperView view;
    public final PressPopupWindow item;

    public HighlightFullScreenToggle(NewspaperView newspaperView, PressPopupWindow pressPopupWindow) {
        this.view = newspaperView;
        this.item = pressPopupWindow;
    }

    @Override // app.feed.menu.MenuItem2.ActionListener
    public final void onAction(View view2, MenuItem2 menuItem2, int i) {
        NewspaperView newspaperView = this.view;
        newspaperView.dismissDialogThenRefresh(this.item);
        UserSettings userSettings = newspaperView.userSettings;
        // The inverted value is kept in memory and also saved under show_highlight_full_screen;
        // apply() writes the preference in the background, so the in-memory field is what the code
        // sees right away.
        boolean showHighlightsFullscreen = !userSettings.showHighlightsFullscreen;
        userSettings.showHighlightsFullscreen = showHighlightsFullscreen;
        userSettings.preferences.edit().putBoolean("show_highlight_full_screen", showHighlightsFullscreen).apply();
        View currentRenderView = newspaperView.getCurrentRenderView();
        // With no render view there is nothing to redraw.
        if (currentRenderView != null) {
            currentRenderView.invalidate();
        }
    }
}
