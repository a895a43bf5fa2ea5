/*
 * A search bar that extends RelativeLayout and wraps an autocomplete field. The constructor reads
 * themed attributes into colors, backgrounds and flags, then normally calls inflateLayout, which
 * wires the field, the back, close and icon buttons, a text watcher and the editor action. Each
 * text change restyles the bar; empty text posts a ClearQueryRunnable, and any other text goes to
 * queryListener. A submit hides the keyboard, closes the drop-down, notifies queryListener and
 * records the query in SearchHistoryRecorder. The iconified flag switches between the lone icon
 * and the edit frame, and nearly every method needs inflateLayout to have run first.
 */
package com.evsanor.pressreader.android.search;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsanor.stlouis.android.hc.R;

import java.lang.reflect.Field;

import app.torsatra.BaseNavigator;
import app.torsatra.ThemeAttrIds;
import app.di.ServiceLocator;
import app.features.NewsApi;
import app.opinions.OpinionEvents;
import app.reading.actions.ArticleViewController;
import app.common.shared.core.search.ClearQueryRunnable;
import app.search2.SearchAdapter;
import app.common.shared.core.search.SearchCloseListener;
import app.search2.SearchHistoryRecorder;
import app.search2.SearchRequest;
import app.common.shared.core.search.SearchIconListener;
import app.common.shared.core.search.SearchQueryListener;
import app.common.shared.core.search.SearchSuggestionAdapter;
import app.reader.ui.CalendarPopupWindow;

public class SearchView extends RelativeLayout {

	/**
	 * Default callbacks that do nothing; onCloseAction calls onBackClick only when the close came
	 * from the back button.
	 */
	public static class ActionListener {
		public void onBackClick() {}
	}
	
	/**
	 * submitQuery calls onQuerySubmitted only for non-empty text. The text watcher calls
	 * onQueryChanged only for non-empty text, and the shown callers ignore the boolean it returns.
	 */
	public static class QueryListener {
		public boolean onQueryChanged(String query) {
			return false;
		}

		public boolean onQuerySubmitted(String query) {
			throw null;
		}
	}

	/**
	 * Stays null until inflateLayout runs, which also uses it to refuse a second inflation.
	 */
	public SearchAutoComplete searchEdit;

	/**
	 * Built lazily by getSearchRoot through createOverlay.
	 */
	public View overlayView;
	/**
	 * True while the bar is collapsed to its icon; setIconified is the only shown method that
	 * changes it.
	 */
	public boolean iconified;

	public ActionListener actionListener;
	public QueryListener queryListener;

	/**
	 * Created in inflateLayout; submitQuery records each submitted query here after the listener
	 * has been told.
	 */
	public SearchHistoryRecorder controller;

	public ArticleViewController smartFlowView;

	public boolean iconifiedByDefault = true;

	/**
	 * When true, onCloseAction collapses the bar even if the field still holds text.
	 */
	public boolean collapseOnEmpty = true;

	/**
	 * Disposed and set to null when the view leaves the window.
	 */
	public io.reactivex.disposables.Disposable suggestionLoader;
	public View searchBackParent;

	/**
	 * The ClearQueryRunnable posted when the text becomes empty; the next text change removes it,
	 * so only the latest empty state runs it.
	 */
	public Runnable pendingClear;

	public OpinionEvents opinionController = new OpinionEvents();

	/**
	 * Static, so every instance shares it; restoreQuery writes it into the field without
	 * submitting.
	 */
	public static String defaultQuery = "";
	public String query = "";

