/*
 * A navigation panel for an open issue that slides horizontally by changing its translationX. Its
 * hidden edge is +width when the issue is a subscribed one and -width otherwise, and 0 means fully
 * open. setItem must run first: it inflates the layout, finds the child views and wires click
 * listeners that push NavigationPanelEvent actions onto the shared EventBus. Dragging goes through
 * setScrollFraction and scrollBy, which can end in an auto snap by autoScrollToEdge. slide,
 * setOpen and scrollTo move the panel directly. Every move cancels the single scrollAnimator
 * first. Calendar dates come first from the local library catalog and then from a
 * LatestIssuesRepository subscription held in disposables.
 */
package com.evsanor.pressreader.android.newspaperview;

import kotlin.Pair;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.google.android.material.button.MaterialButton;
import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;
import com.evsanor.pressreader.android.search.SearchView;
import com.evsanor.pressreader.android.view.CalendarView;
import com.evsanor.stlouis.android.hc.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.events.EventBus;
import app.catalog.issues.LatestIssuesRepository;
import app.di.ServiceLocator;
import app.core.dialogs.ViewState;
import app.catalog.sync.Publication;
import app.deviceid.AppSettings;
import app.main.core.base.model.events.NavigationPanelEvent;
import app.news.core.main.model.events.PageViewEvent;
import app.library.sync.MyLibraryCatalog;
import app.library.sync.MyLibraryItem;
import app.features.NewsApi;

import io.reactivex.disposables.CompositeDisposable;

public class NewspaperViewNavigationPanel extends LinearLayout {

	public TextView titleView;
	public CalendarView calendarView;

	public View radioView;
	public View favoriteView;
	public View fontView;
	public View fontIncreaseView;
	public View fontDecreaseView;
	public View moreView;
	public View pageView;
	public View textView;
	public SearchView searchView;
	/**
	 * The secondary action buttons, which setItem hides all together; setActionVisibility shows
	 * them one by one.
	 */
	public View[] actionViews;
	public View pageViewSelected;
	public View textViewSelected;
	public View bottomView;
	
	/**
	 * The one animation driving the panel; every movement method cancels and clears it first, so
	 * two animations never fight.
	 */
	public ObjectAnimator scrollAnimator;

	public MyLibraryItem issue;

	/**
	 * Read once when the class is loaded and used as the panel width on large screens.
	 */
	public static final int PANEL_WIDTH = NewspaperView.getNavigationPanelWidth();
	public final MyAnimation animation = new MyAnimation();

	/**
	 * False by default, in which case autoScrollToEdge only cancels any running animation and
	 * returns.
	 */
	public boolean autoScrollEnabled;
	/**
	 * When set, scrollBy moves the panel but never snaps it to an edge.
	 */
	public boolean scrollLocked;

	/**
	 * Makes loadIssue fill the calendar from the local catalog only once.
	 */
	public boolean datesLoaded;
	
	public final CompositeDisposable disposables = new CompositeDisposable();

	/**
	 * ObjectAnimator finds setScrollX by name through reflection, so the class and method must
	 * keep their names. The animated "scrollX" value is written into the panel's translationX, not
	 * its scroll offset.
	 */
	@Keep
	public class MyAnimation {

		private MyAnimation() {}

		public void setScrollX(final float value) {
			NewspaperViewNavigationPanel.this.setTranslationX(value);
		}
	}
	
	/**
	 * True by default, in which case scrollBy ignores drags; setScrollFraction still makes the
	 * panel visible and cancels animation.
	 */
	public boolean panelLocked = true;

	public NewspaperViewNavigationPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public void onDetachedFromWindow() {
		// Drops the repository subscription and stops any animation, so neither keeps updating a
		// detached view.
		disposables.clear();
		
		if (scrollAnimator != null) {
			scrollAnimator.cancel();
			scrollAnimator = null;
		}
		
		super.onDetachedFromWindow();
	}

	@Override
	public void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		// bottomView is only assigned in setItem, so setItem must run before the first changed
		// layout.
		if (changed) {
			bottomView.getLayoutParams().height = NewsApi.getNavigationBarHeight(getContext());
		}

