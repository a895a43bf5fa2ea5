/*
 * Shows a month calendar whose enabled days are those with issue dates, either laid out directly
 * or, in inline mode, as a title row with the calendar header built separately. setData turns the
 * issue list into per-month day keys and picks a starting month; refreshView or changeMonth then
 * draw that month through fillMonth, which builds a weekday row and six week rows on first use and
 * later rewrites the same cells. Selection, enabled days and the month list all share one integer
 * encoding built from Calendar fields. A tapped day updates the selection fields and is reported
 * to the CalendarListener, as are month changes with the new index and month count.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;
import com.evsanor.stlouis.android.hc.R;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

import app.torsatra.ThemeAttrIds;
import app.reader.ui.CalendarPopupClickListener;
import app.reader.ui.NextMonthClickListener;
import app.reader.ui.PreviousMonthClickListener;
import app.features.NewsApi;

public class CalendarView extends LinearLayout {
	/**
	 * Holds only the month index, so a restored view returns to the same position in monthDates
	 * but not to a selected day.
	 */
	public static class ViewState {
		public int monthIndex;
	}

	/**
	 * Receives tapped days, and month changes fired by changeMonth and by a restored state in
	 * setData; index is a position in monthDates and count is its size.
	 */
	public interface CalendarListener {
		void onDateSelected(Date aDateSelected);

		void onMonthChanged(int index, int count);
	}

	public static class CalendarHeader extends LinearLayout {
		public View initialProgress;
		public View prevProgress;
		public View prevButton;
		public View nextButton;
		public ViewSwitcher monthSwitcher;
		public TextView monthText;

		/**
		 * Inflates the calendar layout into itself and exposes its parts as fields for
		 * CalendarView to drive; on large screens it adds 6dp to the side padding of the header
		 * and switcher, and to the switcher's bottom padding.
		 */
		public CalendarHeader(Context context) {
			super(context);

			LayoutInflater.from(getContext()).inflate(R.layout.pr_calendar_view,
					this);

			initialProgress = findViewById(R.id.initial_progress);
			prevProgress = findViewById(R.id.order_but_prev_progress);
			prevButton = findViewById(R.id.order_but_prev);
			nextButton = findViewById(R.id.order_but_next);
			monthSwitcher = (ViewSwitcher) findViewById(R.id.order_calendar_switcher);
			monthText = (TextView) findViewById(R.id.order_month);

			if (NewsApi.isLargeScreen()) {
				int indentH = NewsApi.dpToPx(6);
				View header = findViewById(R.id.order_calendar_header);
				header.setPadding(header.getPaddingLeft() + indentH,
						header.getPaddingTop(),
						header.getPaddingRight() + indentH,
						header.getPaddingBottom());
				monthSwitcher.setPadding(monthSwitcher.getPaddingLeft()
						+ indentH, monthSwitcher.getPaddingTop(),
						monthSwitcher.getPaddingRight() + indentH,
						monthSwitcher.getPaddingBottom() + indentH);
			}
		}
	}

	/**
	 * One date per month that has issues, in the order those months first appear in issueDates;
	 * monthIndex points into this list.
	 */
	public final ArrayList<Date> monthDates = new ArrayList<Date>();
	public boolean selectable = true;
	/**
	 * When set and no month lies past the last index, the previous-month button gives way to a
	 * progress indicator.
	 */
	public boolean canLoadDates = false;
	public boolean inline;
	public PopupWindow popup;
	public PopupWindow.OnDismissListener popupDismissListener;
	public TextView titleText;
	public TextView subtitleText;
	public RelativeLayout inlineLayout;
	public ImageView arrowIcon;
	public ImageView textIcon;
	public final SimpleDateFormat monthFormat;
	public final SimpleDateFormat fullDateFormat;
	public final SimpleDateFormat defaultMonthFormat;
	/**
	 * Format for the inline title text, switched by setFullDate.
	 */
	public SimpleDateFormat dateFormat;
	public int monthIndex;
	public CalendarHeader header;
	/**
	 * The cell drawn as selected, or null; fillMonth sets it when it draws the cell whose key
	 * equals selectedDateKey.
	 */
	public TextView selectedView;
	public Date selectedDate;
	// Selected day encoded as year * 10000 + month * 100 + day
	public int selectedDateKey;
	public List<IssueDateInfo> issueDates;
	/**
	 * Maps a month key (year * 100 + zero-based month) to the day keys of its issues, in the same
	 * encoding as selectedDateKey.
	 */
	public SparseArray<ArrayList<Integer>> dateIndex;
	public CalendarListener listener;

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Resources res = getResources();
		String calendar_desc_forTorsaTra = res
				.getString(R.string.calendar_desc);
		setContentDescription(calendar_desc_forTorsaTra);
		TypedArray a = context.obtainStyledAttributes(attrs,
				ThemeAttrIds.calendarViewAttrs);
		try {
			// Index 0 of the styled attribute array is the inline flag, which decides the layout
			// below.
			inline = a.getBoolean(0, false);
		} finally {
			a.recycle();
		}
		monthFormat = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());
		fullDateFormat = new SimpleDateFormat(getContext().getString(
				R.string.date_format_1), Locale.getDefault());
		defaultMonthFormat = new SimpleDateFormat("MMMM yyyy",
				Locale.getDefault());
		dateFormat = fullDateFormat;
		// Inline mode shows only a title row; header stays null until setData calls createView,
		// and it is not added to this layout.
		if (inline) {
			LayoutInflater.from(getContext()).inflate(
					R.layout.pr_calendar_inline, this, true);
			findViewById(R.id.top_border);
			titleText = (TextView) findViewById(R.id.calendarText);
			subtitleText = (TextView) findViewById(R.id.calendar_sub_text);
			inlineLayout = (RelativeLayout) findViewById(R.id.inlineLayout);
			arrowIcon = (ImageView) findViewById(R.id.arrowIcon);
			textIcon = (ImageView) findViewById(R.id.textIcon);

		} else {
			addView(createView());
		}
	}

	/**
	 * Returns names indexed by Calendar day constants 1 to 7, with index 0 empty and skipped. A
	 * map from full weekday name to narrow uppercase form is built by formatting consecutive days
	 * from now; the narrow form is used when shorter than the short symbol, otherwise the short
	 * symbol is uppercased.
	 */
	private String[] getWeekDays() {
		DateFormatSymbols dfs = new DateFormatSymbols(Locale.getDefault());
		String[] symbols = dfs.getShortWeekdays();
		String[] shortNames = dfs.getWeekdays();

		long now = System.currentTimeMillis();

		SimpleDateFormat shortFormat = new SimpleDateFormat("EEEEE",
				Locale.getDefault());
		SimpleDateFormat longFormat = new SimpleDateFormat("EEEE",
				Locale.getDefault());
		Hashtable<String, String> dayToShort = new Hashtable<String, String>();

		// The array has eight slots, so eight days are formatted and one weekday is put twice with
		// the same value.
		for (int i = 0; i < shortNames.length; i++) {
			Date dt = new Date(now + i * 24l * 3600000L);
			String name = longFormat.format(dt);
			String sname = shortFormat.format(dt);
			dayToShort.put(name, sname.toUpperCase(Locale.getDefault()));
		}

		for (int i = 0; i < shortNames.length; i++) {
			if (TextUtils.isEmpty(shortNames[i]))
				continue;
			if (dayToShort.containsKey(shortNames[i])
					&& dayToShort.get(shortNames[i]).length() < symbols[i]
							.length()) {
				shortNames[i] = dayToShort.get(shortNames[i]);
			} else {
				shortNames[i] = symbols[i].toUpperCase(Locale.getDefault());
			}
		}
		return shortNames;
	}

	/**
	 * A positive delta moves toward index 0 and a negative one toward the last index, returning
	 * silently at either end; zero redraws the current month. The month is drawn into the
	 * switcher's hidden view before showNext, so the old grid stays visible until the new one
	 * slides in.
	 */
	public final void changeMonth(int delta) {
		Context context = getContext();
		if (delta == 0) {

		} else if (delta > 0) {
			if (monthIndex == 0)
				return;
			monthIndex--;
			header.monthSwitcher.setInAnimation(context, R.anim.slide_left_in);
			header.monthSwitcher.setOutAnimation(context, R.anim.slide_left_out);
		} else {
			if (monthIndex == monthDates.size() - 1)
				return;
			monthIndex++;
			header.monthSwitcher
					.setInAnimation(context, R.anim.slide_right_in);
			header.monthSwitcher.setOutAnimation(context, R.anim.slide_right_out);
		}
		TableLayout monthOld = (TableLayout) header.monthSwitcher.getNextView();
		Calendar cal = Calendar.getInstance();
		if (!monthDates.isEmpty())
			cal.setTime(monthDates.get(monthIndex));
		header.monthText.setText(monthFormat.format(cal.getTime()));
		fillMonth(monthOld, cal);
		header.monthSwitcher.showNext();
		updateNavigation();

		if (listener != null) {
			listener.onMonthChanged(monthIndex, getMonthCount());
		}
	}

	/**
	 * Builds the header and wires the month buttons. Outside edit mode the grid is filled with the
	 * current month; with no dateIndex yet, every day starts disabled.
	 */
	public final View createView() {
		header = new CalendarHeader(getContext());
		header.prevButton.setOnClickListener(new PreviousMonthClickListener(this));
		header.nextButton.setOnClickListener(new NextMonthClickListener(this));

		if (!isInEditMode()) {
			fillMonth((TableLayout) header.monthSwitcher.getCurrentView(),
					Calendar.getInstance());
		}

		updateNavigation();
		return header;
	}

	/**
	 * Previous shows while a higher index exists; at the last index it becomes GONE beside the
	 * progress view when canLoadDates is set, or INVISIBLE so the layout does not shift. Next
	 * shows while the index is above 0.
	 */
	public final void updateNavigation() {
		boolean hasPrev = monthIndex < monthDates.size() - 1;
		boolean loadPrev = !hasPrev && canLoadDates;
		header.prevButton.setVisibility(hasPrev ? View.VISIBLE
				: loadPrev ? View.GONE : View.INVISIBLE);
		header.prevProgress.setVisibility(loadPrev ? View.VISIBLE : View.GONE);
		header.nextButton.setVisibility(monthIndex > 0 ? View.VISIBLE
				: View.INVISIBLE);
	}

	/**
	 * Draws the month of c into mv and moves c as it goes, so callers must not rely on c
	 * afterwards. On an empty table it creates the weekday row, six week rows and one shared click
	 * listener; later calls reuse rows 1 to 6, whose cells keep that listener.
	 */
	public final void fillMonth(TableLayout mv, Calendar c) {

		boolean hasRows = mv.getChildCount() > 0;

		OnClickListener listener = null;
		if (!hasRows) {

			TableRow weekRow = new TableRow(mv.getContext());
			String[] weekNames = getWeekDays();
			// i walks Calendar day constants from the locale's first weekday and wraps from 7 back
			// to 1, because index 0 of the names is empty.
			for (int i = c.getFirstDayOfWeek(), j = 0; j < 7; j++) {
				LinearLayout ll = new LinearLayout(weekRow.getContext());
				ll.setGravity(Gravity.CENTER);
				TextView tv = new TextView(weekRow.getContext());
				tv.setText(weekNames[i]);
				tv.setGravity(Gravity.CENTER_HORIZONTAL);
				tv.setTextAppearance(getContext(), R.style.CalendarTD_WeekDay);
				tv.setFocusable(true);
				ll.addView(tv);
				weekRow.addView(ll);

				i++;
				if (i >= weekNames.length)
					i = 1;
			}
			mv.addView(weekRow);

			listener = new OnClickListener() {
				@Override
				public void onClick(View view) {
					TextView tv = (TextView) view;

					if (!selectable)
						return;

					// The old cell returns to the today style or the plain enabled style, matching
					// how fillMonth drew it.
					if (selectedView != null) {
						selectedView.setSelected(false);
						if (DateUtils.isToday(((Date) selectedView.getTag())
								.getTime())) {
							selectedView.setTextAppearance(getContext(),
									R.style.CalendarTD_Current);
						} else {
							selectedView.setTextAppearance(getContext(),
									R.style.CalendarTD_Enabled);
						}
					}
					selectedView = tv;
					selectedView.setSelected(true);
					selectedView.setTextAppearance(getContext(),
							R.style.CalendarTD_Enabled);

					if (inline) {
						if (popup != null && popup.isShowing()) {
							popup.dismiss();
						}
						titleText.setText(dateFormat.format((Date) tv.getTag()));
					}

					Date d = (Date) tv.getTag();
					Calendar cal = Calendar.getInstance();
					cal.setTime(d);

					// Same encoding as fillMonth's nt: YEAR y, zero-based MONTH 2 and DAY_OF_MONTH
					// 15 give y * 10000 + 215, so a later refill marks this cell selected again.
					selectedDateKey = cal.get(Calendar.YEAR) * (100 * 100)
							+ cal.get(Calendar.MONTH) * 100
							+ cal.get(Calendar.DAY_OF_MONTH);
					selectedDate = d;

					if (CalendarView.this.listener != null)
						CalendarView.this.listener.onDateSelected(d);
				}
			};
		}

		c.set(Calendar.DAY_OF_MONTH, 1);

		final int month = c.get(Calendar.MONTH);
		final int monthKey = c.get(Calendar.YEAR) * 100 + c.get(Calendar.MONTH);

		// Step back from day 1 to the grid's first cell, the locale's first weekday on or before
		// day 1. A week starting Sunday (1) with day 1 on Wednesday (4) gives 1 - 4 = -3; a week
		// starting Monday (2) with day 1 on Sunday (1) subtracts 7 first, giving 2 - 7 - 1 = -6.
		int dayOfWeek = c.getFirstDayOfWeek();
		int weekDay = c.get(Calendar.DAY_OF_WEEK);

		if (dayOfWeek > weekDay)
			dayOfWeek -= 7;

		// nt is the day key of the first grid cell and rises by one per cell. In the Wednesday
		// case it starts at monthKey * 100 - 2 and reaches monthKey * 100 + 1 on the fourth cell;
		// earlier cells belong to the previous month and are hidden, so their keys never match.
		int nt = monthKey * 100 + c.get(Calendar.DAY_OF_MONTH) + dayOfWeek
				- weekDay;

		ArrayList<Integer> enabledDates = null;
		if (dateIndex != null && dateIndex.size() != 0) {
			enabledDates = dateIndex.get(monthKey);
		}

		c.add(Calendar.DATE, dayOfWeek - weekDay);

		// Cells are 40dp square; inline they shrink so seven fit across the title width less 20dp.
		int tdSize = (int) (40 * NewsApi.density);
		if (inline) {
			tdSize = (int) Math.min(tdSize, 
					(this.titleText.getWidth() - 20*NewsApi.density) / 7);
		}

		// Six rows are enough for any month, since 31 days starting late in the week span six
		// weeks.
		for (int i = 0; i <= 5; i++) {
			TableRow weekRow;
			if (hasRows) {
				weekRow = (TableRow) mv.getChildAt(i + 1);
			} else {
				weekRow = new TableRow(mv.getContext());
			}
			weekRow.setPadding(0, NewsApi.dpToPx(2), 0, 0);
			// The sixth row is hidden when its first cell is already past the month, so five-week
			// months show no empty row.
			if (i == 5 && c.get(Calendar.MONTH) != month) {
				weekRow.setVisibility(GONE);
			} else {
				weekRow.setVisibility(VISIBLE);
			}
			for (int j = 0; j < 7; j++) {
				TextView tv ;
				if (hasRows) {
					tv = (TextView) ((ViewGroup) weekRow.getChildAt(j))
							.getChildAt(0);
				} else {
					tv = new TextView(weekRow.getContext());
					tv.setTextAppearance(getContext(), R.style.CalendarTD);
					tv.setBackgroundResource(R.drawable.calendar_date_bg);
					tv.setGravity(Gravity.CENTER);

					tv.setOnClickListener(listener);
				}
				tv.setWidth(tdSize);
				tv.setHeight(tdSize);
				tv.setTag(c.getTime());
				
				// Each cell is reset to disabled and unselected first, since a reused cell may
				// carry state from another month.
				tv.setTextAppearance(getContext(), R.style.CalendarTD);
				tv.setEnabled(false);
				tv.setSelected(false);
				
				tv.setVisibility(VISIBLE);

				if (c.get(Calendar.MONTH) != month) {
					tv.setVisibility(GONE);
				} else {
					tv.setText(String.format("%d",
							c.get(Calendar.DAY_OF_MONTH)));

					if (enabledDates != null && !enabledDates.isEmpty()
							&& enabledDates.contains(nt)) {
						tv.setEnabled(true);
						tv.setTextAppearance(getContext(),
								R.style.CalendarTD_Enabled);
						// The selected style wins over the today style, so a selected cell that is
						// today keeps the plain enabled look.
						if (nt == selectedDateKey) {
							tv.setSelected(true);
							selectedView = tv;
						} else if (DateUtils.isToday(c.getTimeInMillis())) {
							tv.setTextAppearance(getContext(),
									R.style.CalendarTD_Current);
						}
					}
				}
				++nt;

				if (!hasRows) {
					LinearLayout ll = new LinearLayout(weekRow.getContext());
					ll.setGravity(Gravity.CENTER);
					ll.addView(tv);
					weekRow.addView(ll);
				}
				c.add(Calendar.DATE, 1);
				// With selection turned off every cell ends disabled, after its styling was
				// applied.
				if (!selectable) tv.setEnabled(false);
			}
			if (!hasRows) {
				mv.addView(weekRow);
			}
		}
	}

	/**
	 * Clears selectedView so only a cell matching selectedDateKey becomes selected, then redraws
	 * the month at monthIndex into the switcher's current view without animation. Inline, the
	 * title shows the selected date and is enabled only when selection is allowed and issue dates
	 * exist.
	 */
	public void refreshView() {
		selectedView = null;

		if (inline) {
			if (selectedDate != null) {
				titleText.setText(dateFormat.format(selectedDate));
				titleText.setEnabled(selectable && this.issueDates != null && this.issueDates.size() > 0);
			} 
		}

		if (header != null) {
			Calendar cal = Calendar.getInstance();
			if (!monthDates.isEmpty())
				cal.setTime(monthDates.get(monthIndex));
			header.monthText.setText(monthFormat.format(cal.getTime()));
			fillMonth((TableLayout) header.monthSwitcher.getCurrentView(), cal);
			updateNavigation();
		}
	}

	public CalendarListener getListener() {
		return listener;
	}

	public int getMonthCount() {
		return monthDates.size();
	}

	/**
	 * Pass the result back to setData to restore the month position.
	 */
	public ViewState getState() {
		ViewState state = new ViewState();
		state.monthIndex = monthIndex;
		return state;
	}

	@Override
	public void onDetachedFromWindow() {
		// Dismissing here keeps no popup on screen once this view leaves its window.
		if (popup != null && popup.isShowing()) {
			popup.dismiss();
			popup = null;
		}
		super.onDetachedFromWindow();
	}

	public void setCanLoadDates(boolean val) {
		if (canLoadDates != val) {
			canLoadDates = val;
			if (header != null) {
				updateNavigation();
			}
		}
	}

	/**
	 * Stores the issue dates and picks the month to show but does not draw the grid with them;
	 * that waits for refreshView or changeMonth. A null list counts as empty. More than one issue
	 * date makes the inline row clickable, tints its icon opaque white instead of translucent grey
	 * and shows the arrow.
	 */
	public void setData(final Date selectedDate,
			List<IssueDateInfo> issuesDates, ViewState state, String inlineSubText) {
		if (issuesDates == null)
			issuesDates = new ArrayList<IssueDateInfo>();
		
		this.issueDates = issuesDates;
		
		if (this.titleText != null) {
			this.titleText.setEnabled(issuesDates.size() > 0);
		}
		final boolean mayBeSelectedOtherDate = issuesDates.size() > 1;
		if (inlineLayout != null) {
			inlineLayout.setOnClickListener(new CalendarPopupClickListener(this));
			inlineLayout.setClickable(mayBeSelectedOtherDate);
		}
		
		if (textIcon != null) {
			int color;
			if (mayBeSelectedOtherDate) {
				color = Color.argb(255, 255, 255, 255);
			} else {
				color = Color.argb(150, 200, 200, 200);
			}
			textIcon.setColorFilter(color);
		}
		
		if (!TextUtils.isEmpty(inlineSubText) && this.subtitleText != null) {
			this.subtitleText.setText(inlineSubText);		
		}
		
		if (this.arrowIcon != null) {
			this.arrowIcon.setVisibility(mayBeSelectedOtherDate ? VISIBLE
					: INVISIBLE);
		}
		if (header == null)
			createView();

		header.initialProgress.setVisibility(GONE);
		header.monthText.setVisibility(VISIBLE);

		Calendar tday = Calendar.getInstance();
		int minDelta = Integer.MAX_VALUE;
		int nowMonthKey = 0;

		// A given selectedDate sets the selection key; without one, today's month only guides the
		// starting month and the old selection is kept.
		if (selectedDate != null) {
			tday.setTime(selectedDate);
			nowMonthKey = tday.get(Calendar.YEAR) * 100
					+ tday.get(Calendar.MONTH);
			this.selectedDate = selectedDate;
			selectedDateKey = nowMonthKey * 100 + tday.get(Calendar.DAY_OF_MONTH);
		} else {
			tday.setTime(new Date(System.currentTimeMillis()));
			nowMonthKey = tday.get(Calendar.YEAR) * 100
					+ tday.get(Calendar.MONTH);
		}

		// Each issue date adds its day key to its month's list; the first date met for a new month
		// is appended to monthDates.
		dateIndex = new SparseArray<ArrayList<Integer>>();
		ArrayList<Integer> monthKeys = new ArrayList<Integer>();
		int monthIdx = -1;
		monthDates.clear();
		for (IssueDateInfo dt : this.issueDates) {

			tday.setTime(dt.date);

			int mKey = tday.get(Calendar.YEAR) * 100 + tday.get(Calendar.MONTH);
			
			if (dateIndex.get(mKey) == null) {
				dateIndex.put(mKey, new ArrayList<Integer>());
			}
			
			dateIndex.get(mKey)
					.add(mKey * 100 + tday.get(Calendar.DAY_OF_MONTH));

			if (monthKeys.contains(mKey))
				continue;

			monthKeys.add(mKey);
			monthDates.add(dt.date);
			++monthIdx;

			// Start on the month closest to the selected (or current) month
			int delta = Math.abs(nowMonthKey - mKey);
			// Ties keep the earlier month. Distances compare year * 100 + month keys, so month 11
			// of one year and month 0 of the next are 89 apart, not 1.
			if (monthIndex >= 0 && delta >= minDelta)
				continue;

			minDelta = delta;
			monthIndex = monthIdx;
		}

		// A restored state overrides the nearest-month choice. Its index is capped at the last
		// month of the new monthDates.
		if (state != null) {
			monthIndex = Math.min(state.monthIndex,
					Math.max(monthDates.size() - 1, 0));

			// Only the restored-state path notifies the listener from setData.
			if (listener != null) {
				listener.onMonthChanged(monthIndex, getMonthCount());
			}
		}
	}

	public void setFullDate(boolean isFullDate) {
		// Decides whether the inline title shows the full date or only month and year.
		this.dateFormat = isFullDate ? fullDateFormat : defaultMonthFormat;
	}

	public void setListener(CalendarListener listener) {
		this.listener = listener;
	}

	public void setOnPopupDismissListener(PopupWindow.OnDismissListener listener) {
		this.popupDismissListener = listener;
	}

	/**
	 * Shows or hides both month buttons directly, ignoring month limits until updateNavigation
	 * next runs; fillMonth also reads selectable to keep cells disabled.
	 */
	public void setSelectDateEnabled(boolean val) {
		this.selectable = val;

		if (header != null) {
			header.prevButton.setVisibility(val ? View.VISIBLE : View.INVISIBLE);
			header.nextButton
					.setVisibility(val ? View.VISIBLE : View.INVISIBLE);
		}
	}
}
