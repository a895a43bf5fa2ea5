/*
 * Click listener that moves the given calendar forward by one month through changeMonth(1) on
 * every click.
 */
package app.reader.ui;

import android.view.View;

import com.evsanor.pressreader.android.view.CalendarView;

public final class NextMonthClickListener implements View.OnClickListener {
	public final CalendarView calendar;

	@Override
	public final void onClick(View view) {
		this.calendar.changeMonth(1);
	}

	public NextMonthClickListener(CalendarView calendar) {
		this.calendar = calendar;
	}
}
