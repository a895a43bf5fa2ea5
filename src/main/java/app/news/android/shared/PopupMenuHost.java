package app.news.android.shared;

import java.util.List;

import app.feed.menu.MenuItem2;
import app.reader.ui.PressPopupWindow;

/**
 * An activity that may change the items of a popup menu before it is shown.
 */
public interface PopupMenuHost {
    void onPrepareMenu(PressPopupWindow popup, List<MenuItem2> items);
}