		// On phones, after a size change, a panel that is not exactly at +/-max width is closed at
		// once, since the width it was placed for may have changed.
		if (changed && !NewsApi.isLargeScreen()) {
			boolean isHidden = (Math.abs(getTranslationX()) == getMaxWidth());
			if (!isHidden) {
				slide(false, 0);
			}
		}
	}
	
	/**
	 * Snaps the panel after a drag. A subscribed issue always animates to +width unless it is
	 * already there. Otherwise the panel stays put if fully open at 0 and animates to -width from
	 * anywhere else.
	 */
	public final void autoScrollToEdge() {
		int navigationPanelWidth = getMaxWidth();
		
		if (scrollAnimator != null) {
			scrollAnimator.cancel();
			scrollAnimator = null;
		}

		if (!autoScrollEnabled) {
			return;
		}

		if (issue
				.isSubscribedIssue()) {
			if (getTranslationX() == navigationPanelWidth) {
				return;
			}
		} else {
			if (getTranslationX() == 0) {
				return;
			}
		}

		float target = issue.isSubscribedIssue() ? navigationPanelWidth : -navigationPanelWidth;

		// Waits 200 ms, then moves over 200 ms from the current translation.
		scrollAnimator = ObjectAnimator.ofFloat(animation, "scrollX", new float[] {getTranslationX(), target});
		scrollAnimator.setDuration(200).setInterpolator(new DecelerateInterpolator());
		scrollAnimator.setStartDelay(200);
		scrollAnimator.start();
	}

	public void setScrollFraction(float scrollFraction) {
		// The fraction is clamped to 0..1 and set as an absolute position through scrollBy. The
		// result is translation width*(1-f) for a subscribed issue and -width*(1-f) otherwise. For
		// width 800 and f 0.25: scrollX is -600, so the translation becomes 600 or -600. At f 1
		// the panel is fully open at 0.
		scrollFraction = Math.max(0f, Math.min(1f, scrollFraction));
		setVisibility(View.VISIBLE);

		if (scrollAnimator != null) {
			scrollAnimator.cancel();
			scrollAnimator = null;
		}

		int navigationPanelWidth = getMaxWidth();
		
		float scrollX = -navigationPanelWidth + navigationPanelWidth * scrollFraction;

		if (issue
				.isSubscribedIssue()) {
			scrollBy(getTranslationX() + scrollX);
		} else {
			scrollBy(scrollX - getTranslationX());
		}
	}

	/**
	 * A subscribed panel moves opposite to scrollX and is clamped to 0..width; otherwise it moves
	 * with scrollX and is clamped to -width..0.
	 */
	public void scrollBy(float scrollX) {
		if (scrollAnimator != null) {
			scrollAnimator.cancel();
			scrollAnimator = null;
		}

		if (panelLocked) {
			return;
		}

		int navigationPanelWidth = getMaxWidth();

		if (issue
				.isSubscribedIssue()) {
			float translationX = getTranslationX();
			translationX -= scrollX;
			translationX = Math.max(0, translationX);
			translationX = Math.min(navigationPanelWidth, translationX);
			setTranslationX(translationX);
		} else {
			float translationX = getTranslationX();
			translationX += scrollX;
			translationX = Math.min(0, translationX);
			translationX = Math.max(-navigationPanelWidth, translationX);
			setTranslationX(translationX);
		}

		// While a finger is down the snap is only remembered; otherwise it runs now unless
		// scrollLocked is set.
		if (touching) {
			pendingAutoScroll = true;
		} else if (!scrollLocked) {
			autoScrollToEdge();
		}
	}

	/** A finger is on the pages: the panel follows them and snaps to an edge only once it is lifted. */
	public boolean touching;
	/**
	 * Set by scrollBy during a touch and consumed by onTouchReleased.
	 */
	public boolean pendingAutoScroll;

	/**
	 * Runs the snap deferred during the touch, at most once per release.
	 */
	public void onTouchReleased() {
		if (pendingAutoScroll) {
			pendingAutoScroll = false;
			autoScrollToEdge();
		}
	}

	/** Moves the panel to translation x, animated or at once. */
	public void scrollTo(boolean animate, int x) {
		if (scrollAnimator != null) {
			scrollAnimator.cancel();
			scrollAnimator = null;
		}
		// x is used as given: it is neither clamped to the panel width nor blocked by panelLocked,
		// and there is no start delay.
		if (animate) {
			scrollAnimator = ObjectAnimator.ofFloat(animation, "scrollX", new float[] {getTranslationX(), x});
			scrollAnimator.setDuration(200).setInterpolator(new DecelerateInterpolator());
			scrollAnimator.start();
		} else {
			setTranslationX(x);
		}
	}

	/**
	 * Also reached through setLatestIssuesRepository, which loads dates from it right away.
	 */
	public LatestIssuesRepository latestIssuesRepository;

	/** The calendar's dates come from this repository from now on. */
	public void setLatestIssuesRepository(LatestIssuesRepository latestIssuesRepository) {
		this.latestIssuesRepository = latestIssuesRepository;
		loadIssue(latestIssuesRepository);
	}

	/** Marks the page view or the text view as the one shown. */
	public void updateActions(boolean pageViewShown) {
		setViewModeSelected(pageViewShown);
	}

	public CalendarView getCalendarView() {
		return calendarView;
	}
	
	public void setIsFavorite(boolean isFavorite) {
		// An ImageView swaps icons and a MaterialButton swaps text and colour; a favoriteView of
		// any other type is left unchanged.
		if (favoriteView instanceof ImageView) {
			((ImageView) favoriteView).setImageResource(isFavorite ? R.drawable.ic_favorite_white : R.drawable.ic_favorite_empty_white);			
		} else if (favoriteView instanceof MaterialButton) {
			MaterialButton b = (MaterialButton) favoriteView;
			if (isFavorite) {
				b.setText(getResources().getString(R.string.following));
				b.setTextColor(getResources().getColor(R.color.white));
			} else {
				b.setText(getResources().getString(R.string.follow));
				b.setTextColor(getResources().getColor(R.color.pressreader_main_green));	
			}
		}
	}
	
	public int getMaxWidth() {
		// On phones the panel spans the full real screen width, so hiding it moves it one whole
		// screen width aside.
		return NewsApi.isLargeScreen() ? PANEL_WIDTH : NewsApi.getRealScreenSize(getContext()).x;
	}
	
	public SearchView getSearchView() {
		return searchView;
	}

	public View getMoreView() {
		return moreView;
	}

	public void setTitle(String titleText) {
		titleView.setText(titleText);
	}

	public void setActionVisibility(PageViewEvent.PageAction action, boolean isVisible) {
		// Each known action maps to one child view; an action matching none changes nothing.
		if (NavigationPanelEvent.Action.Radio.equals(action)) {
			radioView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
		} else if (NavigationPanelEvent.Action.Font.equals(action)) {
			fontView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
		} else if (NavigationPanelEvent.Action.FontIncrease.equals(action)) {
			fontIncreaseView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
		} else if (NavigationPanelEvent.Action.FontDecrease.equals(action)) {
			fontDecreaseView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
		} else if (NavigationPanelEvent.Action.More.equals(action)) {
			moreView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
		} else if (NavigationPanelEvent.Action.PageView.equals(action)) {
			pageView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
		} else if (NavigationPanelEvent.Action.TextView.equals(action)) {
			textView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
		} else if (NavigationPanelEvent.Action.Favorites.equals(action)) {
			favoriteView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
		}
	}

	public void setAutoScrollEnabled(boolean autoScrollEnabled) {
		this.autoScrollEnabled = autoScrollEnabled;
	}
	
	public void setViewModeSelected(boolean isPageView) {
		pageViewSelected.setVisibility(isPageView ? View.VISIBLE : View.INVISIBLE);
		textViewSelected.setVisibility(isPageView ? View.INVISIBLE : View.VISIBLE);
	}

	/**
	 * With no issue set this returns before subscribing. Previous subscriptions are cleared so
	 * only one listener updates the calendar. The repository subject is keyed by the service found
	 * from the issue's service name together with the issue's cid.
	 */
	public void loadIssue(LatestIssuesRepository latestIssuesRepository) {
		if (issue == null) {
			return;
		}
		if (!datesLoaded) {
			datesLoaded = true;

			List<IssueDateInfo> dates = getIssueCatalogDates();

			calendarView.setData(issue.getIssueDate(), dates, calendarView.getState(), "");
			calendarView.refreshView();
		}
		
		disposables.clear();
		
		Service service = ServiceLocator.getInstance().getServiceManager().getService(issue.getServiceName());
		Pair<Service, String> request = new Pair<>(service, issue.getCid());
		
		io.reactivex.subjects.BehaviorSubject<ViewState<List<Publication>>> resp = latestIssuesRepository.obtainLatestIssuesSubject2(request);

		// Loading starts only while the subject has loaded nothing yet, so a finished result is not
		// re-requested.
		if (NewsApi.isInProgress(resp.getValue())) {
			latestIssuesRepository.loadMoreLatestIssues(request, null);
		}
		
		// The subject is subscribed on the io scheduler and observed on the main thread, so
		// onDatesLoaded touches views safely on the UI thread; errors are swallowed.
		disposables.add(resp.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(this::onDatesLoaded, throwable -> { }, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer()));
	}

	/**
	 * A Failure state leaves the calendar as it was. A null or empty list falls back to the
	 * library catalog dates. Otherwise each Publication becomes one IssueDateInfo, and isRetained
	 * decides whether the calendar may load more dates.
	 */
	public void onDatesLoaded(ViewState<List<Publication>> state) {
		if (!(state instanceof ViewState.Failure)) {
			List<Publication> datePublications = state.getValue();
			List<IssueDateInfo> dates = new ArrayList<>();

			if (datePublications == null || datePublications.size() == 0) {
				dates = getIssueCatalogDates();
			} else {
				for (Publication p : datePublications) {
					dates.add(new IssueDateInfo(p));
				}
			}

			calendarView.setData(issue.getIssueDate(), dates, calendarView.getState(), "");
			calendarView.setCanLoadDates(state.isRetained());
			calendarView.refreshView();
		}
	}

	/**
	 * Inflates the panel layout into this view and finds every child used elsewhere; issue must be
	 * non-null here because most branches below call it.
	 */
	public void setItem(final MyLibraryItem anIssue) {
		issue = anIssue;

		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.newspaper_view_navigation_panel, this);

		bottomView = findViewById(R.id.bottomView);

		// Black on large screens, a themed colour on phones.
		int backgroundColor = NewsApi.isLargeScreen() ? 0xFF000000 : getResources().getColor(R.color.newspaper_view_navigation_panel_phone_bg);
		setBackgroundColor(backgroundColor);
		
		View statusDummy = findViewById(R.id.statusDummy);
		ViewGroup.LayoutParams lp = statusDummy.getLayoutParams();
		lp.height = NewsApi.getStatusBarHeight(getContext());
		// The status-bar spacer is sized to the status bar and shown only on large screens with a
		// translucent status bar.
		boolean shouldShow = (NewsApi.isLargeScreen() && ServiceLocator.getInstance().getDeviceSettings().translucentStatusBar);
		statusDummy.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
		
		findViewById(R.id.topTablet).setVisibility(NewsApi.isLargeScreen() ? View.VISIBLE : View.GONE);		

		if (NewsApi.isLargeScreen()) {
			// Which back button is wired depends on which side the panel slides from.
			ImageView backView = (ImageView) findViewById(issue.isSubscribedIssue() ? R.id.backRight : R.id.back);
			backView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					postEvent(NewspaperViewNavigationPanel.this, NavigationPanelEvent.Action.Back);
				}
			});
			backView.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_ATOP);
		}
		
		if (NewsApi.isLargeScreen()) {
			searchView = (SearchView)findViewById(R.id.search);
			searchView.inflateLayout();
		}

		calendarView = (CalendarView) findViewById(R.id.calendarView);

		if (NewsApi.isLargeScreen()) {
			titleView = (TextView) findViewById(R.id.txtTitle);
			titleView.setVisibility(View.VISIBLE);
		} else {
			titleView = (TextView) findViewById(R.id.txtTitlePhone);
			View titleContainer = findViewById(R.id.titlePhone);
			titleContainer.setVisibility(View.VISIBLE);
			titleContainer.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// A tap on the phone title closes a fully open panel (0) and opens one hidden
					// at +max width; at -max width or any middle position the tap does nothing.
					int panelPosition = (int) getTranslationX();

					if (panelPosition == 0) {
						slide(false, 200);
					} else if (panelPosition == getMaxWidth()) {
						slide(true, 200);
					}
				}
			});
		}

		radioView = findViewById(R.id.radio);
		radioView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				postEvent(NewspaperViewNavigationPanel.this, NavigationPanelEvent.Action.Radio);
			}
		});
		favoriteView = findViewById(R.id.favorite);
		fontView = findViewById(R.id.font);
		fontView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				postEvent(NewspaperViewNavigationPanel.this, NavigationPanelEvent.Action.Font);
			}
		});
		fontIncreaseView = findViewById(R.id.font_increase);
		fontIncreaseView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				postEvent(NewspaperViewNavigationPanel.this, NavigationPanelEvent.Action.FontIncrease);
			}
		});
		fontDecreaseView = findViewById(R.id.font_decrease);
		fontDecreaseView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				postEvent(NewspaperViewNavigationPanel.this, NavigationPanelEvent.Action.FontDecrease);
			}
		});
		moreView = findViewById(R.id.more);
		moreView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				postEvent(NewspaperViewNavigationPanel.this, NavigationPanelEvent.Action.More);
			}
		});

		actionViews = new View[] {
			radioView,
			fontView, fontDecreaseView, fontIncreaseView,
			moreView,
		};

		pageView = findViewById(R.id.pageView);
		textView = findViewById(R.id.textView);
		textView.setContentDescription(getContext().getString(R.string.text_view_desc));
		pageViewSelected = findViewById(R.id.pageViewSelected);
		textViewSelected = findViewById(R.id.textViewSelected);

		// The exit button starts hidden, and its label comes from the SDK mode options in the app
		// settings.
		final View exitSdkModel = findViewById(R.id.exit_pr);
		exitSdkModel.setVisibility(View.GONE);
		exitSdkModel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				postEvent(NewspaperViewNavigationPanel.this, NavigationPanelEvent.Action.Exit);
			}
		});
		TextView appName = exitSdkModel.findViewById(R.id.exit_pr_text);
		appName.setText(getAppConfiguration().getSdkModeOptions().getExitButtonText());

		((ImageView)findViewById(R.id.icPageView)).setColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_ATOP);
		((ImageView)findViewById(R.id.icTextView)).setColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_ATOP);

		// All secondary actions start hidden and page mode starts selected.
		for (View v : actionViews) {
			v.setVisibility(View.GONE);
		}
		setViewModeSelected(true);

		pageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				postEvent(NewspaperViewNavigationPanel.this, NavigationPanelEvent.Action.PageView);
			}
		});
		textView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				postEvent(NewspaperViewNavigationPanel.this, NavigationPanelEvent.Action.TextView);
			}
		});
		favoriteView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				postEvent(NewspaperViewNavigationPanel.this, NavigationPanelEvent.Action.Favorites);
			}
		});
		setIsFavorite(false);

		bottomView.getLayoutParams().height = NewsApi.getNavigationBarHeight(getContext());

		// The panel starts closed, placed instantly with no animation.
		slide(false, 0);
	}

	/**
	 * Wraps the action in a NavigationPanelEvent and pushes it onto the shared EventBus stream.
	 */
	public static void postEvent(NewspaperViewNavigationPanel panel, PageViewEvent.PageAction action) {
		EventBus eventBus = EventBus.instance;
		NavigationPanelEvent event = new NavigationPanelEvent(action);
		eventBus.events.onNext(event);
	}
	
	public void slide(boolean open, int duration) {
		if (scrollAnimator != null) {
			scrollAnimator.cancel();
			scrollAnimator = null;
		}

		int navigationPanelWidth = getMaxWidth();
		
		// Open means translation 0; closed means +width for a subscribed issue and -width
		// otherwise.
		float target = open ? 0 : (issue
				.isSubscribedIssue()) ? navigationPanelWidth : -navigationPanelWidth;

		boolean isHidden = (getTranslationX() == target);

		// Already at the target: nothing moves. A duration of 0 or less jumps there at once.
		if (!isHidden) {
			if (duration > 0) {
				scrollAnimator = ObjectAnimator.ofFloat(animation, "scrollX", new float[] {getTranslationX(), target});
				scrollAnimator.setDuration(duration).setInterpolator(new DecelerateInterpolator());
				scrollAnimator.start();
			} else {
				setTranslationX(target);
			}
		}
		
		// Closing always takes focus from the search field, even when the panel was already
		// hidden.
		if (!open && searchView != null) {
			searchView.clearFocus();
		}
	}
	
	public void setOpen(boolean open) {
		slide(open, 200);
	}
	
	private AppSettings getAppConfiguration() {
		return ServiceLocator.getInstance().getAppSettings();
	}

	/**
	 * Matches catalog items by the issue's cid and returns one IssueDateInfo per matching item's
	 * issue date; an empty cid gives an empty list. requireNonNull throws if there is no catalog.
	 * Matches are gathered while the catalog read lock is held, and the date objects are built
	 * only after it is released.
	 */
	private List<IssueDateInfo> getIssueCatalogDates() {
		List<IssueDateInfo> ret = new ArrayList<>();
		MyLibraryCatalog catalog = ServiceLocator.getInstance().getMyLibraryCatalog();
		final String srvName = issue.getCid();
		Objects.requireNonNull(catalog);
		List<MyLibraryItem> items = new ArrayList<>();
		if (!TextUtils.isEmpty(srvName)) {
			MyLibraryCatalog.lock.readLock().lock();

			try {
				for (MyLibraryItem item : catalog.getItems()) {
					if (item.getCid().equals(srvName)) {
						items.add(item);
					}
				}
			} finally {
				MyLibraryCatalog.lock.readLock().unlock();
			}
		}

		for (MyLibraryItem item : items) {
			IssueDateInfo date = new IssueDateInfo(item.getIssueDate());

			ret.add(date);
		}

		return ret;
	}
}
