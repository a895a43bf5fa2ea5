/*
 * Click listener that hides its filter popup by calling setShowPopup(false), whatever view was
 * clicked.
 */
package app.reader.ui;

import android.view.View;

import com.evsanor.pressreader.android.view.FilterPopup;

public final class FilterPopupDismissListener implements View.OnClickListener {

    public final FilterPopup popup;

    public FilterPopupDismissListener(FilterPopup popup) {
        this.popup = popup;
    }

    @Override
    public final void onClick(View view) {
        popup.setShowPopup(false);
    }
}
