/*
 * Single shared click listener whose handler only reads FilterPopup.DEFAULT_FLAG into a local and
 * changes no state.
 */
package app.reader.ui;

import android.view.View;

import com.evsanor.pressreader.android.view.FilterPopup;

public final class FilterPopupClickListener implements View.OnClickListener {
	public static final FilterPopupClickListener INSTANCE = new FilterPopupClickListener();

	@Override
	public final void onClick(View view) {
		int flag = FilterPopup.DEFAULT_FLAG;
	}
}
