/*
 * Opens the calendar's month popup when its title is clicked. It builds a new popup window only
 * when none is showing, sizes it from the title and the popup background's padding, fills it with
 * the calendar's header view, and makes it focusable and dismissable by touching outside it. On
 * large screens the popup is dropped down over the title. Otherwise it is centred in the
 * activity's decor view.
 */
package app.reader.ui;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.PopupWindow;

import app.torsatra.BaseNavigator;
import app.features.NewsApi;
import com.evsanor.pressreader.android.view.CalendarView;

public final class CalendarPopupClickListener implements View.OnClickListener {
	public final CalendarView calendar;

	@Override
	public final void onClick(View view) {
		// A click while the popup is already showing does nothing, so repeated taps never stack
		// popups.
		if (this.calendar.popup == null || !this.calendar.popup.isShowing()) {
			this.calendar.popup = new CalendarPopupWindow(this.calendar.getContext());
			Rect padding = new Rect();
			Drawable background = this.calendar.popup.getBackground();
			if (background != null) {
				background.getPadding(padding);
			}

			int cellSize = NewsApi.dpToPx(44);
			PopupWindow popup = this.calendar.popup;
			// The minimum width is eight cells; for example, if dpToPx(44) returns 132, the popup
			// is at least 1056 px wide even when the title is narrower.
			int minWidth = cellSize * 8;
			View titleView = this.calendar.titleText;
			popup.setWidth(Math.max(minWidth, padding.left + padding.right + titleView.getWidth()));
			// -2 is WRAP_CONTENT, so the popup height follows its content.
			this.calendar.popup.setHeight(-2);
			// The header is created on first open and reused on later opens.
			if (this.calendar.header == null) {
				this.calendar.createView();
			}

			// Zero specs mean UNSPECIFIED, so this yields the header's natural height, which the
			// placement below depends on.
			this.calendar.header.measure(0, 0);
			this.calendar.refreshView();
			this.calendar.popup.setContentView(this.calendar.header);
			this.calendar.popup.setOutsideTouchable(true);
			this.calendar.popup.setTouchable(true);
			this.calendar.popup.setFocusable(true);
			if (this.calendar.popupDismissListener != null) {
				this.calendar.popup.setOnDismissListener(this.calendar.popupDismissListener);
			}

			if (NewsApi.isLargeScreen()) {
				Rect popupRect = new Rect();
				titleView = this.calendar.titleText;
				Rect windowRect = new Rect(0, 0, BaseNavigator.findActivity(this.calendar.getContext()).getWindow().getDecorView().getWidth(), BaseNavigator.findActivity(this.calendar.getContext()).getWindow().getDecorView().getHeight());
				int[] location = new int[2];
				titleView.getLocationOnScreen(location);
				titleView.getWindowVisibleDisplayFrame(windowRect);
				// Converts the title's screen position into coordinates relative to the visible
				// display frame.
				popupRect.left = location[0] - windowRect.left;
				popupRect.top = location[1] - windowRect.top;
				popupRect.right = popupRect.left + titleView.getWidth();
				popupRect.bottom = popupRect.top + titleView.getHeight();
				// If the header fits above the title's bottom edge, shifting up by the header
				// height makes the popup end at the title's bottom. Otherwise the shift is only
				// the top padding plus the title height, so the content starts level with the
				// title's top. In both cases -padding.left lines the content up with the title's
				// left edge.
				if (popupRect.bottom - this.calendar.header.getMeasuredHeight() >= 0) {
					this.calendar.popup.showAsDropDown(this.calendar.titleText, -padding.left, -this.calendar.header.getMeasuredHeight());
				} else {
					popup = this.calendar.popup;
					titleView = this.calendar.titleText;
					popup.showAsDropDown(titleView, -padding.left, -(padding.top + titleView.getMeasuredHeight()));
				}
			} else {
				// 17 is Gravity.CENTER, so the popup is centred in the window with no offset.
				this.calendar.popup.showAtLocation(BaseNavigator.findActivity(this.calendar.getContext()).getWindow().getDecorView(), 17, 0, 0);
			}
		}

	}

	public CalendarPopupClickListener(CalendarView calendar) {
		this.calendar = calendar;
	}
}