	public SearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// In the layout editor the constructor returns before reading attributes, so every field
		// keeps its default and no children are inflated.
		if (isInEditMode()) {
			return;
		}
		Drawable inactiveBackground = null;
		Drawable focusedBackground = null;
		Drawable idleBackground = null;
		boolean hideEditFormFrame = false;
		final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, ThemeAttrIds.searchViewAttrs, 0, 0);
		try {
			// Index 5 seeds all three backgrounds; indices 4, 3 and 6 then replace idle, focused
			// and inactive one by one. If only 5 and 3 are set, focused comes from 3 and the other
			// two from 5.
			if (a.hasValue(5)) {
				inactiveBackground = a.getDrawable(5);
				focusedBackground = inactiveBackground;
				idleBackground = inactiveBackground;
			}
			int textColor = Color.WHITE;
			int textFocusColor = Color.BLACK;
			if (a.hasValue(17)) {
				textColor = a.getColor(17, 0);
			}
			if (a.hasValue(16)) {
				textFocusColor = a.getColor(16, 0);
			}
			if (a.hasValue(4)) {
				idleBackground = a.getDrawable(4);
			}
			if (a.hasValue(3)) {
				focusedBackground = a.getDrawable(3);
			}
			if (a.hasValue(6)) {
				inactiveBackground = a.getDrawable(6);
			}
			// Both hint colors fall back to color resources when the theme leaves them out.
			hintColor = a.getColor(11, getResources().getColor(R.color.search_hint_color));
			focusedHintColor = a.getColor(10, getResources().getColor(R.color.search_hint_color_focused));
			// Without its own tint the icons reuse hintColor.
			if (a.hasValue(12)) {
				iconTint = a.getColor(12, 0);
			} else {
				iconTint = hintColor;
			}
			tintWhenInactive = a.getBoolean(8, false);
			if (a.hasValue(7)) {
				setBackgroundDrawable(a.getDrawable(7));
			}
			if (a.hasValue(13)) {
				this.iconColor = a.getColor(13, 0);
			}
			compactMagnifier = a.getBoolean(14, false);
			hideEditFormFrame = a.getBoolean(15, false);
			arrows = a.getBoolean(2, false);
			noMenu = a.getBoolean(1, false);
			forceHasBack = a.getBoolean(0, false);
			expandable = a.getBoolean(9, false);
			this.focusedBackground = focusedBackground;
			this.inactiveBackground = inactiveBackground; 
			this.idleBackground = idleBackground;
			this.textColor = textColor;
			this.textFocusColor = textFocusColor;
		} finally {
			// The recycle sits in finally, so the TypedArray is released even if a getter throws.
			a.recycle();
		}
		// With this flag set nothing is inflated, and searchEdit stays null until inflateLayout is
		// called from outside.
		if (!hideEditFormFrame) {
			inflateLayout();
		}
	}

	public View createOverlay() {
		overlayView = new View(getContext());
		overlayView.setVisibility(GONE);
		// Only small screens get the tinted overlay background; on large screens it stays
		// transparent but still closes the search when clicked.
		if (!NewsApi.isLargeScreen()) {
			overlayView.setBackgroundResource(R.color.search_tint_color);
		}
		overlayView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onCloseAction(false);
			}
		});
		return overlayView;
	}

	/**
	 * Returns true only if the field had focus, and in that case moves focus to editFrame; the
	 * request to hide the soft keyboard is made either way.
	 */
	public boolean hideKeyboard() {
		boolean consume = searchEdit.isFocused();
		if (consume)
			editFrame.requestFocus();
		((InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
		return consume;
	}

	public boolean arrows;
	public boolean noMenu;
	public boolean forceHasBack;
	public ImageView searchMagIcon;
	public Drawable focusedBackground;
	public Drawable inactiveBackground;
	public Drawable idleBackground;
	public int textColor;
	public int textFocusColor;
	public int hintColor;
	public int focusedHintColor;
	public boolean tintWhenInactive;
	public boolean expandable;
	public Integer iconColor;
	public boolean compactMagnifier;
	public ImageView searchClose;
	public ImageView searchIcon;
	public int iconTint;

	public void inflateLayout() {
		if (searchEdit != null)
			throw new RuntimeException("SearchView is already inflated");
		LayoutInflater.from(getContext()).inflate(R.layout.pr_search_view, this);
		searchEdit = (SearchAutoComplete)findViewById(R.id.searchEdit);

		// Reach the drop-down's internal PopupWindow through reflection to configure it
		try {
			// Any failure in these lookups, such as a missing field or a different type, is caught
			// and ignored, leaving the drop-down without the workaround but the view still usable.
			Field fAutoCompleteTextViewPopupField = AutoCompleteTextView.class.getDeclaredField("mPopup");
			fAutoCompleteTextViewPopupField.setAccessible(true);
			ListPopupWindow listPopupWindow = (ListPopupWindow) fAutoCompleteTextViewPopupField.get(searchEdit);
			Field mPopupField = ListPopupWindow.class.getDeclaredField("mPopup");
			mPopupField.setAccessible(true);
			PopupWindow popupWindow = (PopupWindow) mPopupField.get(listPopupWindow);
			CalendarPopupWindow.installScrollWorkaround(popupWindow);
		} catch (Throwable t) {
		}

		// On small screens the drop-down is pulled up by 2dp.
		searchEdit.setDropDownVerticalOffset(NewsApi.isLargeScreen() ? 0 :-NewsApi.dpToPx(2));
		searchEdit.setDropDownBackgroundResource(android.R.color.white);
		searchEdit.setSearchView(this);
		searchEdit.setLoadingIndicator(findViewById(R.id.loading_indicator));
		// A threshold of 0 lets suggestions appear even for empty text.
		searchEdit.setThreshold(0);
		searchEdit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				if (view instanceof SearchHeaderListItem) 
					hideKeyboard();
			}
		});
		// Without this branch searchBackParent stays null. updateIconVisibility returns early
		// under the same condition, so it never touches the null view.
		if (!NewsApi.isLargeScreen() || forceHasBack) {
			ImageView buttonBack = (ImageView)findViewById(R.id.searchBack);
			buttonBack.setImageResource(arrows ? R.drawable.ic_search_arrow_back_black_24dp : R.drawable.ic_arrow_back_black_24dp);
			// The back arrow takes iconTint only when tintWhenInactive is set; otherwise it uses
			// the disabled menu text color.
			buttonBack.setColorFilter(tintWhenInactive ? iconTint : getResources().getColor(R.color.menu_list_item_text_disabled), PorterDuff.Mode.SRC_ATOP);
			searchBackParent = findViewById(R.id.searchBackParent);
			searchBackParent.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onCloseAction(true);
				}
			});
		}
		editFrame = findViewById(R.id.editFrame);
		searchIcon = (ImageView)findViewById(R.id.searchIcon);
		searchMagIcon = (ImageView)findViewById(R.id.searchMagIcon);
		if (iconColor != null)
			searchMagIcon.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP);

		ImageView button = (ImageView)findViewById(R.id.searchClose);
		searchClose = button;
		button.setOnClickListener(new SearchCloseListener(this));

		searchIcon.setOnClickListener(new SearchIconListener(this));
		searchEdit.clearFocus();

		searchEdit.setTextColor(textColor);

		// A compact or small-screen magnifier is 14dp square with a 16dp left margin and 35dp of
		// text padding. Otherwise it keeps its size, with a 9dp margin and 45dp padding.
		if (compactMagnifier || !NewsApi.isLargeScreen()) {
			searchMagIcon.getLayoutParams().width = searchMagIcon.getLayoutParams().height =
					NewsApi.dpToPx(14);
			((MarginLayoutParams)searchMagIcon.getLayoutParams()).leftMargin = NewsApi.dpToPx(16);
		} else {
			((MarginLayoutParams)searchMagIcon.getLayoutParams()).leftMargin = NewsApi.dpToPx(9);
		}

		int leftPadding = compactMagnifier || !NewsApi.isLargeScreen() ? NewsApi.dpToPx(35) : NewsApi.dpToPx(45);
		searchEdit.setPadding(leftPadding, searchEdit.getPaddingTop(), NewsApi.dpToPx(45), searchEdit.getPaddingBottom());
		this.editFrame.setBackgroundDrawable(this.idleBackground);
		// setIconifiedByDefault(false) also turns off iconifiedByDefault, so on large screens
		// neither Back nor a close action collapses the bar.
		if (NewsApi.isLargeScreen()) {
			this.setIconifiedByDefault(false);
		} else {
			searchEdit.setHintTextColor(this.hintColor);
			searchMagIcon.setAlpha(0.4f);
			this.searchClose.setScaleX(0.8f);
			this.searchClose.setScaleY(0.8f);
		}
		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
				if (pendingClear != null) {
					removeCallbacks(pendingClear);
					pendingClear = null;
				}
				updateFocusStyle();
				updateIconVisibility();
				// An empty string is not passed to onQueryChanged; the posted runnable handles it
				// on a later frame instead.
				if (charSequence.length() == 0) {
					post(pendingClear = new ClearQueryRunnable(SearchView.this));
				} else if (queryListener != null) {
					queryListener.onQueryChanged(charSequence.toString());
				}
			}

			@Override
			public void afterTextChanged(Editable editable) {
			}
		});
		searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
				// Every editor action is consumed and submits, whatever its action id or key
				// event.
				submitQuery();
				return true;
			}
		});
		this.setSearchIcon(iconTint);
		searchMagIcon.setColorFilter(iconTint, PorterDuff.Mode.SRC_ATOP);
		searchClose.setColorFilter(
				NewsApi.isLargeScreen() || tintWhenInactive ? iconTint : getResources().getColor(R.color.menu_list_item_text_disabled),
				PorterDuff.Mode.SRC_ATOP);
		controller = new SearchHistoryRecorder();
		// Passing null first makes setSuggestionAdapter clear any SearchAdapter already attached
		// before the new one replaces it.
		setSuggestionAdapter(null);
		setOnQueryTextListener(null);
		setOnQueryTextListener(new SearchQueryListener(this));
		setSuggestionAdapter(new SearchSuggestionAdapter(this));
	}

	public boolean shouldShowDropDown() {
		// This reduces to searchEdit.isFocused(), so setSuggestionAdapter opens the list only
		// while the field has focus.
		return (!iconified || searchEdit.isFocused()) && searchEdit.isFocused();
	}

	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent event) {
		// On release of Back with an empty field the bar collapses, but the event still goes to
		// super for normal handling.
		if (iconifiedByDefault && getQuery().length() == 0 && event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			setIconified(true);
		}
		return super.dispatchKeyEventPreIme(event);
	}

	public void onCloseAction(boolean isBackClick) {
		boolean collapseCliked = collapseOnEmpty;
		hideKeyboard();
		// With collapseOnEmpty false and the text "abc", the bar stays open; with empty text it
		// collapses either way.
		if (iconifiedByDefault && (collapseCliked || TextUtils.isEmpty(getQuery()))) {
			setIconified(true);
		}
		if (isBackClick && resetTextOnBack && !TextUtils.isEmpty(getQuery())) {
			// Submitting "" does nothing beyond clearing the field, and the resulting text change
			// posts the clear runnable.
			setQuery("", true);
		}
		if (actionListener != null && isBackClick)
			actionListener.onBackClick();
		updateIconVisibility();
	}

	/**
	 * The keyboard and drop-down are hidden even when the query is empty; only the listener call
	 * and the history record need text and a listener.
	 */
	public final void submitQuery() {
		hideKeyboard();
		setDropDownVisible(false);
		if (queryListener != null && !TextUtils.isEmpty(getQuery())) {
			queryListener.onQuerySubmitted(getQuery());
			controller.recordQuery(new SearchRequest(getQuery()));
		}
	}

	/** The overlay the page view lays over its pages while searching. */
	public View getSearchRoot() {
		// Made on the first call and reused afterwards.
		return overlayView != null ? overlayView : createOverlay();
	}

	/** Whether the search is open (not collapsed to its icon). */
	public boolean isShowing() {
		return !iconified;
	}

	public void hide() {
		onCloseAction(false);
	}

	/** Shows the last query again. */
	public void refresh() {
		restoreQuery();
	}

	public void restoreQuery() {
		setQuery(defaultQuery, false);
	}

	public Activity getActivity() {
		return BaseNavigator.findActivity(getContext());
	}

	public SearchHistoryRecorder getController() {
		return controller;
	}

	public OpinionEvents getOpinionController() {
		return opinionController;
	}

	/**
	 * Reads the live text of the field on each call.
	 */
	public String getQuery() {
		return searchEdit.getText().toString();
	}

	public ArticleViewController getSmartFlowView() {
		return smartFlowView;
	}
	
	public SearchAdapter getSuggestionAdapter() {
		// Casts whatever adapter the field holds; the result is null when none is set.
		return (SearchAdapter)searchEdit.getAdapter();
	}

	public TextView getTextView() {
		return searchEdit;
	}

	public void setDropDownVisible(boolean dropDownVisible) {
		if (dropDownVisible) {
			// The list is shown first, then asked to refresh its suggestions when an adapter
			// exists.
			searchEdit.showDropDown();
			if (getSuggestionAdapter() != null) {
				searchEdit.updateSuggestions();
			}
		} else {
			searchEdit.dismissDropDown();
		}
	}

	public View editFrame;

	public final void updateIconVisibility() {
		if (NewsApi.isLargeScreen() && !forceHasBack) {
			return;
		}
		// The back button shows when noMenu is set, the field has focus or it holds text. The
		// magnifier then becomes INVISIBLE rather than GONE, so it keeps its space in the layout.
		boolean hasBack = noMenu;
		if (!hasBack) {
			if (searchEdit.isFocused() || searchEdit.getText().length() > 0) {
				hasBack = true;
			}
		}
		searchBackParent.setVisibility(hasBack ? View.VISIBLE : View.GONE);
		searchMagIcon.setVisibility(hasBack ? View.INVISIBLE : View.VISIBLE);
	}

	public final void updateFocusStyle() {
		// Example: expanded, unfocused, text "a" gives hasFocus true, so the frame uses
		// inactiveBackground and the text uses textFocusColor; a collapsed bar always uses
		// idleBackground.
		boolean hasFocus = !iconified && (searchEdit.isFocused() || searchEdit.getText().length() > 0);
		if (!NewsApi.isLargeScreen()) {
			this.editFrame.setBackgroundDrawable(hasFocus ? (searchEdit.isFocused() ? this.focusedBackground : this.inactiveBackground) : idleBackground);
			searchEdit.setTextColor(hasFocus ? textFocusColor : textColor);
			searchEdit.setHintTextColor(searchEdit.isFocused() ? this.focusedHintColor : this.hintColor);
		}
		// The close button follows the text length on every screen size.
		searchClose.setVisibility(searchEdit.getText().length() > 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onDetachedFromWindow() {
		// The loader is disposed and the adapter detached before super, so nothing keeps filling a
		// list after the view is gone.
		if (suggestionLoader != null) {
			suggestionLoader.dispose();
			suggestionLoader = null;
		}
		if (searchEdit != null) {
			searchEdit.dismissDropDown();
			setSuggestionAdapter(null);
		}
		super.onDetachedFromWindow();
	}

	public void setDropDownWidth(int width) {
		searchEdit.setDropDownWidth(width);
	}

	public void setHint(String hint) {
		searchEdit.setHint(hint);
	}

	public void setIconified(boolean iconify) {
		iconified = iconify;
		// The icon is made INVISIBLE but the frame GONE, so the icon keeps its place while the
		// collapsed frame gives up its space.
		searchIcon.setVisibility(iconify ? View.VISIBLE : View.INVISIBLE);
		editFrame.setVisibility(iconify ? View.GONE : View.VISIBLE);
		updateIconVisibility();
	}

	public void setIconifiedByDefault(boolean iconified) {
		iconifiedByDefault = iconified;
		setIconified(iconified);
	}

	public void setListener(final ActionListener listener) {
		actionListener = listener;
	}

	public void setOnQueryTextListener(QueryListener listener) {
		queryListener = listener;
	}

	public void setQuery(CharSequence query, boolean submit) {
		searchEdit.setText(query);
		// The cursor goes to the end of the new text; for null the selection step is skipped.
		if (query != null) {
			searchEdit.setSelection(query.length());
		}
		// The query is submitted only when asked and the text is non-empty.
		if (submit && !TextUtils.isEmpty(query)) {
			submitQuery();
		}
	}

	public boolean resetTextOnBack;

	public void setResetTextOnBack(boolean resetOnBack) {
		resetTextOnBack = resetOnBack;
	}

	public void setSearchIcon(int color) {
		searchIcon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
	}

	public void setSmartFlowView(ArticleViewController smartFlowView) {
		this.smartFlowView = smartFlowView;
	}

	public void setSuggestionAdapter(SearchAdapter adapter) {
		// The old SearchAdapter is cleared only when a different instance replaces it, so setting
		// the same adapter again keeps its items.
		if (searchEdit.getAdapter() instanceof SearchAdapter) {
			if (adapter != searchEdit.getAdapter()) {
				((SearchAdapter)searchEdit.getAdapter()).clear();
			}
		}
		searchEdit.setAdapter(adapter);
		// The list opens at once only for a non-empty adapter while the field has focus.
		if (adapter != null && !adapter.isEmpty() && shouldShowDropDown()) {
			searchEdit.showDropDown();
		}
	}
}
