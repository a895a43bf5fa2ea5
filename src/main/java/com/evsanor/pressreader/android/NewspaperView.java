/*
 * Shows a downloaded newspaper issue as rendered pages, with an article text view, search results,
 * page sliders, navigation panels and inline media layered on top. onCreate resolves the library
 * item from the intent or saved state, builds the toolbars, panels and search, then calls
 * setupRenderView and loadIssueLayout, whose asynchronous result binds the article repository to
 * the render, text and search views. Render view callbacks go through RenderViewListener, which
 * updates currentPageNumber, reading records, page content and the chrome-hiding timers. The radio
 * controller is created in onStart for later lifecycle calls, and four disposable groups hold the
 * Rx work, cleared in onPause or releaseResources.
 */
package com.evsanor.pressreader.android;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.PointF;
import android.graphics.RectF;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import app.torsatra.ArticleActionHandler;
import app.torsatra.TorsaTraFragment;
import app.torsatra.ArticleReloadListener;
import app.torsatra.ArticleScrollTask;
import app.news.core.main.ArticleSearchWatcher;
import app.torsatra.ArticleSelectionConsumer;
import app.torsatra.BaseNavigator;
import app.torsatra.BaseReaderActivity;
import app.torsatra.ClearSelectionTask;
import app.account.details.DismissDialogListener;
import app.torsatra.DrawerStateListener;
import app.torsatra.FavoriteClickListener;
import app.torsatra.HideOverlayTask;
import app.torsatra.HighlightFullScreenToggle;
import app.torsatra.HighlightTooltipHelper;
import app.news.core.main.IssueInfoCallable;
import app.torsatra.ItemSelectListener;
import app.torsatra.KeyboardLayoutListener;
import app.torsatra.OrientationListener;
import app.torsatra.OwnerCallable;
import app.torsatra.PageRenderTask;
import app.torsatra.PageSliderListener;
import app.torsatra.PageSliderRefresher;
import app.torsatra.ReloadTask;
import app.torsatra.RenderRefreshAction;
import app.torsatra.SimplePageChangeListener;
import app.torsatra.SingleTapZoomToggle;
import app.torsatra.PageChangeListener;
import app.torsatra.SmartZoomToggle;
import app.torsatra.ToolbarItemClickListener;
import app.torsatra.ViewInvalidateConsumer;
import app.torsatra.PageStateUpdateTask;
import app.torsatra.ZoomChangeListener;
import app.reader.common.core.activity.MainActivity;
import app.reading.actions.ActionsConfig;
import app.reading.actions.ArticleArgs;
import app.reading.actions.ArticleViewController;
import app.reading.actions.ArticleViewListener;
import app.reading.actions.ArticleViewListenerAdapter;
import app.article.actions.ArticleContextPopup;
import app.news.core.main.article.actions.drawer.DrawerPanelBinding;
import app.feed.ArticleListFeed;
import app.collections.ui.ArticleListAdapter;
import app.articles.feed.ArticlesViewModel;
import app.reading.webbridge.ArticleHtmlController;
import app.news.core.main.article.web.HomeClickListener;
import app.events.EventBus;
import app.library.groupview.LibraryGroupCallback;
import app.features.NewsApi;
import app.fragments.webviewer.BaseController;
import app.fragments.webviewer.EmptyFragment;
import app.di.AppComponent;
import app.news.core.main.di.AppComponentImpl;
import app.di.ServiceLocator;
import app.catalog.issues.LatestIssuesRepository;
import app.core.dialogs.BuildFlags;
import app.news.core.main.model.ConnectivitySettings;
import app.core.dialogs.Optional;
import app.core.dialogs.ServiceManager;
import app.analytics.tracking.AnalyticsTracker;
import app.news.core.main.model.analytics.reading.PageReadConsumer;
import app.news.core.main.model.analytics.reading.ReadingPageRequest;
import app.news.core.main.model.analytics.reading.ReadingRepository;
import app.analytics.tracking.radio.RadioController;
import app.core.feed.radio.request.RadioServiceType;
import app.news.core.main.model.analytics.session.data.ReadingMapSession;
import app.catalog.sync.Publication;
import app.core.catalog.provider.NewspaperProvider;
import app.download.CachedFileTask;
import app.news.core.main.model.events.IssueOpenedEvent;
import app.news.core.main.model.events.IssueUpdateEvent;
import app.news.core.main.model.events.PageViewEvent;
import app.article.share.LibraryHelper;
import app.issue.parse.Action;
import app.issue.parse.Article;
import app.news.core.main.model.layout.ArticleBlockView;
import app.issue.parse.ArticleRepository;
import app.news.core.main.model.layout.ArticleSelected;
import app.news.core.main.model.layout.BlockSize;
import app.news.core.main.model.layout.IssueMetadata;
import app.news.core.main.model.layout.Link;
import app.issue.parse.Page2;
import app.news.core.main.model.layout.PageLink;
import app.library.sync.CachedIssue;
import app.news.core.main.model.library.IssueSectionRefreshAction;
import app.library.sync.MyLibraryCatalog;
import app.library.sync.MyLibraryItem;
import app.news.core.main.model.library.stats.IssueOpenTracker;
import app.core.logging.Logger;
import app.crashreport.ExceptionLogger;
import app.account.rpc.FavoriteRequests;
import app.news.core.main.model.settings.AppSettings;
import app.deviceid.UserSettings;
import app.mylibrary.CollectionArgs;
import app.mylibrary.LibraryGroupItem;
import app.mylibrary.MyLibraryController;
import app.news.core.main.pdf.PageBox;
import app.model.toc.TocSource;
import app.ui.toc.TocPopup;
import app.news.core.main.tools.debug.DefaultErrorHandler;
import app.news.core.main.tools.debug.KeyCodesLoader;
import app.dialog.base.OverlayDialog;
import app.news.core.main.util.JsonUtils;
import app.feed.model2.IssueData;
import app.reader.ui.Destination;
import app.reader.ui.PressPopupWindow;
import app.feed.menu.MenuAdapter;
import app.feed.menu.MenuItem2;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.newspaperview.BaseRenderView;
import com.evsanor.pressreader.android.newspaperview.DoublePageNewspaperView;
import com.evsanor.pressreader.android.newspaperview.NewspaperRenderView;
import com.evsanor.pressreader.android.newspaperview.NewspaperViewNavigationInDrawerPanel;
import com.evsanor.pressreader.android.newspaperview.NewspaperViewNavigationPanel;
import com.evsanor.pressreader.android.newspaperview.PageViewToolbar;
import com.evsanor.pressreader.android.newspaperview.SinglePageNewspaperView;
import com.evsanor.pressreader.android.pageslider.PageSliderCompact;
import com.evsanor.pressreader.android.pageslider.PageSliderView;
import com.evsanor.pressreader.android.reading.seltanix.NativeSmartFlow;
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlWebViewRoot;
import com.evsanor.pressreader.android.search.SearchView;
import com.evsanor.pressreader.android.view.CalendarView;
import com.evsanor.pressreader.android.view.VideoView;
import com.evsanor.pressreader.android.view.VideoWebView;
import com.evsanor.pressreader.android.view.WebViewerLayout;
import com.evsanor.stlouis.android.hc.R;

import ep.odyssey.PdfDocument;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;


import pdfview.control.PdfController;

/**
 * Implements MainActivity, which gives controllers the Conductor router and sends their results
 * back into onActivityResult.
 */
public class NewspaperView extends BaseReaderActivity implements MainActivity {

    /**
     * These collaborators are read from the service locator once, when the activity object is
     * constructed; later changes to what the locator holds do not reach these final fields.
     */
    public final UserSettings userSettings = ServiceLocator.AppContext.getUserSettings();

    public final BaseNavigator navigator = ServiceLocator.AppContext.getNavigator();

    public final ServiceManager serviceManager = ServiceLocator.AppContext.getServiceManager();

    public final ReadingRepository readingRepository = ServiceLocator.AppContext.getReadingRepository();

    public final NewspaperProvider newspaperProvider = ServiceLocator.AppContext.getNewspaperProvider();
    public final AnalyticsTracker analyticsTracker = ServiceLocator.AppContext.analyticsTracker;

    public final MyLibraryCatalog myLibraryCatalog = ServiceLocator.AppContext.getMyLibraryCatalog();
    public final ConnectivitySettings connectivitySettings = ServiceLocator.AppContext.getConnectivitySettings();
    public final ExceptionLogger exceptionLogger = ServiceLocator.AppContext.errorLogger;
    /**
     * Captured once at construction. onActivityResult compares it with the current user setting
     * and recreates the activity when they differ, so the text view layout chosen in onCreate
     * matches the setting.
     */
    public final boolean smartFlowEnabled = userSettings.isSmartFlowEnabled();

    /**
     * One-based number of the page being shown. onCreate copies item.currentPage into it, and in
     * double-page mode showDoublePage and the link handlers round it down to an even number, while
     * page 1 stays 1.
     */
    public int currentPageNumber = 1;
    /**
     * A clone of the catalog entry for the open issue. The catalog's own entry only receives this
     * clone's regionIndex in loadIssueLayout and has it cleared in releaseResources.
     */
    public MyLibraryItem item;
    public View progressView;
    /**
     * The render view that viewSwitcher currently shows, refreshed by setupRenderView after every
     * switch. onDestroy sets it to null, and the global layout callback in onConfigurationChanged
     * checks for that.
     */
    public BaseRenderView renderView;
    public ViewGroup windowView;
    public ViewGroup windowContent;
    /**
     * Holds two NewspaperRenderView children. setupRenderView gives both of them the PDF
     * controller on first use, and showSinglePage and showDoublePage flip between them with
     * showNext.
     */
    public ViewSwitcher viewSwitcher;
    public PdfController pdfController;
    public PageSliderView pageSlider;
    public PageSliderCompact pageSliderCompact;
    public ProgressBar downloadProgress;
    /**
     * Shared with both navigation panels through setLatestIssuesRepository. The calendar listener
     * asks it to reload, and releaseResources clears it.
     */
    public LatestIssuesRepository latestIssuesRepository = new LatestIssuesRepository(24);
    public PageViewToolbar pageViewToolbar;
    public DrawerLayout drawerLayout;
    public ViewGroup drawerContainer;
    /**
     * Media views attached over the page. The set is created on first use in showMediaItem,
     * emptied by clearSelectedArticles and pruned by onBackPressed.
     */
    public Set<Action> activeMediaItems;
    /**
     * True only while onViewLaidOut re-runs the orientation layout. During that time
     * clearSelectedArticles re-lays out media on the current page instead of detaching them, and
     * it keeps the set.
     */
    public boolean isRelayout;
    public View longPressAnchor;
    public ImageView favoriteButton;
    /**
     * Recomputed on each layout load of an issue with more than two pages. In landscape,
     * updateLayoutForOrientation shows a double page for a wide spread even without a double-page
     * preference.
     */
    public boolean isWideSpread; // true when a two-page spread is wider than 70% of the long screen side
    public OrientationEventListener orientationListener;
    /**
     * Default display rotation, read in onStart before the orientation listener is enabled.
     */
    public int displayOrientation;
    public androidx.lifecycle.ViewModelProvider.Factory viewModelFactory;
    public AppSettings appSettings;
    public ArticlesViewModel articlesViewModel;
    /**
     * The article text view inflated from a stub in onCreate, either an ArticleHtmlWebViewRoot or
     * a NativeSmartFlow. Checks throughout treat it as shown only when its visibility is VISIBLE.
     */
    public ArticleViewController smartFlowView;
    /**
     * Optional search results view, inflated only when search is enabled. bindRenderView sets it
     * up in Search mode.
     */
    public ArticleViewController searchResultsView;
    public boolean isRightToLeft;
    public ArticleViewListener articleActions;
    public Dialog storageErrorDialog;
    /**
     * Set while storageListener runs, so a nested storage callback returns at once.
     */
    public boolean handlingStorageChange;
    public SearchView searchView;
    public String title;
    public RectF lastDisplayRect; // the largest word highlight on the page, where the highlight tip points
    public OverlayDialog tooltip;
    public String articleIdToOpen; // article to open once the layout is loaded
    /**
     * Registered on the decor view only in fullscreen with the HTML text view. onDestroy removes
     * it.
     */
    public ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener;
    /**
     * Whether the render view had a zoom state when openArticle was last called.
     */
    public boolean hasRenderStateOnArticleOpen;
    public MyLibraryController libraryController;
    public PressPopupWindow popupMenu;
    public NewspaperViewNavigationPanel drawerPanel;
    public NewspaperViewNavigationPanel navigationPanel;
    /**
     * Set by bindRenderView. Later calls that are not a refresh return at once, so the text view
     * is initialised once per activity unless the layout is reloaded.
     */
    public boolean smartFlowBound;
    /**
     * Set once updateLayoutForOrientation has picked a page mode. updateToolbarState waits for it
     * before scrolling the navigation panel back to its start.
     */
    public boolean layoutInitialized;
    public InputMethodManager inputMethodManager;
    public RadioController radioController;
    public ProgressDialog progressDialog;
    public com.bluelinelabs.conductor.Router router;
    /**
     * Destination last loaded into the web viewer overlay. updateWebViewerLayout reloads the
     * overlay only when the destination changes or the overlay is hidden.
     */
    public Destination webViewerDestination;
    /**
     * Render view x at the last navigation panel sync. updateNavigationPanels scrolls the panel by
     * the difference to the new x; the field stays null until the first sync.
     */
    public Float lastRenderViewX;
    public final io.reactivex.disposables.CompositeDisposable contentDisposables = new io.reactivex.disposables.CompositeDisposable();// page content refresh
    public final io.reactivex.disposables.CompositeDisposable layoutDisposables = new io.reactivex.disposables.CompositeDisposable();// issue layout loading
    public final io.reactivex.disposables.CompositeDisposable eventDisposables = new io.reactivex.disposables.CompositeDisposable();// cleared on pause
    public final io.reactivex.disposables.CompositeDisposable favoriteDisposables = new io.reactivex.disposables.CompositeDisposable();// favorite requests
    public boolean firstLayoutLoad = true;// true until the issue layout has been loaded once
    public Toolbar toolbar;
    public boolean renderViewsInitialized;
    /**
     * Static so the value outlives recreate(). onCreate moves it into articleIdToOpen and resets
     * it to null, so it is used only once.
     */
    public static String pendingArticleId;  // article to open after the activity is recreated

    /**
     * Lets the library controller subscribed in onResume report group changes. The group item is
     * built from item on the first request and reused after that.
     */
    public final LibraryGroupCallback libraryGroupCallback = new LibraryGroupCallback() {
        public LibraryGroupItem groupItem;

        @Override
        public void onGroupSelected() {
            if (isFinishing()) {
                return;
            }
            // Refreshes the download progress bar from the item's download percent.
            updateProgress();
        }

        @Override
        public LibraryGroupItem getMyLibraryGroupItem() {
            if (groupItem == null) {
                MyLibraryItem libraryItem = item;
                if (libraryItem != null) {
                    groupItem = new LibraryGroupItem(libraryItem);
                }
            }
            return groupItem;
        }
    };

    /**
     * Handler used only for the delayed ReloadTask after a page change. onPageChanged and onStop
     * clear all of its callbacks.
     */
    public Handler handler = new Handler();

    // hides the chrome when the reader is idle
    public Runnable hideChromeRunnable = new Runnable() {
        @Override
        public void run() {
            // Hides the chrome only while the action bar shows and isPageNavigable allows it.
            // setChromeVisible posts this 3000 ms after showing the chrome on large screens, and
            // every touch cancels it in dispatchTouchEvent.
            if (!isFinishing() && getSupportActionBar().isShowing() && isPageNavigable(NewspaperView.this)) {
                focusRenderView();
            }
        }
    };

    // hides the chrome after the issue layout is first shown
    public Runnable initialHideChromeRunnable = new Runnable() {
        @Override
        public void run() {
            if (isFinishing()) {
                return;
            }
            // autoHideChrome is cleared by a touch within 64 dp of the top and by openArticle.
            // Either of those before the 2000 ms timer fires keeps the chrome up.
            if (autoHideChrome) {
                PdfController pdf = pdfController;
                // With a PDF, the chrome is hidden only once the current page exists in the PDF.
                // Without a PDF the page check is skipped.
                if ((pdf == null || pdf.getPage(currentPageNumber, false) != null) && isPageNavigable(NewspaperView.this)) {
                    focusRenderView();
                }
            }
        }
    };

    public CalendarView.CalendarListener calendarListener = new CalendarView.CalendarListener() {

        @Override
        public void onMonthChanged(int from, int to) {
            MyLibraryItem libraryItem = item;
            if (libraryItem == null)
                return;

            Service service = serviceManager.getService(libraryItem.getServiceName());
            String cid = item.getCid();

            // Reloads the latest issues only when the newly shown range is narrow: from 5 to 7
            // gives 2 and reloads, from 5 to 8 gives 3 and does not. Both the service and the cid
            // must be known.
            if (to - from < 3 && service != null && cid != null) {
                latestIssuesRepository.reloadLatestIssuesIfNeeded(new kotlin.Pair<>(service, cid));
            }
        }

        @Override
        public void onDateSelected(Date date) {
            // Compares calendar days by year and day of year, ignoring the time of day.
            Calendar dateSelected = Calendar.getInstance();
            dateSelected.setTime(date);
            Calendar currentDate = Calendar.getInstance();
            currentDate.setTime(item.getIssueDate());
            // A different day opens or fetches that day's issue of the same publication through
            // LibraryHelper. The same day only hides the chrome on small screens. Nothing is
            // opened until the publication record has loaded.
            if (newspaper != null && (dateSelected.get(Calendar.YEAR) != currentDate.get(Calendar.YEAR) || dateSelected.get(Calendar.DAY_OF_YEAR) != currentDate.get(Calendar.DAY_OF_YEAR))) {

                NewspaperInfo cachedIssue = new NewspaperInfo();
                cachedIssue.cid = newspaper.cid;
                cachedIssue.issueDate = date;
                cachedIssue.region = item.getServiceName();
                CollectionArgs.ArticleShareRequest request = new CollectionArgs.ArticleShareRequest(cachedIssue);
                request.open = true;
                request.fromIssue = true;

                LibraryHelper.openOrFetchIssue(NewspaperView.this, request, null);
                return;
            }
            if (!NewsApi.isLargeScreen()) {
                setChromeVisible(false);
            }
        }
    };

    /**
     * Cleared by touches near the top and by openArticle. initialHideChromeRunnable hides the
     * chrome only while this stays true.
     */
    public boolean autoHideChrome = true;
    /**
     * Starts at -1, so the first onPageChanged callback raises it to 0.
     */
    public int pageChangeCount = -1;

    /**
     * The publication record loaded in onCreate. It stays null until that load finishes, and
     * toggleFavourite, updatePanelActions and the calendar listener check for that.
     */
    public Publication newspaper;


    /********************** Factory methods **********************/

    public static void restoreRenderState(NewspaperView activity) {
        BaseRenderView.RenderViewState renderState = null;
        if (activity.renderView.hasRenderViewState()) {
            renderState = activity.renderView.getRenderViewState();
        }
        MyLibraryItem libraryItem = activity.item;
        activity.renderView.setCurrentPage(libraryItem.regionIndex.getPage(libraryItem.currentPage), true);
        if (renderState != null) {
            activity.renderView.applyRenderViewState(renderState);
        }

        activity.tooltip.update(4000L);
    }

    /**
     * Allows page-only navigation, which gates chrome auto-hiding. The fullscreen setting must be
     * on, no highlight tooltip may be showing, the text view must not be visible and the page
     * slider must not be expanded.
     */
    public static boolean isPageNavigable(NewspaperView activity) {
        boolean isPageNavigable = (activity.tooltip == null || !activity.tooltip.dialog.isShowing()) && activity.userSettings.fullscreen;

        if (isPageNavigable) {
            isPageNavigable = isPageNavigable && (activity.smartFlowView == null || activity.smartFlowView.getVisibility() != View.VISIBLE);
            isPageNavigable = isPageNavigable && (activity.pageSlider == null || !activity.pageSlider.controller.expanded);
        }
        return isPageNavigable;
    }

    /**
     * Adds the repository's page observation to layoutDisposables, so it ends with the other
     * layout work. Nothing happens before the repository is loaded, and each call adds one more
     * subscription.
     */
    public static void bindPageUpdates(NewspaperView activity) {
        ArticleRepository repo = activity.item.regionIndex;
        if (repo != null) {
            activity.layoutDisposables.add(repo.observePages());
        }
    }

    /**
     * Binds the text and search views to the loaded issue once, or again when isRefresh is true.
     */
    public static void bindRenderView(NewspaperView activity, boolean isRefresh) {
        if (activity.smartFlowBound && !isRefresh) {
            return;
        }

        ArticleViewController smartFlowView = activity.smartFlowView;
        if (smartFlowView == null) return;

        // A NativeSmartFlow gets a fresh article list adapter, built from the item's service and
        // repository, before initMode runs.
        if (smartFlowView instanceof NativeSmartFlow) {
            NativeSmartFlow nativeSmartFlow = (NativeSmartFlow) smartFlowView;
            MyLibraryItem libraryItem = activity.item;
            Service service = ServiceLocator.AppContext.getServiceManager().findService(libraryItem.getServiceName());
            nativeSmartFlow.defaultAdapter = new ArticleListAdapter(
                    new ArticleListFeed(service, libraryItem.regionIndex),
                    nativeSmartFlow.flowBlockListener,
                    nativeSmartFlow.pdfController,
                    nativeSmartFlow.previewSizer,
                    ArticleHtmlController.ViewMode.SmartFlow,
                    true,
                    null);
        }

        activity.smartFlowView.setListener(new PageChangeListener(activity));
        activity.smartFlowView.setPdfController(activity.pdfController);
        activity.smartFlowView.initMode(ArticleHtmlController.ViewMode.SmartFlow,
                (ViewGroup) activity.findViewById(R.id.newspaperview_window_content),
                new ArticleArgs(activity.item),
                activity,
                activity.articlesViewModel);
        activity.smartFlowBound = true;

        // Search results use SimplePageChangeListener and the Search view mode, unlike the text
        // view's PageChangeListener and SmartFlow mode.
        if (activity.searchResultsView != null) {
            activity.searchResultsView.setListener(new SimplePageChangeListener(activity));
            activity.searchResultsView.setPdfController(activity.pdfController);
            activity.searchResultsView.initMode(ArticleHtmlController.ViewMode.Search,
                    (ViewGroup) activity.findViewById(R.id.newspaperview_window_content),
                    new ArticleArgs(activity.item),
                    activity,
                    activity.articlesViewModel);
        }
    }

    /**
     * Runs after the first layout pass that follows a configuration change. An open popup menu is
     * closed and the selection is cleared 250 ms later. isRelayout is raised around
     * updateLayoutForOrientation so that media on the current page are re-laid out, not detached.
     */
    public static void onViewLaidOut(NewspaperView activity) {
        PressPopupWindow popup = activity.popupMenu;
        if (popup != null && popup.isShowing()) {
            activity.popupMenu.dismiss();
            activity.popupMenu = null;
            NewsApi.getMainHandler().postDelayed(new ClearSelectionTask(activity), 250L);
        }

        activity.isRelayout = true;
        activity.updateLayoutForOrientation();
        activity.isRelayout = false;
        activity.tooltip.update(1000L);
        // An open drawer gets HideOverlayTask 250 ms later.
        if (activity.drawerLayout.isShown()) {
            NewsApi.getMainHandler().postDelayed(new HideOverlayTask(activity), 250L);
        }
        activity.updateNavigationPanels();
    }

    /**
     * Sets the bookmark id on every article that findArticles returns for the id; a null id
     * removes the bookmark.
     */
    public static void setArticleBookmark(NewspaperView activity, String articleId, String bookmarkId, boolean shouldNotify) {
        ArticleRepository regionIndex = activity.item.regionIndex;
        if (regionIndex != null) {
            for (Article article : regionIndex.findArticles(articleId)) {
                article.bookmarkId = bookmarkId;
                if (shouldNotify && activity.smartFlowView != null) {
                    // With articleId A and bookmarkId B, the text view receives {
                    // bookmark:{artid:A, bookmarkId:'B', action:'added'}}. With a null bookmark it
                    // receives bookmarkId:null and action 'removed'.
                    activity.smartFlowView.showHtml(String.format("{ bookmark:{artid:%s, bookmarkId:%s, action:'%s'}}", article.getArticleId(), bookmarkId == null ? "null" : String.format("'%s'", bookmarkId), bookmarkId == null ? "removed" : "added"));
                }
            }
        }
    }

    /************************* Getters **************************/

    public static int getNavigationPanelWidth() {
        // Zero when the navigation panel is disabled, so its stub takes no width.
        return isNavigationPanelEnabled() ? ServiceLocator.AppContext.context.getResources().getDimensionPixelOffset(R.dimen.newspaper_view_navigation_panel_width) : 0;
    }

    public static boolean isNavigationPanelEnabled() {
        return ServiceLocator.AppContext.getPageViewSettings().readingSettings.largeScreen;
    }

    /**
     * With a switcher, asks the NewspaperRenderView it shows for its current render view. Returns
     * null when the switcher shows nothing.
     */
    public final BaseRenderView getCurrentRenderView() {
        if (viewSwitcher != null) {
            NewspaperRenderView currentView = (NewspaperRenderView) viewSwitcher.getCurrentView();
            return currentView != null ? currentView.getCurrent() : null;
        } else {
            return renderView;
        }
    }

    public final Page2 getCurrentPageData() {
        if (item == null)
            return null;

        // item.currentPage is one-based, so page 1 maps to list index 0. Returns null before the
        // repository has pages. It reads item.currentPage rather than currentPageNumber, so
        // callers update the item first.
        ArticleRepository regionIndex = item.regionIndex;
        if (regionIndex != null && regionIndex.getPages() != null) {
            Page2 pageData = regionIndex.getPages().get(item.currentPage - 1);
            return pageData;
        }

        return null;
    }

    /**
     * The last entry of the Conductor backstack is the top controller. Returns null when the
     * backstack is empty.
     */
    public final BaseController getTopFragment() {
        if (router.getBackstackSize() > 0) {
            List transactions = router.getBackstack();
            int lastIndex = router.getBackstackSize() - 1;
            return (BaseController) ((com.bluelinelabs.conductor.RouterTransaction) transactions.get(lastIndex)).controller();
        } else {
            return null;
        }
    }

    /********************** Core methods **********************/

    public final void focusRenderView() {
        // Outside fullscreen the chrome stays and focus is not moved.
        if (userSettings.fullscreen) {
            setChromeVisible(false);
            View view = renderView;
            if (view != null) {
                view.requestFocus(View.FOCUS_DOWN);
            }
        }
    }

    public final void refreshReadingMap() {
        // Starts a new reading map session for the issue on every call, seeds it with the render
        // view's entries and starts the radio controller. radioController must be set, which
        // onStart does. A failure while copying entries is printed, and the controller still
        // starts.
        RadioController controller = radioController;
        ReadingMapSession session = new ReadingMapSession(item.getIssueId());
        controller.clear();
        controller.session = session;
        BaseRenderView view = renderView;
        if (view != null) {
            try {
                ReadingMapSession entries = (ReadingMapSession) radioController.session;
                ReadingMapSession.Entry[] readingMapData = view.getRenderViewReadingMapData();
                Collections.addAll(entries.entries, readingMapData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        radioController.start();
    }

    public final void setupRenderView() {
        // Both children receive the PDF controller on the first call only, so later switches reuse
        // it.
        if (!renderViewsInitialized) {//If renders were not set up
            ((NewspaperRenderView) viewSwitcher.getChildAt(0)).setPdfDocumentController(pdfController);
            ((NewspaperRenderView) viewSwitcher.getChildAt(1)).setPdfDocumentController(pdfController);
        }
        renderView = getCurrentRenderView();
        renderViewsInitialized = true;
        Configuration configuration = getResources().getConfiguration();
        ViewSwitcher switcher = viewSwitcher;
        // In portrait a double-page view is not kept: the switcher moves to its other child once
        // and renderView is read again.
        if (switcher != null && renderView instanceof DoublePageNewspaperView && configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            switcher.showNext();
            renderView = getCurrentRenderView();
        }
        renderView.setPdf(pdfController != null);
        renderView.initLayout();
        renderView.setBackgroundColor(item.backgroundColor);
        renderView.setRightToLeftOrientation(isRightToLeft);
        renderView.setController(pdfController);
        // Each call installs a new reading map listener and a new RenderViewListener on the view
        // that is now current.
        renderView.setReadingMapListener(new BaseRenderView.ReadingMapListener() {
            @Override
            public void onReadingMapUpdated() {
                refreshReadingMap();
            }
        });
        renderView.setListener(new RenderViewListener());
        // Outside fullscreen the content is padded by the system bar insets.
        if (!userSettings.fullscreen) {
            renderView.setPaddingTop(JsonUtils.getTopInset(), JsonUtils.getBottomInset());
        }

        renderView.setVisibility(View.VISIBLE);
    }

    public final boolean isNavigationVisible() {
        // With the text view shown, navigation counts as visible only on small screens. Otherwise
        // it is visible while the page slider is collapsed, and pageSlider must be non-null on
        // that path.
        if (smartFlowView != null && smartFlowView.getVisibility() == View.VISIBLE) {
            return !NewsApi.isLargeScreen();
        } else {
            return !pageSlider.controller.expanded;
        }
    }

    public final boolean isSinglePage() {
        return renderView != null && renderView.isSinglePage();
    }

    public final boolean isFullscreenEnabled() {
        return userSettings.fullscreen;
    }

    public final void goToPage(int pageNumber) {
        // Moves to a one-based page unless that page is already among the visible page boxes. In
        // that case only the panels update.
        focusRenderView();
        BaseRenderView currentRenderView = getCurrentRenderView();

        boolean inPage = false;
        if (currentRenderView != null) {// check if page already rendered
            PageBox[] visiblePages = currentRenderView.getDisplayBox().getVisiblePages();
            for (PageBox box : visiblePages) {
                if (box != null && box.page != null && box.page.pageNumber == pageNumber) {
                    inPage = true;
                }
            }
        }
        if (!inPage) {
            // The render listener is detached for the jump and restored in finally, even on the
            // early return, so callbacks fired while the page is set do not reach
            // RenderViewListener. currentPageNumber changes before the repository check, so it
            // keeps the new number even when no jump happens.
            BaseRenderView.RenderListener rl = renderView.getListener();
            renderView.setListener(null);
            try {
                currentPageNumber = pageNumber;

                ArticleRepository regionIndex = item.regionIndex;
                if (regionIndex == null) {
                    return;
                }

                renderView.setCurrentPage(regionIndex.getPage(currentPageNumber));

                if (smartFlowView != null)
                    smartFlowView.setLoadingState(false);

                clearSelectedArticles();
                pageViewToolbar.setDoublePageSelected(!isSinglePage());
                refreshReadingMap();
                loadPageContent();
            } finally {
                renderView.setListener(rl);
            }
        }
        updateNavigationPanels();
    }

    /**
     * Keeps the side navigation panel scrolled in step with the render view's horizontal position.
     * When the web viewer is enabled, it positions that overlay instead and returns.
     */
    public final void updateNavigationPanels() {
        updateDrawerLock();

        if (ServiceLocator.AppContext.getPageViewSettings().webViewer.enabled) {
            updateWebViewerLayout();
            return;
        }

        if (navigationPanel != null) {
            if (!isNavigationVisible()) {
                return;
            }

            BaseRenderView currentRenderView = getCurrentRenderView();
            if (currentRenderView == null) {
                return;
            }

            // Auto-scroll applies once the view is zoomed, in single-page mode, or past the first
            // page.
            final boolean autoScroll = currentRenderView.hasRenderViewState() || currentRenderView.isSinglePage() || currentPageNumber != 1;
            navigationPanel.setAutoScrollEnabled(autoScroll);

            float newX = currentRenderView.getX();

            // For pages 1 and 2 of an unzoomed double-page view, the panel is scrolled to an
            // absolute fraction. Left to right, the fraction is newX minus PAGE_PADDING over the
            // panel's max width: x 300 with padding 20 and max 560 gives 280/560 = 0.5. Right to
            // left, it is measured from the view's right edge over the drawer panel's max width.
            if ((currentPageNumber == 1 || currentPageNumber == 2) && !currentRenderView.isSinglePage() && !currentRenderView.hasRenderViewState()) {
                BaseRenderView doublePageView = (DoublePageNewspaperView) currentRenderView;
                // Page 2 starts from the sibling before it, or, right to left, from the right end
                // of the sibling after it. Page 1 right to left uses the display box's right edge.
                if (currentPageNumber == 2) {
                    if (isRightToLeft) {
                        newX = doublePageView.getSiblingNextX() + doublePageView.getSiblingNextWidth();
                    } else {
                        newX = doublePageView.getSiblingPrevX();
                    }
                } else if (currentPageNumber == 1 && isRightToLeft) {
                    newX = doublePageView.getDisplayBoxXRight();
                }

                if (isRightToLeft) {
                    navigationPanel.setScrollFraction((currentRenderView.getWidth() - newX) / drawerPanel.getMaxWidth());
                } else {
                    newX -= (float) BaseRenderView.PAGE_PADDING;
                    navigationPanel.setScrollFraction(newX / navigationPanel.getMaxWidth());
                }
                lastRenderViewX = newX;
            } else {
                // Otherwise the panel moves by the change in x since the last sync, and right to
                // left the sign flips. With auto-scroll the move is forced to be non-positive:
                // last x 100 and new x 130 give 30, which becomes -30.
                if (lastRenderViewX == null) {
                    // The first sync takes PAGE_PADDING plus x as the previous value, so left to
                    // right without auto-scroll it starts with a move of minus PAGE_PADDING.
                    lastRenderViewX = BaseRenderView.PAGE_PADDING + newX;
                }
                float dx = (newX - lastRenderViewX);

                if (isRightToLeft) {
                    dx *= -1;
                }
                if (autoScroll) {
                    dx = -Math.abs(dx);
                }

                // move the panel by the number of pixels the renderview has been moved by
                navigationPanel.scrollBy(dx);

                lastRenderViewX = newX;
            }
        }
    }

    public final void startRadio() {
        // Opens the radio for this issue. The result comes back under request code 3, which
        // onActivityResult turns into opening the returned article.
        Bundle args = navigator.createIssueBundle(item.getTitle(), item.getCid(), item.getFormattedDate(), item.getServiceName(), true);
        ArticleRepository regionIndex = item.regionIndex;
        if (regionIndex != null) {
            List<Article> currentPageArticles = regionIndex.getPage(item.currentPage).articles;

            // Past page 1, starts from the first article of the current page. On page 1, or on a
            // later page with no articles, the double-page view tries the first article of the
            // next page if there is one. If no article is found, no start id is passed.
            if (currentPageArticles != null && currentPageArticles.size() > 0 && item.currentPage > 1) {
                args.putString("issue_article_id", currentPageArticles.get(0).getArticleKey());
            } else if (item.currentPage < item.getPageCountTotal() && !isSinglePage()) {
                List<Article> nextPageArticle = item.regionIndex.getPage(item.currentPage + 1).articles;
                if (nextPageArticle != null && nextPageArticle.size() > 0) {
                    args.putString("issue_article_id", nextPageArticle.get(0).getArticleKey());
                }
            }
        }

        analyticsTracker.onNewspaperOpened(this, Publication.fromCatalogIssue(item));
        navigator.pushControllerForResult(router, args, 3);
    }

    /**
     * Outside relayout, every media view is detached and the set is emptied. During relayout,
     * items on the current page are re-laid out, the others are detached, and the set is kept.
     */
    public final void clearSelectedArticles() {
        if (activeMediaItems != null && activeMediaItems.size() > 0) {
            for (Action mediaItem : activeMediaItems) {
                if (!isRelayout || mediaItem.pageIndex != currentPageNumber) {
                    mediaItem.detach(windowContent);
                } else {
                    mediaItem.relayout();
                }
            }
            if (!isRelayout) {
                activeMediaItems.clear();
            }
        }
    }

    public final void showActionMenu(final View anchorView) {
        try {
            // Cancels both chrome-hide timers so the chrome stays up while the menu is open.
            NewsApi.getMainHandler().removeCallbacks(hideChromeRunnable);
            NewsApi.getMainHandler().removeCallbacks(initialHideChromeRunnable);
            // Without an anchor, the drawer panel's More view is used.
            final View anchor = anchorView != null ? anchorView : drawerPanel.getMoreView();
            String serverUrl = smartFlowView != null && smartFlowView.getImageServer() != null ? smartFlowView.getImageServer().getBaseUrl() : null;
            int[] loc = new int[2];
            anchor.getLocationOnScreen(loc);
            // onStop starts the radio. onRefresh rebuilds the popup menu, replacing any popup
            // already open, with a font item when the text view is shown plus the settings from
            // addSleepMenuItem.
            articleActions.setCallback(new ArticleViewListenerAdapter() {
                @Override
                public void onStop() {
                    startRadio();
                }

                @Override
                public void onRefresh() {
                    try {
                        final View popupAnchor = anchorView != null ? anchorView : drawerPanel.getMoreView();
                        if (popupMenu != null)
                            popupMenu.dismiss();
                        popupMenu = PressPopupWindow.create(NewspaperView.this);

                        ArrayList<MenuItem2> list = new ArrayList<>();

                        if (smartFlowView != null && smartFlowView.getVisibility() == View.VISIBLE) {
                            list.add(new MenuItem2(0, R.drawable.am_font, getString(R.string.btn_font_size), null, new ToolbarItemClickListener(NewspaperView.this)));
                        }

                        addSleepMenuItem(popupMenu, list);
                        popupMenu.setAdapter(new MenuAdapter(NewspaperView.this, list));
                        popupMenu.setAnchorView(popupAnchor);
                        popupMenu.show();
                    } catch (Throwable ex) {
                        ex.printStackTrace();
                        exceptionLogger.report(new Throwable("NewspaperView.showActionDialog failed. " + ex.getMessage()));
                    }
                }
            });
            articleActions.setAnchorView(null);
            // The listening action stays enabled only on large screens, and once cleared it stays
            // cleared for later calls.
            articleActions.getActionsConfig().listening &= NewsApi.isLargeScreen();
            // The y passed is half the anchor's height above its top: a top of 800 and a height of
            // 40 give 780.
            articleActions.showPageActions(loc[0], loc[1] - anchor.getHeight() / 2, serverUrl, currentPageNumber);
        } catch (Throwable t) {
            t.printStackTrace();
            exceptionLogger.report(new Throwable("NewspaperView.showActionDialog failed. " + t.getMessage()));
        }
    }

    public final void updatePanelActions(NewspaperViewNavigationPanel panel, boolean shouldShow, boolean readingMode) {

        // Every action view is hidden first, then each action is shown by state. Page and text
        // view actions need reading mode, and radio needs support. Favorites need a loaded
        // publication, the feature on and an empty favorites list. Font actions need shouldShow
        // false, which is the case when updateToolbarState finds the text view showing. More
        // always shows.
        if (panel == null) {
            return;
        }

        for (View actionView : panel.actionViews) {
            actionView.setVisibility(View.GONE);
        }

        panel.setActionVisibility(PageViewEvent.PageAction.PageView, readingMode);
        panel.setActionVisibility(PageViewEvent.PageAction.TextView, readingMode);
        panel.setActionVisibility(PageViewEvent.PageAction.Radio, item.isRadioSupported());
        AppSettings settings = appSettings;
        panel.setActionVisibility(PageViewEvent.PageAction.Favorites, newspaper != null && settings.features.favoritesEnabled && ServiceLocator.AppContext.getServiceManager().getFavorites().isEmpty());
        panel.setIsFavorite(newspaper != null && newspaper.favorite);

        if (!shouldShow) {
            if (smartFlowView instanceof ArticleHtmlWebViewRoot) {
                panel.setActionVisibility(PageViewEvent.PageAction.Font, true);
            } else if (smartFlowView instanceof NativeSmartFlow) {
                panel.setActionVisibility(PageViewEvent.PageAction.FontIncrease, true);
                panel.setActionVisibility(PageViewEvent.PageAction.FontDecrease, true);
            }
        }

        panel.setActionVisibility(PageViewEvent.PageAction.More, true);
        panel.updateActions(shouldShow);
    }

    public final void loadPageContent() {
        // Offline means no network or offline mode, so being connected with offline mode on still
        // counts as offline. Offline loading stops unless loadContentOffline is set.
        boolean networkConnected = NewsApi.isNetworkConnected();
        boolean isOffline = !(networkConnected && !connectivitySettings.isOfflineMode());
        if (isOffline && !appSettings.readingSettings.loadContentOffline)
            return;

        // Offline copies, and builds without page content, skip the refresh.
        if (appSettings.features.pageContentEnabled && !item.isOfflineCopy) {
            ArrayList<Page2> visiblePages = new ArrayList<>();

            // Only boxes that have a page are used, and renderView must already exist.
            for (PageBox box : renderView.getDisplayBox().getVisiblePages()) {
                if (box.page != null) {
                    visiblePages.add(box.page);
                }
            }

            ArrayList sections = new ArrayList<>();
            IssueSectionRefreshAction refreshAction = new IssueSectionRefreshAction(item, isOffline, visiblePages);
            sections.add(io.reactivex.Completable.fromAction(refreshAction));
            if (smartFlowView != null)
                sections.add(smartFlowView.createSections(visiblePages));

            // The section refresh runs first, then the text view's sections, one after the other
            // on the io scheduler. RenderRefreshAction runs on completion, and errors are printed.
            contentDisposables.add(io.reactivex.Completable.concat(sections)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribe(new RenderRefreshAction(this), Throwable::printStackTrace));
        }
    }

    public void onArticleTapped(Article article) {
        // Pauses the radio and shows the article's actions. The handler gets item.currentPage as
        // the page index.
        if (!isFinishing()) {
            radioController.pause();
            if (articleActions != null) {
                int pageIndex = item.currentPage;
                if (!isFinishing() && articleActions != null) {
                    articleActions.setCallback(new ArticleActionHandler(NewspaperView.this, article, pageIndex));
                }
                articleActions.showArticleActions(article, null);
            }
        }
    }

    /******************** User Interaction Handlers ********************/

    /**
     * Sets chrome bars visibility for full-screen mode.
     *
     * @param visible Flag specifying chrome bars visibility.
     */
    public void setChromeVisible(boolean visible) {
        // The system bars follow visible only when the text view exists and is hidden. When the
        // text view is shown or absent, the bars are kept in the shown layout state.
        if (smartFlowView != null && smartFlowView.getVisibility() != View.VISIBLE) {
            setSystemUiFullscreen(visible);
        } else {
            setSystemUiFullscreen(true);
        }

        toolbar.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (!userSettings.showHighlightsFullscreen) {
            if (renderView != null)
                renderView.postInvalidate();
        }

        // Any pending idle hide is cancelled, and on large screens showing the chrome schedules a
        // hide in 3000 ms. Otherwise an open search is hidden unless the text view is shown.
        NewsApi.getMainHandler().removeCallbacks(hideChromeRunnable);
        if (NewsApi.isLargeScreen() && visible) {
            NewsApi.getMainHandler().postDelayed(hideChromeRunnable, 3000L);
        } else {
            if (smartFlowView == null || smartFlowView.getVisibility() != View.VISIBLE) {
                if (searchView != null && searchView.isShowing()) {
                    searchView.hide();
                }
            }
        }

        // The page toolbar shows only with the chrome up and the page slider collapsed.
        boolean shouldShow = pageSlider == null || !pageSlider.controller.expanded;
        if (pageViewToolbar != null) {
            pageViewToolbar.setToolbarVisible(shouldShow && visible);
        }
        if (pageSliderCompact != null) {
            pageSliderCompact.refresh();
        }
    }

    public final void updateToolbarState() {
        boolean bottomVisibility = smartFlowView == null || smartFlowView.getVisibility() != View.VISIBLE;
        // Reading mode means the issue's repository is loaded and ready. The listen and switch
        // buttons need it, and they are tinted white when enabled and grey otherwise.
        boolean readingMode = item != null && item.regionIndex != null && item.regionIndex.isReady();
        updatePanelActions(drawerPanel, bottomVisibility, readingMode);
        updatePanelActions(navigationPanel, bottomVisibility, readingMode);

        RelativeLayout toolbarLayout = pageViewToolbar;
        boolean radioSupported = item.isRadioSupported();

        ImageView listenView = (ImageView) toolbarLayout.findViewById(R.id.tools_listen);
        if (listenView != null) {
            listenView.setEnabled(readingMode && radioSupported);
            listenView.getDrawable().setTint(listenView.isEnabled() ? androidx.core.content.ContextCompat.getColor(toolbarLayout.getContext(), R.color.white) : androidx.core.content.ContextCompat.getColor(toolbarLayout.getContext(), R.color.grey_15));
        }

        ImageView switchView = (ImageView) toolbarLayout.findViewById(R.id.tools_switch_to_sf);
        if (switchView != null) {
            switchView.setEnabled(readingMode);
            switchView.getDrawable().setTint(switchView.isEnabled() ? androidx.core.content.ContextCompat.getColor(toolbarLayout.getContext(), R.color.white) : androidx.core.content.ContextCompat.getColor(toolbarLayout.getContext(), R.color.grey_15));
        }

        pageViewToolbar.setBottomVisibility(bottomVisibility);
        pageViewToolbar.setTopVisibility(smartFlowView != null && smartFlowView.getVisibility() == View.VISIBLE ? false : isNavigationVisible());

        // When navigation is not visible, the drawer is closed too.
        if (!isNavigationVisible()) {
            toggleDrawer(false);
        }
        if (bottomVisibility) {
            if (!userSettings.fullscreen || !NewsApi.isLargeScreen()) {
                pageViewToolbar.setToolbarVisible(true);
            }
        }

        updateDrawerLock();

        // On the first page of a double-page layout, once the layout is initialised, the
        // navigation panel scrolls back to its start. The download bar's bottom margin is then set
        // to 34 dp over an expanded slider on large screens, and to -6 dp otherwise.
        if (isNavigationVisible() && layoutInitialized && !isSinglePage() && navigationPanel != null && currentPageNumber == 1) {
            navigationPanel.scrollTo(true, 0);
        }
        ((ViewGroup.MarginLayoutParams) downloadProgress.getLayoutParams()).bottomMargin = NewsApi.dpToPx(NewsApi.isLargeScreen() && pageSlider.controller.expanded ? 34 : -6);
    }

    /**
     * Stores the count on every matching article and redraws the page. Internal calls come from
     * the text view's own progress callback, so the count is not sent back to it.
     */
    public void setCommentCount(String articleId, int commentCount, boolean internal) {
        ArticleRepository regionIndex = item.regionIndex;
        if (regionIndex != null) {
            for (Article article : regionIndex.findArticles(articleId)) {
                article.commentCount = commentCount;
                if (smartFlowView != null && !internal) {
                    // For article A with 3 comments, the text view receives { commentsCounts:[ {
                    // artId:'A', count:3 } ] }.
                    smartFlowView.showHtml(String.format("{ commentsCounts:[ { artId:'%s', count:%d } ] }", article.getArticleId(), commentCount));
                }
            }

            BaseRenderView currentRenderView = getCurrentRenderView();
            if (currentRenderView != null) {
                currentRenderView.getDisplayBox().refresh();
                currentRenderView.postInvalidate();
            }
        }
    }

    /**
     * Places the web viewer overlay over the first or last spread and loads its content only when
     * the overlay is hidden or its destination changes. While the repository or the content width
     * is not ready, it retries through PageStateUpdateTask every 250 ms and returns.
     */
    public final void updateWebViewerLayout() {
        BaseRenderView currentRenderView = getCurrentRenderView();
        ArticleRepository regionIndex = item.regionIndex;
        if (regionIndex == null) {
            NewsApi.getMainHandler().postDelayed(new PageStateUpdateTask(this), 250L);
            return;
        }

        int count = regionIndex.getPages().size();
        BaseRenderView.RenderViewState renderViewState = currentRenderView.getRenderViewState();
        WebViewerLayout layout = (WebViewerLayout) ((NewspaperRenderView) currentRenderView.getParent()).findViewById(R.id.webview);
        if (layout == null) {
            return;
        }

        // The pivot sits at the top-left, so scaling keeps the translation at the overlay's
        // corner.
        layout.setPivotX(0.0F);
        layout.setPivotY(0.0F);

        Destination destination = Destination.NONE;
        int width;

        if (currentRenderView instanceof DoublePageNewspaperView) {
            // Half the content width is the left page's width, and 0 means the view is not
            // measured yet.
            int wLeft = currentRenderView.getDisplayBox().getContentWidth() / 2;
            if (wLeft == 0) {
                NewsApi.getMainHandler().postDelayed(new PageStateUpdateTask(this), 250L);
                return;
            }
            width = currentRenderView.getDisplayBox().getWidth(1.0F) / 2;
            // Double page: page 1 or lower shows PAGE_0 at the view's x, and count - 1 or higher
            // shows PAGE_N1 shifted right by the left page. Page 2 and page count - 2 follow the
            // sibling views, and any other page hides the overlay. With 20 pages, 19 and 20 give
            // PAGE_N1, 18 is the sibling case, and 10 hides it.
            if (currentPageNumber <= 1) {
                layout.setScaleX(renderViewState.scale);
                layout.setScaleY(renderViewState.scale);
                layout.setTranslationX(currentRenderView.getX());
                layout.setTranslationY(currentRenderView.getPaddingTop() + renderViewState.offsetY);

                destination = Destination.PAGE_0;
            } else if (currentPageNumber >= count - 1) {
                layout.setScaleX(renderViewState.scale);
                layout.setScaleY(renderViewState.scale);
                layout.setTranslationX(currentRenderView.getX() + wLeft);
                layout.setTranslationY(currentRenderView.getPaddingTop() + renderViewState.offsetY);

                destination = Destination.PAGE_N1;
            } else if (currentPageNumber == 2) {
                // The sibling cases only move the overlay horizontally and keep whatever scale it
                // had.
                layout.setTranslationX(currentRenderView.getSiblingPrevX());

                destination = Destination.PAGE_0;
            } else if (currentPageNumber == count - 2) {
                float siblingNextX = currentRenderView.getSiblingNextX();
                layout.setTranslationX(currentRenderView.getSiblingNextWidth() / 2.0F + siblingNextX);

                destination = Destination.PAGE_N1;
            } else {
                layout.setVisibility(View.GONE);
                return;
            }
        } else if (currentRenderView instanceof SinglePageNewspaperView) {
            if (currentRenderView.getDisplayBox().getContentWidth() == 0) {
                NewsApi.getMainHandler().postDelayed(new PageStateUpdateTask(this), 250L);
                return;
            }

            width = currentRenderView.getDisplayBox().getWidth(1.0F) / 2;
            Page2 pageData = currentRenderView.getCurrentPage();
            // Single page: a full-width page shows PAGE_0 at the view's scale and position. Other
            // pages strictly between 1 and count - 1 hide the overlay, and the rest fall through
            // with Destination.NONE.
            if (pageData.isFullWidthPage()) {
                layout.setScaleX(renderViewState.scale);
                layout.setScaleY(renderViewState.scale);
                layout.setTranslationX(currentRenderView.getX());
                layout.setTranslationY(currentRenderView.getPaddingTop() + renderViewState.offsetY);
                int pageNumber = pageData.pageNumber;

                destination = Destination.PAGE_0;
            } else if (currentPageNumber > 1 && currentPageNumber < count - 1) {
                layout.setVisibility(View.GONE);
                return;
            }
        } else {
            width = 0;
        }

        // The width is half the display box width at scale 1, or 0 for other view types.
        if (layout.getVisibility() == View.GONE || webViewerDestination != destination) {
            layout.setVisibility(View.VISIBLE);
            webViewerDestination = destination;
            layout.getLayoutParams().width = width;
            layout.loadPageContent(destination, newspaper, width);
        }
    }


    /********************** Life-cycle handlers **********************/

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The view model is looked up in a new, empty map, so the factory always creates a fresh
        // ArticlesViewModel here.
        AppComponent component = (AppComponent) app.di.AppComponentHolder.component;
        AppComponentImpl componentImpl = new AppComponentImpl(component);
        viewModelFactory = componentImpl.viewModelFactoryProvider.get();
        appSettings = componentImpl.appSettingsProvider.get();
        HashMap map = new HashMap<>();
        androidx.lifecycle.ViewModelProvider.Factory factory = viewModelFactory;
        String canonicalName = ArticlesViewModel.class.getCanonicalName();
        if (canonicalName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        Class<ArticlesViewModel> modelClass = ArticlesViewModel.class;
        String key = "androidx.lifecycle.ViewModelProvider.DefaultKey:" + canonicalName;
        androidx.lifecycle.ViewModel viewModel = (androidx.lifecycle.ViewModel) map.get(key);
        if (modelClass.isInstance(viewModel)) {
        } else {
            viewModel = factory.create(ArticlesViewModel.class);
            androidx.lifecycle.ViewModel previousViewModel = (androidx.lifecycle.ViewModel) map.put(key, viewModel);
        }
        articlesViewModel = (ArticlesViewModel) viewModel;

        MyLibraryItem vItem;

        // Takes the article id left by a recreate and clears the static so it is used only once.
        articleIdToOpen = pendingArticleId;
        pendingArticleId = null;
        Bundle params = getIntent().getExtras();

        // The issue comes from the saved issue id only when the intent has no extras. Otherwise it
        // comes from an issue_id extra, or from an issue_folder extra that builds a CachedIssue
        // with its mid and password. If none is found, the error toast shows and the activity
        // finishes.
        if (params == null && savedInstanceState != null && savedInstanceState.getString("current_issue_id") != null) {
            vItem = myLibraryCatalog.findByIssueId(savedInstanceState.getString("current_issue_id"));

        } else if (params != null && params.containsKey("issue_id")) {
            vItem = myLibraryCatalog.findByIssueId(params.getString("issue_id"));

        } else if (params != null && params.containsKey("issue_folder")) {
            vItem = new CachedIssue(params.getString("issue_folder"), params.getLong("issue_mid"));
            vItem.password = params.getString("issue_password");
        } else {
            vItem = null;
        }

        if (vItem == null) {
            showMissingFilesError();
            return;
        }

        // Works on a clone of the catalog entry, not the entry itself.
        item = (MyLibraryItem) vItem.clone();

        SharedPreferences preferences = ServiceLocator.AppContext.getUserSettings().appPreferences;
        // The screen_lock preference defaults to on. With it on, a null per-item override defers
        // to the secure cid list, a non-zero override forces FLAG_SECURE and zero leaves it off.
        // FLAG_SECURE blocks screenshots, and onDestroy clears it.
        if (preferences.getBoolean("screen_lock", true)) {
            MyLibraryItem openedItem = item;
            Integer screenLockOverride = openedItem.screenLockOverride;
            if (screenLockOverride == null ? ServiceLocator.AppContext.getPageViewSettings().features.secureCids.contains(openedItem.getCid()) : screenLockOverride.intValue() != 0) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
            }
        }

        Logger.info("NewspaperView", "Issue=" + item.getIssueId() + " Title=" + item.getTitle(), new Object[0]);
        setContentView(R.layout.newspaper_view);
        // The EmptyFragment root keeps at least one entry on the backstack. onBackPressed skips
        // router.handleBack when the size is 1 or less.
        router = com.bluelinelabs.conductor.Conductor.attachRouter(this, (ViewGroup) findViewById(R.id.dialog_viewcontroller_container), savedInstanceState);
        if (!router.hasRootController()) {
            router.setRoot(com.bluelinelabs.conductor.RouterTransaction.with(new EmptyFragment()));
        }

        // A key codes file path in the extras is loaded before the views are built.
        if (params != null && params.containsKey("key_codes_file_path")) {
            KeyCodesLoader.load(new File(params.getString("key_codes_file_path")));
        }

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        MyLibraryItem openedItem = item;
        // The first open marks the clone as read, tracks the open and posts ItemsChangedEvent so
        // library lists can refresh.
        if (!openedItem.isRead) {
            openedItem.isRead = true;
            IssueOpenTracker.track(openedItem);
            EventBus.instance.subject.onNext(new MyLibraryCatalog.ItemsChangedEvent());
        }

        // IssueOpenedEvent is posted on every create, including recreates.
        EventBus.instance.subject.onNext(new IssueOpenedEvent(item, IssueOpenedEvent.Type.IS_OPENED));
        // the licence check's last time: a clock set back before it sends the next open to the renewal
        app.core.dialogs.LicenseChecker.saveLastTime(this);

        title = item.getTitle();

        //override activity name if title is passed
        if (params != null && params.containsKey("my_library_text")) {
            title = params.getString("my_library_text");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        currentPageNumber = item.currentPage;

        Service defaultService = ServiceLocator.AppContext.getServiceManager().getCurrentService();
        MyLibraryItem openItem = item;
        // Uses the item's own service, or the current service when there is no item.
        Service currentService = openItem != null ? ServiceLocator.AppContext.getServiceManager().findService(openItem.getServiceName()) : defaultService;

        ArticleContextPopup contextPopup;
        if (openItem != null) {
            contextPopup = new ArticleContextPopup(this, null, openItem.getMetadata(), currentService, ActionsConfig.fromSettings(openItem, currentService));
        } else {
            contextPopup = new ArticleContextPopup(this, null, null, currentService, null);
        }
        contextPopup.listener = null;
        articleActions = contextPopup;
        // Text viewing starts on and page viewing off. loadIssueLayout later sets textViewing
        // according to whether the repository is ready.
        contextPopup.getActionsConfig().textViewing = true;
        contextPopup.getActionsConfig().pageViewing = false;

        analyticsTracker.onIssueStarted(item);
        IssueMetadata metadata = item.getMetadata();
        readingRepository.loadReadingPage(metadata).subscribe(new ReadingPageRequest(metadata), Throwable::printStackTrace, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer());
        UserSettings settings = ServiceLocator.AppContext.getUserSettings();
        // Counts issue opens in preferences and fires the onboarding event once. The open that
        // brings the count to 10 triggers it and sets issue_10_opens, so the 11th open does not.
        int opensCount = settings.preferences.getInt("issue_opens_count", 0) + 1;
        settings.preferences.edit().putInt("issue_opens_count", opensCount).apply();
        if (opensCount >= 10 && !settings.preferences.getBoolean("issue_10_opens", false)) {
            analyticsTracker.onOnboardingStarted();
            settings.preferences.edit().putBoolean("issue_10_opens", true).apply();
        }

        pageViewToolbar = (PageViewToolbar) findViewById(R.id.pageViewToolbar);
        windowView = (ViewGroup) findViewById(R.id.newspaperview_window);
        windowContent = (ViewGroup) findViewById(R.id.newspaperview_window_content);
        viewSwitcher = (ViewSwitcher) findViewById(R.id.newspaper_view_switcher);
        downloadProgress = (ProgressBar) findViewById(R.id.progressBarDownload);
        progressView = findViewById(com.facebook.login.R.id.progress_bar);
        pageSlider = (PageSliderView) findViewById(R.id.pageSlider);
        pageSliderCompact = (PageSliderCompact) findViewById(R.id.pageSliderCompact);
        favoriteButton = (ImageView) findViewById(R.id.favourite);

        //init navigation panels
        final ViewStub stubNavigation = (ViewStub) findViewById(R.id.viewStubNavigationPanel);
        // The stub's width is set before inflating, so a disabled panel takes no space.
        stubNavigation.getLayoutParams().width = getNavigationPanelWidth();
        // On large screens the navigation panel is inflated only when enabled, and it sits on the
        // right for right-to-left issues. On small screens the favorite button shows only with
        // favorites enabled and an empty favorites list.
        if (NewsApi.isLargeScreen()) {
            if (isNavigationPanelEnabled()) {
                navigationPanel = (NewspaperViewNavigationPanel) stubNavigation.inflate();
                ((FrameLayout.LayoutParams) navigationPanel.getLayoutParams()).gravity = NewsApi.isLargeScreen() && item.isRightToLeft() ? Gravity.RIGHT : Gravity.NO_GRAVITY;
            }
        } else if (favoriteButton != null) {
            if (appSettings.features.favoritesEnabled && serviceManager.getFavorites().isEmpty()) {
                favoriteButton.setVisibility(View.VISIBLE);
            } else {
                favoriteButton.setVisibility(View.GONE);
            }
        }

        // The drawer panel is always built. It is added to the drawer only on large screens with
        // the panel enabled, on the side that the reading direction gives.
        drawerPanel = new NewspaperViewNavigationInDrawerPanel(windowContent.getContext(), null);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        drawerPanel.setItem(item);

        if (navigationPanel != null) {
            navigationPanel.setItem(item);
        }

        pageViewToolbar.setItem(item);

        if (NewsApi.isLargeScreen()) {
            if (isNavigationPanelEnabled()) {
                final DrawerPanelBinding panel = new DrawerPanelBinding(drawerPanel, item.isRightToLeft());

                drawerContainer = new FrameLayout(drawerLayout.getContext());
                drawerContainer.setBackgroundResource(R.color.white);
                final FrameLayout.LayoutParams drawerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                drawerParams.gravity = Gravity.LEFT;
                drawerLayout.addView(drawerContainer, drawerParams);
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                ((DrawerLayout.LayoutParams) drawerContainer.getLayoutParams()).gravity = !panel.rightSide ? Gravity.LEFT : Gravity.RIGHT;
                drawerContainer.addView(panel.view);

                DrawerLayout layout = drawerLayout;
                DrawerStateListener drawerListener = new DrawerStateListener(this, panel);
                layout.addDrawerListener(drawerListener);
            } else {
                // Without a navigation panel, the menu button is hidden.
                pageViewToolbar.hideMenuButton();
            }
        }

        Toolbar supportToolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(supportToolbar);

        // Large screens use the drawer panel's search view, with a dropdown as wide as the panel,
        // and small screens use the toolbar's. Either way its root is added to the window view.
        if (NewsApi.isLargeScreen()) {
            searchView = drawerPanel.getSearchView();
            searchView.setDropDownWidth(drawerPanel.getMaxWidth()); // same width as panel
        } else {
            searchView = pageViewToolbar.getSearchView();
        }

        View searchRoot = searchView.getSearchRoot();

        windowView.addView(searchRoot);

        if (!NewsApi.isLargeScreen()) {// search panel item must bottom of the toolbar, but top of the newspaper content
            ((ViewGroup.MarginLayoutParams) searchRoot.getLayoutParams()).topMargin = NewsApi.dpToPx(56) + (isFullscreenEnabled() ? NewsApi.getStatusBarHeight(this) : 0);
        }
        searchView.setHint(getResources().getString(R.string.main_search));
        searchView.getTextView().addTextChangedListener(new ArticleSearchWatcher(NewspaperView.this));
        searchView.getController().listener = new ItemSelectListener(NewspaperView.this);

        tooltip = new HighlightTooltipHelper(this, this, LayoutInflater.from(this).inflate(R.layout.tooltip_newspaper, null));

        // The chrome starts visible, and the layout load later schedules its hide.
        setChromeVisible(true);

        // A PDF controller is made only when the platform supports PDF. If the issue's PDF is not
        // available, the user may redownload it or continue without it.
        if (pdfController == null && PdfDocument.isPDFSupported()) {
            pdfController = new PdfController(item, true);

            if (!pdfController.isAvailable()) {
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
                builder.setMessage(R.string.redownload_issue);
                builder.setPositiveButton(R.string.redownload, new OwnerCallable(this));
                builder.setNegativeButton(R.string.continue_reading, DismissDialogListener.INSTANCE);
                builder.show();
            }
        }

        isRightToLeft = item.isRightToLeft();

        ViewStub vStub = (ViewStub) findViewById(R.id.viewStubArticleHtmlWebViewRoot);
        if (vStub != null) {
            // The HTML text layout needs a large screen, smart flow on and no forced native flow.
            // smartFlowView is still null here, so the direction clause reduces to "not
            // right-to-left", and right-to-left issues always get the native layout.
            boolean condition = NewsApi.isLargeScreen() && smartFlowEnabled
                    && !(item.isRightToLeft() && !(smartFlowView instanceof NativeSmartFlow)) && !item.forceNativeSmartFlow;

            vStub.setLayoutResource(condition
                    ? R.layout.newspaper_view_sf_html
                    : R.layout.newspaper_view_sf_native);

            vStub.inflate();
        }

        smartFlowView = (ArticleViewController) findViewById(R.id.articleViewHTMLRoot);

        if (smartFlowView != null) {
            // The HTML view starts INVISIBLE and the native one starts GONE.
            if (smartFlowView instanceof ArticleHtmlWebViewRoot) {
                smartFlowView.setVisibility(View.INVISIBLE);
            } else {
                smartFlowView.setVisibility(View.GONE);
            }
            searchView.setSmartFlowView(smartFlowView);
            // In fullscreen with the HTML view, a global layout listener is added for the keyboard
            // and the home button is shown.
            if (isFullscreenEnabled() && smartFlowView instanceof ArticleHtmlWebViewRoot) {
                keyboardLayoutListener = new KeyboardLayoutListener(this);

                getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);

                ArticleHtmlWebViewRoot htmlView = (ArticleHtmlWebViewRoot) smartFlowView;
                View homeParent = htmlView.findViewById(R.id.homeParent);
                homeParent.setVisibility(View.VISIBLE);
                homeParent.setOnClickListener(new HomeClickListener(htmlView));
            }
        }

        if (appSettings.features.searchEnabled) {
            vStub = (ViewStub) findViewById(R.id.viewStubSearchHtmlWebViewRoot);

            if (vStub != null) {
                // Search results start invisible.
                searchResultsView = (ArticleViewController) vStub.inflate().findViewById(R.id.articleViewHTMLRoot);
                searchResultsView.setVisibility(View.INVISIBLE);
            }
        }

        // setupRenderView must run before loadIssueLayout, whose result reads renderView's size.
        setupRenderView();
        loadIssueLayout(false);

        getCurrentRenderView().requestFocus(View.FOCUS_DOWN);

        setTitle(title);
        updateToolbarState();
        // The double-page toggle shows only outside portrait.
        pageViewToolbar.setDoublePageVisibility(getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT);

        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Loads the publication record for the cid. When it arrives, the toolbar is refreshed and
        // the favorite button, if present, shows the favorite state and is enabled only with an
        // empty favorites list.
        layoutDisposables.add(ArticleRepository.loadPages(item.getCid())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer() {
                    @Override
                    public void accept(Object result) throws Exception {
                        Optional optional = (Optional) result;
                        newspaper = (Publication) optional.value;

                        updateToolbarState();
                        ImageView favorite = favoriteButton;
                        if (favorite != null) {
                            favorite.setImageResource(newspaper.favorite ? R.drawable.ic_favorite_white : R.drawable.ic_favorite_empty_white);
                            boolean isFavoritesEmpty = serviceManager.getFavorites().isEmpty();
                            favoriteButton.setEnabled(isFavoritesEmpty);
                            favoriteButton.setColorFilter(androidx.core.content.ContextCompat.getColor(NewspaperView.this, isFavoritesEmpty ? R.color.white : R.color.grey_1));
                            favoriteButton.setOnClickListener(new FavoriteClickListener(NewspaperView.this, isFavoritesEmpty));
                        }
                    }
                }, DefaultErrorHandler.INSTANCE));

        drawerPanel.getCalendarView().setListener(calendarListener);
        if (navigationPanel != null) {
            navigationPanel.getCalendarView().setListener(calendarListener);
        }
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        drawerPanel.setLatestIssuesRepository(latestIssuesRepository);
        if (navigationPanel != null) {
            navigationPanel.setLatestIssuesRepository(latestIssuesRepository);
        }

        ((NotificationManager) (getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE))).cancel(item.getIssueId().hashCode());
    }

    @Override
    public void onDestroy() {
        // Removes the keyboard listener and destroys both text views before releaseResources, then
        // detaches the render view's state and listeners. finish also calls releaseResources; the
        // fields it closes are nulled, so a second call skips them.
        if (keyboardLayoutListener != null) {
            getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(keyboardLayoutListener);
        }
        if (smartFlowView != null) {
            smartFlowView.destroy();
        }
        if (searchResultsView != null) {
            searchResultsView.destroy();
        }
        releaseResources();

        BaseRenderView view = renderView;
        if (view != null) {
            view.detachRenderState();
            view.setOnTouchListener(null);
            view.setListener(null);
        }
        renderView = null;

        // Clears the secure flag set in onCreate.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The top Conductor controller sees key presses first.
        BaseController controller = getTopFragment();
        return (controller != null && controller.onKeyDown(keyCode, event)) || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        // Event subscriptions live only while the activity is resumed, and onResume adds them
        // again.
        eventDisposables.clear();

        MyLibraryController controller = libraryController;
        if (controller != null) {
            // The library controller is dropped here and rebuilt in onResume.
            controller.unsubscribe();
            libraryController = null;
        }

        // Storage changes are listened for only while resumed.
        BuildFlags.StorageListener listener = storageListener;
        BuildFlags.listeners.remove(listener);

        radioController.pause();

        // A visible text view leaves fullscreen while paused, and onResume restores it.
        if (smartFlowView != null && smartFlowView.getVisibility() == View.VISIBLE) {
            smartFlowView.setFullscreen(false);
        }
        if (pageSlider != null) {
            pageSlider.onPause();
        }
        if (pageSliderCompact != null) {
            pageSliderCompact.onPause();
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        com.bluelinelabs.conductor.Controller topFragment = getTopFragment();
        if (topFragment != null) {
            topFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears old subscriptions first so repeated resumes do not stack listeners.
        eventDisposables.clear();
        if (item == null) {
            showMissingFilesError();
            return;
        }

        // If the issue's storage is gone and no download is running, openIssue resets the item,
        // reloads its status, restores its download and marks it for update.
        if (!item.isStorageAvailable() && !item.isDownloadInProgress()) {
            openIssue(new Runnable() {
                @Override
                public void run() {
                    item.resetState();
                    item.reloadStatus();
                    item.restoreDownload();
                    item.setNeedsUpdate(true);
                }
            }, item);
        }

        if (smartFlowView != null) {
            smartFlowView.resume();
            if (smartFlowView.getVisibility() == View.VISIBLE) {
                smartFlowView.setFullscreen(true);
            }
        }

        BuildFlags.StorageListener listener = storageListener;
        BuildFlags.listeners.add(listener);

        radioController.resume();

        if (searchView != null) {
            searchView.refresh();
        }

        // Routes toolbar and panel actions from the event bus on the main thread. Whatever the
        // action, the finally block refreshes the toolbar and panels, and failures are reported
        // with the issue's title and date.
        eventDisposables.add(EventBus.instance.listen(PageViewEvent.class)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    PageViewEvent pageViewEvent = event;
                    PageViewEvent.PageAction action = pageViewEvent.action;
                    try {
                        if (PageViewEvent.PageAction.Title.equals(action)) {
                            setChromeVisible(true);
                            if (smartFlowView.getVisibility() != View.VISIBLE) {
                                drawerLayout.openDrawer(isRightToLeft ? Gravity.RIGHT : Gravity.LEFT);
                            }
                        } else if (PageViewEvent.PageAction.PageSlider.equals(action)) {
                            View anchor = pageViewEvent.anchor;
                            androidx.appcompat.view.ContextThemeWrapper ctx = new androidx.appcompat.view.ContextThemeWrapper(anchor.getContext(),
                                    R.style.Theme_Pressreader);
                            TocPopup tocPopup = new TocPopup(ctx, new ZoomChangeListener(NewspaperView.this));
                            tocPopup.showAsDropDown(anchor);
                            tocPopup.bindModel(new TocSource(item));

                        } else if (PageViewEvent.PageAction.SetCurrentPage.equals(action)) {
                            Article article = smartFlowView.getArticle();

                            if (article != null) {
                                renderView.setCurrentPage(article.page);
                            }
                        } else if (PageViewEvent.PageAction.PageMode.equals(action)) {
                            // PageMode toggles the mode: single becomes double and double becomes
                            // single, saving the per-cid page mode. On small screens it also saves
                            // the double-page default that updateLayoutForOrientation reads.
                            if (isSinglePage()) {
                                if (isSinglePage()) {
                                    MyLibraryItem myLibraryItem = item;
                                    if (myLibraryItem != null) {
                                        userSettings.setPageMode(myLibraryItem.getCid(), false);
                                        if (!NewsApi.isLargeScreen()) {
                                            userSettings.setDoublePageDefault(item.getCid(), true);
                                        }
                                    }
                                    showDoublePage();
                                }

                            } else if (!isSinglePage()) {
                                MyLibraryItem myLibraryItem = item;
                                if (myLibraryItem != null) {
                                    userSettings.setPageMode(myLibraryItem.getCid(), true);
                                    if (!NewsApi.isLargeScreen()) {
                                        userSettings.setDoublePageDefault(item.getCid(), false);
                                    }
                                }
                                showSinglePage();
                            }
                        } else if (PageViewEvent.PageAction.PageView.equals(action)) {
                            // PageView closes the text view, and on small screens the drawer
                            // closes too.
                            if (smartFlowView != null && smartFlowView.getVisibility() == View.VISIBLE) {
                                smartFlowView.closeArticle(false, true);
                            }

                            if (!NewsApi.isLargeScreen())
                                toggleDrawer(false);

                        } else if (PageViewEvent.PageAction.TextView.equals(action)) {
                            // TextView opens the text view on the current page with no article
                            // chosen.
                            openArticle(null);

                            if (!NewsApi.isLargeScreen())
                                toggleDrawer(false);

                        } else if (PageViewEvent.PageAction.Radio.equals(action)) {
                            startRadio();

                        } else if (PageViewEvent.PageAction.Favorites.equals(action)) {
                            toggleFavourite();

                        } else if (PageViewEvent.PageAction.Font.equals(action)) {
                            if (smartFlowView != null && smartFlowView.getVisibility() == View.VISIBLE && smartFlowView instanceof ArticleHtmlWebViewRoot) {
                                ((ArticleHtmlWebViewRoot) smartFlowView).showFontsMenu();
                            }
                        } else if (PageViewEvent.PageAction.FontIncrease.equals(action)) {
                            if (smartFlowView != null && smartFlowView.getVisibility() == View.VISIBLE && smartFlowView instanceof NativeSmartFlow) {
                                ((NativeSmartFlow) smartFlowView).increaseFont();
                            }
                        } else if (PageViewEvent.PageAction.FontDecrease.equals(action)) {
                            if (smartFlowView != null && smartFlowView.getVisibility() == View.VISIBLE && smartFlowView instanceof NativeSmartFlow) {
                                ((NativeSmartFlow) smartFlowView).decreaseFont();
                            }
                        } else if (PageViewEvent.PageAction.More.equals(action)) {
                            showActionMenu(pageViewEvent.anchor);
                        }


                    } catch (Throwable err) {
                        err.printStackTrace();
                        exceptionLogger.report(new Throwable("NewspaperView.onPageViewEvent failed with action " + pageViewEvent.action.toString() + " " + err.getMessage() + " newspaper=" + item.getTitle() + " " + item.getIssueDate()));
                    } finally {
                        updateToolbarState();
                        updateNavigationPanels();
                    }
                }));

        eventDisposables.add(IssueUpdateEvent.observe().subscribe(event -> {
            IssueUpdateEvent e = event;
            // Only events for this same item instance are handled, and only while a render view
            // exists. Flag 8 reloads the layout as a refresh, 16 and 128 render pages, 4 and 2048
            // refresh the page slider, and any other value does nothing.
            if (!isFinishing() && e.item == item && renderView != null) {
                int flags = e.flags;
                if (flags != 4) {
                    if (flags == 8) {
                        loadIssueLayout(true);
                        return;
                    }
                    if (flags == 16 || flags == 128) {
                        runOnUiThread(new PageRenderTask(NewspaperView.this, e));
                        return;
                    }
                    if (flags != 2048) {
                        return;
                    }
                }
                runOnUiThread(new PageSliderRefresher(NewspaperView.this));
            }
        }));

        updateProgress();

        if (item != null) {
            // A new library controller subscribes for the group on each resume, and onPause
            // unsubscribes it.
            libraryController = new MyLibraryController(NewspaperView.this);
            libraryController.subscribe(libraryGroupCallback.getMyLibraryGroupItem(), libraryGroupCallback);


            // An expired download of a paid issue is marked not downloaded, and
            // CachedFileTask.pendingCount is reset to 0.
            if (!item.isFreeIssue() && item.isDownloadExpired()) {
                item.markNotDownloaded();
                CachedFileTask.pendingCount = 0;
            }
        }
        if (pageSlider != null)
            pageSlider.onResume();
        if (pageSliderCompact != null)
            pageSliderCompact.onResume();

        boolean playing = false;

        // If media on the current page is playing, the chrome is hidden.
        if (activeMediaItems != null && activeMediaItems.size() > 0) {
            for (Action mediaItem : activeMediaItems) {
                if (mediaItem.pageIndex == currentPageNumber && mediaItem.isPlaying()) {
                    playing = true;
                    break;
                }
            }
        }
        if (playing) {
            focusRenderView();
        }

        // With the web viewer on, its overlay is positioned again.
        if (ServiceLocator.AppContext.getPageViewSettings().webViewer.enabled) {
            updateWebViewerLayout();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the issue id is saved, and onCreate uses it when the intent has no extras.
        outState.putString("current_issue_id", item.getIssueId());
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new radio controller is created on each start and stopped in onStop. refreshReadingMap
        // and the pause and resume calls need it.
        radioController = new RadioController(new RadioServiceType("Pages", 0), ServiceLocator.AppContext.getRadioDataSource());
        displayOrientation = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getOrientation();
        // The orientation listener is enabled here and dropped in onStop.
        orientationListener = new OrientationListener(this, this, SensorManager.SENSOR_DELAY_NORMAL);
        orientationListener.enable();
    }

    @Override
    public void onStop() {
        super.onStop();

        RadioController controller = radioController;
        if (controller != null) {
            controller.stop();
        }

        OrientationEventListener listener = orientationListener;
        if (listener != null) {
            listener.disable();
            orientationListener = null;
        }
        // Also removes a pending ReloadTask.
        handler.removeCallbacksAndMessages(null);
    }


    @Override
    public void setTitle(CharSequence title) {
        // The title is copied to the page toolbar and to both panels, each one if present.
        super.setTitle(title);
        if (pageViewToolbar != null) {
            pageViewToolbar.setTitle(title.toString());
        }
        if (drawerPanel != null) {
            drawerPanel.setTitle(title.toString());
        }
        if (navigationPanel != null) {
            navigationPanel.setTitle(title.toString());
        }
    }


    /*********************** Background services **************************/

    // Need to clean up to avoid possible memory leaks.
    public final void releaseResources() {
        // Clears every Rx group except eventDisposables, which onPause handles, and cancels the
        // idle hide and the tooltip dismissal.
        latestIssuesRepository.clearAll();
        favoriteDisposables.clear();
        contentDisposables.clear();
        layoutDisposables.clear();

        NewsApi.getMainHandler().removeCallbacks(hideChromeRunnable);
        if (tooltip != null) {
            NewsApi.getMainHandler().removeCallbacks(tooltip.dismissRunnable);
        }

        // The parsed layout is dropped from both the clone and the catalog entry, so neither keeps
        // it after the activity ends.
        if (item != null) {
            item.regionIndex = null;
            MyLibraryItem issue = myLibraryCatalog.findByIssueId(item.getIssueId());
            if (issue != null)
                issue.regionIndex = null;
        }
        // The PDF controller and the article actions are closed and nulled, so a second call skips
        // them.
        if (pdfController != null) {
            pdfController.close();
            pdfController = null;
        }
        if (articleActions != null) {
            articleActions.release();
            articleActions = null;
        }
    }

    /******************** UI Helpers ********************/

    public final void updateLayoutForOrientation() {
        if (isFinishing())
            return;
        // Portrait always shows a single page. Landscape shows single when the cid prefers it,
        // double for a wide spread, and otherwise double only with a double-page default or on a
        // large screen. A small landscape screen with no preference and a narrow spread therefore
        // gets single.
        final boolean isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

        //in case of portrait mode when device started, single page is set by default
        if (isPortrait) {
            showSinglePage();
            pageViewToolbar.setDoublePageVisibility(false);
        } else {
            pageViewToolbar.setDoublePageVisibility(true);
            boolean prefSinglePage = item != null && userSettings.isSinglePage(item.getCid());
            if (prefSinglePage) {
                showSinglePage();
            } else if (!isWideSpread) {
                boolean noDoublePageDefault = item == null || !userSettings.isDoublePageDefault(item.getCid());

                if (noDoublePageDefault && !NewsApi.isLargeScreen()) {
                    showSinglePage();
                } else {
                    showDoublePage();
                }
            } else {
                showDoublePage();
            }
        }

        layoutInitialized = true;

    }

    /**
     * Closes the given popup and hides the chrome on small screens.
     */
    public final void dismissDialogThenRefresh(androidx.appcompat.widget.ListPopupWindow dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }

        if (!NewsApi.isLargeScreen()) {
            setChromeVisible(false);
        }
    }

    /**
     * Loads the issue's repository asynchronously and finishes the page setup on the main thread.
     * isRefresh is passed to loadIssueAsync and lets bindRenderView bind again.
     */
    public final void loadIssueLayout(final boolean isRefresh) {
        layoutDisposables.add(item.loadIssueAsync(isRefresh)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer() {
                    @Override
                    public void accept(Object result) throws Exception {
                        ArticleRepository loadedIndex = (ArticleRepository) result;
                        if (isFinishing())
                            return;

                        // With more than two pages, pages 2 and 3 are scaled to the short side's
                        // height and their widths added. A short side of 1200, page 2 at 1000 by
                        // 1400 and page 3 at 1000 wide give 1200 / 1400 * 2000 = 1714. That is
                        // more than 70% of a 1920 long side (1344), so the spread is wide.
                        if (item.getPageCountTotal() > 2) {
                            int longSide = renderView.getHeight() > renderView.getWidth()
                                    ? renderView.getHeight()
                                    : renderView.getWidth();

                            int shortSide = renderView.getHeight() < renderView.getWidth()
                                    ? renderView.getHeight()
                                    : renderView.getWidth();
                            int spreadWidth = (int) (shortSide * 1.0F / item.regionIndex.getPage(2).getSize().height * (item.regionIndex.getPage(2).getSize().width + item.regionIndex.getPage(3).getSize().width));
                            isWideSpread = spreadWidth > longSide * 0.7;
                        }

                        // With no pages, the error toast shows and the activity closes.
                        if (item == null || item.getPageCountTotal() <= 0) {
                            showMissingFilesError();
                            return;
                        }

                        bindPageUpdates(NewspaperView.this);

                        // firstLayoutLoad is true only for the first result, so refresh loads skip
                        // the orientation layout.
                        boolean firstLoad = firstLayoutLoad;
                        firstLayoutLoad = false;
                        progressView.setVisibility(View.GONE);

                        Bundle args = getIntent().getExtras();
                        if (args != null) {
                            // A page_number extra, given as a string, sets the page. A number that
                            // does not parse is ignored.
                            if (args.containsKey("page_number")) {
                                try {
                                    currentPageNumber = Integer.parseInt(args.getString("page_number"));
                                } catch (Exception e) {
                                    // keep the current page when the number is not valid
                                }
                            }

                            // An article_id extra moves to that article's page and scrolls to it
                            // 100 ms later.
                            if (args.containsKey("article_id")) {
                                Article a = item.regionIndex.findArticle(args.getString("article_id"));
                                if (a != null) {
                                    currentPageNumber = a.page.pageNumber;
                                    renderView.postDelayed(new ArticleScrollTask(NewspaperView.this, false, a), 100L);
                                }
                            }
                        }

                        if (firstLoad) {
                            updateLayoutForOrientation();
                        }

                        ArticleRepository regionIndex = item.regionIndex;
                        if (regionIndex != null && regionIndex.isReady()) {
                            // When online, issue info is fetched on the io scheduler and applied
                            // on the main thread.
                            if (NewsApi.isNetworkConnected() && !connectivitySettings.isOfflineMode()) {
                                IssueInfoCallable infoCallable = new IssueInfoCallable(NewspaperView.this);
                                layoutDisposables.add(io.reactivex.Single.fromCallable(infoCallable)
                                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                        .subscribe(new ViewInvalidateConsumer(NewspaperView.this, loadedIndex), Throwable::printStackTrace));
                            }

                            if (item.isRadioSupported() && !userSettings.isRadioDisabled()) {// load articles for radio
                                io.reactivex.Single radioArticles = IssueData.loadIssue(item.getCid(), item.getIssueDate(), serviceManager.findService(item.getServiceName()))
                                        .doOnSuccess(new ArticleSelectionConsumer(NewspaperView.this));
                                // Errors while loading the radio articles are swallowed by
                                // onErrorComplete.
                                layoutDisposables.add(io.reactivex.Completable.fromSingle(radioArticles).onErrorComplete().subscribe());
                            }

                            //set regionIndex to cachedIssue instance to use it for FP regionIndex storing
                            MyLibraryItem issue = myLibraryCatalog.findByIssueId(item.getIssueId());
                            if (issue != null)
                                issue.regionIndex = item.regionIndex;

                            bindRenderView(NewspaperView.this, isRefresh);

                            // Text viewing is offered only when the repository is ready.
                            articleActions.getActionsConfig().textViewing = true;
                            articleActions.refreshActions();

                        } else {
                            articleActions.getActionsConfig().textViewing = false;
                            articleActions.refreshActions();
                            bindRenderView(NewspaperView.this, isRefresh);
                        }

                        // Both sliders get the item and the same visibility listener. A pending
                        // article from a recreate opens here, which happens only when a page
                        // slider exists.
                        if (pageSlider != null) {
                            if (pageSliderCompact != null) {
                                pageSliderCompact.setItem(item);
                                pageSliderCompact.setExpanded(true);
                            }

                            pageSlider.setItem(item);
                            PageSliderListener pageSliderListener = new PageSliderListener(NewspaperView.this);
                            if (!TextUtils.isEmpty(articleIdToOpen)) {
                                Article article = item.regionIndex.findArticle(articleIdToOpen);
                                if (article != null) {
                                    openArticle(article);
                                }
                            }

                            pageSlider.visibilityListener = pageSliderListener;

                            if (pageSliderCompact != null) {
                                pageSliderCompact.visibilityListener = pageSliderListener;
                            }
                        }

                        if (!isFinishing()) {
                            tooltip.update(0L);

                            // The idle hide is cancelled and the first hide is scheduled in 2000
                            // ms, which autoHideChrome can still stop.
                            NewsApi.getMainHandler().removeCallbacks(hideChromeRunnable);
                            NewsApi.getMainHandler().postDelayed(initialHideChromeRunnable, 2000L);

                            tooltip.update(4000L);

                            // A refresh redraws the pages.
                            if (isRefresh) {
                                renderView.postInvalidate();
                            }

                            updateToolbarState();
                        }

                    }
                }, new io.reactivex.functions.Consumer() {
                    @Override
                    public void accept(Object result) throws Exception {
                        // Layout errors are reported and logged, and the progress view is left as
                        // it was.
                        Throwable error = (Throwable) result;
                        exceptionLogger.report(error);
                        Logger.error("LoadLayout", error);
                    }
                }));
    }

    public void openArticle(Article a) {
        // Opens the text view at an article, or at no article for the current page. It does
        // nothing before the repository loads.
        if (item.regionIndex == null)
            return;

        hasRenderStateOnArticleOpen = renderView.hasRenderViewState();
        try {
            //case for tablet, we should show first article
            if (smartFlowView instanceof NativeSmartFlow && a == null) {
                // On large screens a native text view opens the current page's first article, and
                // returns when the page has none. On small screens it opens with no article in a
                // loading state.
                if (NewsApi.isLargeScreen()) {
                    if (item.regionIndex.getPage(currentPageNumber) != null && item.regionIndex.getPage(currentPageNumber).articles != null && item.regionIndex.getPage(currentPageNumber).articles.size() > 0) {
                        smartFlowView.showArticle(item.regionIndex.getPage(currentPageNumber).articles.get(0));
                    } else {
                        return;
                    }
                } else {
                    smartFlowView.showArticle(null);
                    smartFlowView.setLoadingState(true);
                }
            } else {
                smartFlowView.showArticle(a);
            }
            // Turning autoHideChrome off stops initialHideChromeRunnable from hiding the chrome
            // later. The native view then hides the chrome, while the HTML view shows it.
            autoHideChrome = false;

            boolean seltaNix = smartFlowView instanceof NativeSmartFlow;
            if (seltaNix) {
                setChromeVisible(false);
            } else {
                autoHideChrome = false;
                setChromeVisible(true);
            }
            // Analytics records the article, or the whole issue when no article was given.
            if (a != null)
                analyticsTracker.onArticleViewed(this, a);
            else analyticsTracker.onIssueRead(this, item);

        } catch (Throwable t) {
            t.printStackTrace();
            // Failures are reported with the article block's name, or with the text null.
            String articleBlockName = a != null && a.getBlock() != null ? a.getBlock().name : "null";
            exceptionLogger.report(new RuntimeException(t.toString() + " newspaper " + item + " Article=" + articleBlockName));
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every touch cancels the idle hide. A touch within 64 dp of the top also disables the
        // initial hide: at density 2.5 the limit is 160, so y 150 counts.
        NewsApi.getMainHandler().removeCallbacks(hideChromeRunnable);

        if (event.getY() <= NewsApi.density * 64.0F) {
            autoHideChrome = false;
        }

        // Touches stop a pending panel auto-scroll. touching stays true until an up or cancel
        // event, which calls onTouchReleased.
        if (navigationPanel != null) {
            navigationPanel.pendingAutoScroll = false;
            navigationPanel.touching = true;
            int action = event.getAction();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                navigationPanel.touching = false;
                navigationPanel.onTouchReleased();
            }
        }

        return super.dispatchTouchEvent(event);
    }

    public final void showMediaItem(Action action) {
        // Routes by the ordinal of the action type. 1 opens a gallery of its resource ids, 2 opens
        // the extended link in the external web viewer, 0, 3 and 4 attach an inline player, and
        // other values do nothing.
        int ordinal = action.type.ordinal();
        if (ordinal != 0) {
            if (ordinal == 1) {
                ArrayList<String> resourceIds = action.resourceIds;

                // A gallery with no resource ids is not opened.
                if (resourceIds != null && !resourceIds.isEmpty()) {
                    Bundle args = new Bundle();
                    args.putStringArrayList("resource_ids", resourceIds);
                    TorsaTraFragment gallery = new TorsaTraFragment(args);
                    com.bluelinelabs.conductor.Router dialogRouter = router;
                    com.bluelinelabs.conductor.RouterTransaction transaction = com.bluelinelabs.conductor.RouterTransaction.with(gallery);
                    transaction.pushChangeHandler(ServiceLocator.AppContext.getNavigator().createAnimation(true));
                    dialogRouter.pushController(transaction);
                }
                return;
            }
            if (ordinal == 2) {
                navigator.launchExternalWebViewer(this, ServiceLocator.AppContext.getExtender().extendRichMediaLink(action.url, item.getCid(), item.getIssueDate()));
                return;
            }
            if (ordinal != 3 && ordinal != 4) {
                return;
            }
        }
        // Inline players hide the chrome and are tagged with the current page, so
        // clearSelectedArticles can keep them during relayout.
        focusRenderView();
        if (activeMediaItems == null) {
            activeMediaItems = new HashSet<>();
        }
        ArticleBlockView articleBlockView = (ArticleBlockView) action;
        articleBlockView.pageIndex = currentPageNumber;
        ViewGroup contentView = windowContent;
        // A block that is already attached is not added again, and the set holds each action only
        // once.
        if (!articleBlockView.attached) {
            // Player types 1 and 2 use a VideoWebView on the embed URL with autoplay forced. Other
            // types use a VideoView sized to the block, in audio mode for the audio category.
            // Existing views are reused.
            if (articleBlockView.getPlayerType() != 1 && articleBlockView.getPlayerType() != 2) {
                if (articleBlockView.view == null) {
                    BlockSize size;
                    (articleBlockView.view = new VideoView(this, articleBlockView.autoPlay, articleBlockView.type == Action.AnalyticsCategory.audio, articleBlockView.loop))
                            .setLayoutParams(new FrameLayout.LayoutParams((size = articleBlockView.size).width, size.height));
                }
            } else if (articleBlockView.view == null) {
                articleBlockView.autoPlay = true;
                articleBlockView.view = new VideoWebView(this, contentView, articleBlockView.embedUrl, articleBlockView.autoPlay, articleBlockView.loop);
            }
            articleBlockView.view.setSource(articleBlockView.source);
            // The player view is added at child index 1 of the window content.
            contentView.addView(articleBlockView.view, 1);
            articleBlockView.attached = true;
        }
        activeMediaItems.add(action);
    }

    public final void showDoublePage() {
        // Switches to the double-page view, keeping the zoom state, and rounds the page down to
        // the even page of its spread.
        if (!isFinishing() && viewSwitcher != null) {
            pageViewToolbar.setDoublePage(true);
            BaseRenderView.RenderViewState renderState = null;
            BaseRenderView currentRenderView = getCurrentRenderView();
            if (currentRenderView != null) {
                if (currentRenderView.hasRenderViewState()) {
                    renderState = currentRenderView.getRenderViewState();
                }
                // Only a single-page view is switched away from, and its state is detached first.
                if (currentRenderView.isSinglePage()) {
                    if (renderView != null) {
                        renderView.detachRenderState();
                    }
                    viewSwitcher.showNext();
                }
            }

            setupRenderView();

            // Pages above 1 round down to even, so 5 gives 4 and 4 stays 4; page 1 stays 1.
            int index = currentPageNumber;
            if (index > 1) {
                index = index / 2 * 2;
            }
            currentPageNumber = index;

            ArticleRepository regionIndex = item.regionIndex;
            if (regionIndex != null) {
                renderView.setCurrentPage(regionIndex.getPage(index));
                if (renderState != null) {
                    renderView.applyRenderViewState(renderState);
                }
            }

            updateSearchHighlight();
        }
    }

    public final void showSinglePage() {
        // Switches to the single-page view, keeping the page and zoom of the previous view's
        // state.
        if (isFinishing())
            return;

        pageViewToolbar.setDoublePage(false);
        BaseRenderView.RenderViewState renderState = null;
        if (viewSwitcher != null) {
            BaseRenderView currentRenderView = getCurrentRenderView();
            if (currentRenderView != null && currentRenderView.hasRenderViewState()) {
                renderState = currentRenderView.getRenderViewState();
            }

            // Any view that is not single-page is detached and switched away from.
            if (!(currentRenderView instanceof SinglePageNewspaperView)) {
                if (renderView != null) {
                    renderView.detachRenderState();
                }
                viewSwitcher.showNext();
            }
        } else {
            if (renderView != null && renderView.hasRenderViewState()) {
                renderState = renderView.getRenderViewState();
            }
        }

        setupRenderView();

        ArticleRepository regionIndex = item.regionIndex;
        if (regionIndex != null) {
            // Without a state page, a fresh state for currentPageNumber is used. Otherwise
            // currentPageNumber takes the page number from the state.
            if (renderState == null || renderState.page == null) {
                renderState = new BaseRenderView.RenderViewState();
                renderState.page = regionIndex.getPage(currentPageNumber);
            }

            Page2 page = renderState.page;
            if (page != null) {
                currentPageNumber = page.pageNumber;
            }

            renderView.setCurrentPage(page);
            renderView.applyRenderViewState(renderState);
        }

        updateSearchHighlight();
    }

    /** Shows the search results over the pages (a query's results come into them), or hides them. */
    public final void setSearchVisible(boolean visible) {
        searchResultsView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        updateNavigationPanels();
    }

    public final void updateSearchHighlight() {
        BaseRenderView view = getCurrentRenderView();
        // Sends the trimmed search query to the current render view and redraws it when it is
        // visible.
        if (view != null && searchView != null) {
            view.setSearchText(searchView.getQuery().trim());

            if (view.getVisibility() == View.VISIBLE) {
                view.invalidate();
            }
        }
    }

    public final void toggleDrawer(boolean isOpen) {
        // Large screens open or close the navigation panel. Small screens open the drawer on the
        // side set by the reading direction if it is closed, or close all drawers.
        if (NewsApi.isLargeScreen()) {
            if (navigationPanel != null) { //expand navigation bar and open panel
                navigationPanel.setOpen(isOpen);
            }
        } else {
            if (isOpen) {
                DrawerLayout layout = drawerLayout;
                boolean drawerOpen = layout.isDrawerOpen(isRightToLeft ? Gravity.RIGHT : Gravity.LEFT);
                if (!drawerOpen) {
                    drawerLayout.openDrawer(isRightToLeft ? Gravity.RIGHT : Gravity.LEFT);
                }
            } else {
                drawerLayout.closeDrawers();
            }
        }
    }

    /**
     * Receives text view events and updates selection, bookmarks, comment counts, titles and
     * toolbars, posting some of that work through runOnUiThread.
     */
    public class ArticleWebListener extends ArticleHtmlWebViewRoot.SmartFlowListener {

        @Override
        public void onHomeClicked() {
            runOnUiThread(() -> {
                clearSelectedArticles();
                pageViewToolbar.setDoublePageSelected(!isSinglePage());
                updateNavigationPanels();
            });
        }

        @Override
        public void onActiveControlChanged() {
            // Each change of active control adds another page observation.
            bindPageUpdates(NewspaperView.this);
        }

        /** The text view is left (its back at the start, or the page's change of mode): the pages show again. */
        @Override
        public void onExit() {
            smartFlowView.setToolbarState(false, true);
        }

        @Override
        public void onClosed() {
            // Hides the text view and returns focus and the panels to the page.
            smartFlowView.hide();
            renderView.requestFocus(View.FOCUS_DOWN);
            updateNavigationPanels();
        }

        @Override
        public void onVisibilityChanged() {
            // The title resets to the issue title, or to the search results title while search
            // results show in Search mode.
            setTitle(title);

            if (searchResultsView != null && searchResultsView.getVisibility() == View.VISIBLE && ArticleHtmlController.ViewMode.Search.equals(searchResultsView.getMode())) {
                setTitle(R.string.search_results);
            }
            updateToolbarState();
            updateSearchHighlight();
        }

        @Override
        public void onArticleOpened(Article a) {
            onArticleTapped(a);
        }

        @Override
        public void onUrlChanged(String articleId, String bookmarkId) {
            // Bookmark changes from the text view are stored without being sent back to it.
            setArticleBookmark(NewspaperView.this, articleId, bookmarkId, false);
        }

        @Override
        public void onProgress(final String articleId, final int commentsCount) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Counts from the text view are marked internal so they are not echoed back.
                    setCommentCount(articleId, commentsCount, true);
                }
            });
        }

        @Override
        public void onListen() {
            startRadio();
        }
    }

    /**
     * Handles render view callbacks for page changes, taps, zoom, long presses and links.
     */
    public class RenderViewListener implements BaseRenderView.RenderListener {
        public final NewspaperView newspaperView = NewspaperView.this;

        @Override
        public void onPageChanged(Page2 currentPage) {
            if (currentPage == null)
                return;

            // pageChanged is computed before currentPageNumber is updated. Repeated calls for the
            // same page still refresh the reading records and content.
            final boolean pageChanged = currentPageNumber != currentPage.pageNumber;
            pageChangeCount++;
            currentPageNumber = currentPage.pageNumber;
            currentPage.markVisible();

            refreshReadingMap();
            clearSelectedArticles();
            pageViewToolbar.setDoublePageSelected(!isSinglePage());

            // Records the page as read. In a double-page view whose display box is neither loaded
            // nor busy, the next page is recorded too.
            IssueMetadata metadata = item.getMetadata();
            io.reactivex.Observable readingPage = readingRepository.loadReadingPage(metadata);
            PageReadConsumer pageReadConsumer = new PageReadConsumer(currentPage.pageNumber, metadata);
            io.reactivex.functions.Consumer<Throwable> onError = Throwable::printStackTrace;
            io.reactivex.functions.Action onComplete = io.reactivex.internal.functions.Functions.EMPTY_ACTION;
            io.reactivex.functions.Consumer<Object> onSubscribe = io.reactivex.internal.functions.Functions.emptyConsumer();
            readingPage.subscribe(pageReadConsumer, onError, onComplete, onSubscribe);

            if (renderView instanceof DoublePageNewspaperView && !renderView.getDisplayBox().isLoaded() && !renderView.getDisplayBox().isBusy()) {
                IssueMetadata nextMetadata = item.getMetadata();
                readingRepository.loadReadingPage(nextMetadata)
                        .subscribe(new PageReadConsumer(currentPage.pageNumber + 1, nextMetadata), onError, onComplete, onSubscribe);
            }

            // A hidden HTML text view goes into a loading state before the page content loads.
            if (smartFlowView != null && smartFlowView.getVisibility() != View.VISIBLE && smartFlowView instanceof ArticleHtmlWebViewRoot) {
                smartFlowView.setLoadingState(true);
            }
            loadPageContent();

            // With a PDF, a page missing from it shows the chrome with no idle hide, and a changed
            // page on a small screen calls focusRenderView. Otherwise the idle hide runs in 3000
            // ms. Without a PDF the chrome is left alone.
            PdfController pdf = pdfController;
            if (pdf != null) {
                if (pdf.getPage(currentPageNumber, false) == null) {
                    setChromeVisible(true);
                    NewsApi.getMainHandler().removeCallbacks(hideChromeRunnable);
                } else if (pageChanged && !NewsApi.isLargeScreen()) {
                    focusRenderView();
                } else {
                    NewsApi.getMainHandler().postDelayed(hideChromeRunnable, 3000L);
                }
            }

            // A real page change closes the navigation panel, records analytics and replaces any
            // pending ReloadTask with one that runs after pageReloadDelay.
            if (pageChanged) {
                if (navigationPanel != null) {
                    navigationPanel.setOpen(false);
                }

                analyticsTracker.onPageChanged(item);
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(new ReloadTask(this), appSettings.readingSettings.pageReloadDelay);
            }
            // The soft keyboard is hidden on every page callback.
            inputMethodManager.hideSoftInputFromWindow(windowContent.getWindowToken(), 0);
        }

        @Override
        public void onPageTap(Page2 page) {

            // When the bar shows, a tap calls focusRenderView, which hides the chrome only in
            // fullscreen. Otherwise the tap shows the chrome, first clearing the display box when
            // highlights are not kept in fullscreen.
            if (getSupportActionBar().isShowing()) {
                focusRenderView();
            } else {
                if (!userSettings.showHighlightsFullscreen) {
                    if (renderView != null) {
                        renderView.getDisplayBox().clear();
                    }
                }

                setChromeVisible(true);
            }
        }

        @Override
        public void onZoomChanged(float zoom) {
            updateNavigationPanels();
        }

        @Override
        public void onTapArticle(Article article) {
            // Cancels both hide timers and keeps the system bars in the shown state while article
            // actions are open.
            NewsApi.getMainHandler().removeCallbacks(initialHideChromeRunnable);
            NewsApi.getMainHandler().removeCallbacks(hideChromeRunnable);
            setSystemUiFullscreen(true);
            onArticleTapped(article);
        }

        @Override
        public void onLongPress(Article article, PointF position, int pageIndex) {
            // A press without an article is ignored unless allowLongPressWithoutArticle is set.
            if (!(article != null || appSettings.readingSettings.allowLongPressWithoutArticle))
                return;

            if (isFinishing() || articleActions == null) {
                return;
            }
            if (!isFinishing() && articleActions != null) {
                articleActions.setCallback(new ArticleActionHandler(NewspaperView.this, article, pageIndex));
            }
            renderView.setHighlightCurrentArticle(true, article);
            radioController.pause();

            String serverUrl = smartFlowView != null && smartFlowView.getImageServer() != null ? smartFlowView.getImageServer().getBaseUrl() : null;

            // The actions are refreshed only when the global highlights flag differs from the
            // config.
            boolean highlightsEnabled = ServiceLocator.AppContext.uiFlags.highlightsSubject.getValue().booleanValue();
            if (articleActions.getActionsConfig().highlightsEnabled != highlightsEnabled) {
                articleActions.getActionsConfig().highlightsEnabled = highlightsEnabled;
                articleActions.refreshActions();
            }

            // On API 24 and later, a 1 by 1 anchor view is placed at the press point in windowView
            // for the popup.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                longPressAnchor = new View(NewspaperView.this);
                longPressAnchor.setX(position.x);
                longPressAnchor.setY(position.y);
                longPressAnchor.setLayoutParams(new FrameLayout.LayoutParams(1, 1));
                windowView.addView(longPressAnchor);
                articleActions.setAnchorView(longPressAnchor);
            }
            articleActions.showArticleActionsAt(article, null, (int) position.x, (int) position.y, serverUrl, pageIndex);
        }

        @Override
        public void onScrollDone() {
            clearSelectedArticles();
        }

        @Override
        public void onPageOpened(PageBox pageBox, boolean hasArticles, boolean justLoaded, boolean prevVisible, boolean nextVisible) {
        }

        @Override
        public void onLinkClicked(Object object) {
            try {
                // Link types are matched ignoring case. Phone and Email open the dial and mail
                // intents, and a failure to start them is printed.
                if (object instanceof Link) {
                    Link urlLink = (Link) object;
                    if (urlLink.type.equalsIgnoreCase("Phone")) {
                        try {
                            Intent phoneIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", urlLink.value, null));
                            startActivity(phoneIntent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (urlLink.type.equalsIgnoreCase("Email")) {
                        try {
                            Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", urlLink.value, null));
                            startActivity(emailIntent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (urlLink.type.equalsIgnoreCase("Url")) {
                        String url = urlLink.value;
                        if (!url.startsWith("http"))
                            url = String.format("http://%s", urlLink.value);
                        navigator.launchExternalWebViewer(NewspaperView.this, url);
                    } else if (urlLink.type.equalsIgnoreCase("Page")) {
                        try {
                            int page = Integer.parseInt(urlLink.value);

                            // In double-page mode, pages above 1 round down to even, so 7 becomes
                            // 6. Only a different page moves the view, and the item's page is set
                            // first because getCurrentPageData reads it.
                            if (page > 1 && !isSinglePage()) {
                                page -= (page % 2);
                            }
                            if (page != currentPageNumber) {
                                currentPageNumber = page;
                                item.setCurrentPageNumber(page);
                                renderView.setCurrentPage(getCurrentPageData());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (object instanceof ArticleSelected) {
                    try {
                        // Selected articles move to their page the same way and are then shown. An
                        // article already on the current page is not shown again.
                        Article article = ((ArticleSelected) object).getArticle();
                        int page = article.page.pageNumber;

                        if (page > 1 && !isSinglePage()) {
                            page -= (page % 2);
                        }
                        if (page != currentPageNumber) {
                            currentPageNumber = page;
                            item.setCurrentPageNumber(page);
                            renderView.setCurrentPage(getCurrentPageData());
                            renderView.showArticle(article);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (object instanceof PageLink) {
                    PageLink pageLink = (PageLink) object;

                    try {
                        int page = pageLink.pageNumber;

                        if (page > 1 && !isSinglePage()) {
                            page -= (page % 2);
                        }

                        if (page != currentPageNumber) {
                            currentPageNumber = page;
                            item.setCurrentPageNumber(page);
                            renderView.setCurrentPage(getCurrentPageData());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (object instanceof Article) {// if user tap some article its opens
                    Article article = (Article) object;
                    openArticle(article);
                } else if (object instanceof Action) {
                    Action mediaItem = (Action) object;
                    showMediaItem(mediaItem);
                }
            } catch (Throwable t) {
                // Any failure is reported with the issue and the link object.
                t.printStackTrace();
                exceptionLogger.report(new Throwable(t.getMessage() + " newspaper=" + item + "  Link=" + object));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards the result to the top controller, the text view and the article actions before
        // routing by request code.
        com.bluelinelabs.conductor.Controller topFragment = getTopFragment();
        if (topFragment != null) {
            topFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (smartFlowView != null) {
            smartFlowView.onActivityResult(requestCode, resultCode, data);
        }
        if (articleActions != null) {
            articleActions.onActivityResult(requestCode, resultCode, data);
        }

        // Request 1 with result 0 (RESULT_CANCELED) restores the page from page_number, rounded to
        // even in double-page mode, and closes when the page is missing. Request 1 with result 1
        // (RESULT_FIRST_USER) passes the result on and finishes. Request 3 with result 3 opens the
        // returned article, and request 511 with RESULT_OK finishes.
        if (requestCode != 1) {
            if (requestCode != 3) {
                if (requestCode == 511 && Activity.RESULT_OK == resultCode) {
                    finish();
                }
            } else if (resultCode == 3) {
                ArticleRepository regionIndex = item.regionIndex;
                if (regionIndex != null) {
                    Article a = regionIndex.findArticle(data.getStringExtra("article_id"));
                    if (a != null) {
                        // A visible text view opens the article; otherwise the page jumps to it.
                        if (smartFlowView != null && smartFlowView.getVisibility() == View.VISIBLE) {
                            openArticle(a);
                        } else {
                            renderView.setCurrentPage(a.page);
                            renderView.showArticle(a);
                        }
                    }
                }
            }
        } else if (resultCode != 0) {
            if (resultCode == 1) {
                setResult(resultCode);
                finish();
                return;
            }
        } else {
            if (data != null) {
                int pageNumber = data.getIntExtra("page_number", currentPageNumber);
                if (pageNumber > 1 && !isSinglePage()) {
                    pageNumber -= (pageNumber % 2);
                }

                if (pageNumber != currentPageNumber) {
                    currentPageNumber = pageNumber;
                    item.setCurrentPageNumber(pageNumber);
                }
            }
            Page2 pageData = getCurrentPageData();
            if (pageData == null) {// issue is corrupted, close it
                finish();
                return;
            }
            renderView.setCurrentPage(pageData);

            // If the smart flow setting changed, the activity is recreated and the article id is
            // kept in pendingArticleId. Otherwise a returned article is scrolled to 100 ms later.
            if (smartFlowEnabled != userSettings.isSmartFlowEnabled()) {
                if (data != null) {
                    pendingArticleId = data.getStringExtra("com.evsanor.pressreader.android.ArticleId");
                }
                recreate();
            } else if (data != null && data.hasExtra("com.evsanor.pressreader.android.ArticleId")) {
                Article article = item.regionIndex.findArticle(data.getStringExtra("com.evsanor.pressreader.android.ArticleId"));
                renderView.getHandler().postDelayed(new ArticleScrollTask(NewspaperView.this, true, article), 100L);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public com.bluelinelabs.conductor.Router getDialogController() {
        // The dialog and activity routers are the same Conductor router.
        return router;
    }

    @Override
    public com.bluelinelabs.conductor.Router getActivityController() {
        return router;
    }

    @Override
    public boolean shouldForcePortrait() {
        return false;
    }

    @Override
    public boolean isSleepPostponeAllowed() {
        return true;
    }

    @Override
    public void addSleepMenuItem(PressPopupWindow popup, List<MenuItem2> list) {
        // Adds a Settings header and its items only when there are any. With the text view shown
        // it adds a smart flow toggle. Otherwise it adds smart zoom, fullscreen and fullscreen
        // highlights, each marked On or Off. Whatever the superclass adds is included.
        ArrayList<MenuItem2> settings = new ArrayList<>();
        if (smartFlowView != null && smartFlowView.getVisibility() == View.VISIBLE) {
            MenuItem2 rb = new MenuItem2(0, R.drawable.am_smartflow, getString(R.string.btn_text_smart), null, false, new ArticleReloadListener(this, popup));
            rb.count = userSettings.isSmartFlowEnabled() ? getString(R.string.on) : getString(R.string.off);
            settings.add(rb);
        } else {
            MenuItem2 rb = new MenuItem2(0, R.drawable.am_smartzoom, getString(R.string.smart_zoom), null, false, new SmartZoomToggle(this, popup));
            rb.count = userSettings.isSmartZoomEnabled() ? getString(R.string.on) : getString(
                    R.string.off);
            settings.add(rb);

            rb = new MenuItem2(0, R.drawable.am_fullscreen, getString(R.string.full_sreen_setting), null, false, new SingleTapZoomToggle(this, popup));
            rb.count = userSettings.fullscreen ? getString(R.string.on) : getString(
                    R.string.off);
            settings.add(rb);
            rb = new MenuItem2(0, R.drawable.am_highlight, getString(R.string.show_highlights_full_screen), null, false, new HighlightFullScreenToggle(this, popup));
            rb.count = userSettings.showHighlightsFullscreen ? getString(R.string.on) : getString(
                    R.string.off);

            settings.add(rb);
        }

        super.addSleepMenuItem(popup, settings);

        if (!settings.isEmpty()) {
            list.add(new MenuItem2(1, 0, getString(R.string.main_settings), null, null));
            list.addAll(settings);
        }
    }

    public final void toggleFavourite() {
        // Flips the favorite state at once and sends the request, and undoes the flip on error.
        // Clearing first disposes any earlier request still in flight.
        favoriteDisposables.clear();
        Publication publication = newspaper;
        if (publication != null) {
            publication.favorite ^= true;
            updateToolbarState();
            favoriteDisposables.add(
                    new FavoriteRequests().setFavoriteByCid(serviceManager.getService(item.getServiceName()), item.getCid(), newspaper.favorite)
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(io.reactivex.internal.functions.Functions.EMPTY_ACTION, error -> {
                                error.printStackTrace();
                                publication.favorite ^= true;
                                updateToolbarState();
                            })
            );
        }
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public com.bluelinelabs.conductor.Router getRouter() {
        return getActivityController();
    }

    @Override
    public com.bluelinelabs.conductor.Router getDialogRouter() {
        return getDialogController();
    }

    /** A controller's result is handled as an activity result. */
    @Override
    public void onControllerResult(int requestCode, int resultCode, Intent data) {
        onActivityResult(requestCode, resultCode, data);
    }

    public final void updateProgress() {
        if (item != null) {
            // The bar shows below 100 percent and hides at 100.
            int progress = item.getDownloadPercent();
            downloadProgress.setProgress(progress);
            downloadProgress.setVisibility(progress < 100 ? View.VISIBLE : View.GONE);
        }
    }

    public final void updateDrawerLock() {
        // The drawer is unlocked only while navigation is visible. It stays locked on the unzoomed
        // first page of a large-screen double-page view.
        boolean navigable = isNavigationVisible();
        BaseRenderView baseRenderView = getCurrentRenderView();
        if (currentPageNumber == 1 && NewsApi.isLargeScreen() && baseRenderView != null && !baseRenderView.isSinglePage() && !baseRenderView.hasRenderViewState()) {
            navigable = false;
        }

        drawerLayout.requestDisallowInterceptTouchEvent(!navigable);
        drawerLayout.setDrawerLockMode(navigable ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    @Override
    public void finish() {
        // Releases resources before finishing, so they go even before onDestroy runs.
        releaseResources();
        super.finish();
    }

    @Override
    public void onBackPressed() {
        try {
            // Back first pops the Conductor backstack beyond its root. Failing that, it closes, in
            // order, an open drawer, an expanded page slider, the text view, or media that handle
            // back, and only then runs the default action.
            int backstackSize = router.getBackstackSize();
            boolean callSuper = true;
            if (backstackSize <= 1 || !router.handleBack()) {
                DrawerLayout layout = drawerLayout;
                boolean drawerOpen = layout.isDrawerOpen(isRightToLeft ? Gravity.RIGHT : Gravity.LEFT);
                if (drawerOpen) {
                    drawerLayout.closeDrawers();
                } else if (pageSlider != null && pageSlider.controller.expanded) {
                    if (userSettings.fullscreen) {
                        focusRenderView();
                    }
                    pageSlider.setExpanded(false);
                } else if (smartFlowView != null && smartFlowView.getVisibility() == View.VISIBLE) {
                    smartFlowView.goBack();
                } else if (activeMediaItems != null && activeMediaItems.size() > 0) {
                    Iterator<Action> iterator = activeMediaItems.iterator();
                    while (iterator.hasNext()) {
                        if (iterator.next().handleBack(windowContent)) {
                            iterator.remove();
                            callSuper = false;
                        }
                    }
                    if (callSuper) {
                        try {
                            // An IllegalStateException from the default back is ignored.
                            super.onBackPressed();
                        } catch (IllegalStateException e) {
                            // ignored
                        }
                    }
                } else {
                    try {
                        super.onBackPressed();
                    } catch (IllegalStateException e) {
                        // ignored
                    }
                }
            }
        } finally {
            // The toolbar and panels are refreshed after any back press unless the activity is
            // finishing.
            if (!isFinishing()) {
                updateToolbarState();
                updateNavigationPanels();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Controllers on the backstack get the new configuration.
        for (Object transaction : router.getBackstack()) {
            com.bluelinelabs.conductor.Controller controller = ((com.bluelinelabs.conductor.RouterTransaction) transaction).controller();
            if (controller instanceof BaseController) {
                ((BaseController) controller).onConfigurationChanged(newConfig);
            }
        }
        // A one-shot layout listener waits for the new layout, removes itself and runs
        // onViewLaidOut. After onDestroy it does nothing.
        renderView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                View view = renderView;
                if (view != null) {
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    onViewLaidOut(NewspaperView.this);
                }
            }
        });
    }

    /**
     * IMMERSIVE_STICKY needs API 19. Works only with the fullscreen setting: true lays the content
     * out under shown bars, and false hides the status and navigation bars in sticky immersive
     * mode.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public final void setSystemUiFullscreen(boolean systemBarsVisible) {
        if (isFullscreenEnabled()) {
            if (systemBarsVisible) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        }
    }

    public final void showMissingFilesError() {
        // Shows the missing-files toast, sets RESULT_FIRST_USER and finishes.
        Toast.makeText(this, this.getString(R.string.error_missing_or_corrupted_files), Toast.LENGTH_SHORT).show();
        setResult(Activity.RESULT_FIRST_USER);
        finish();
    }

    public final BuildFlags.StorageListener storageListener = new BuildFlags.StorageListener() {
        @Override
        public void onStorageChanged(boolean isAvailable, boolean firstTime) {
            // Unavailable storage shows a cancelable error dialog on the main thread, reused once
            // it has been created, and cancelling it finishes the activity. Restored storage
            // dismisses the dialog and reloads the current page.
            if (handlingStorageChange || isFinishing()) {
                return;
            }
            handlingStorageChange = true;
            final MyLibraryItem vNewspaper = item;
            if (!vNewspaper.isStorageAvailable()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Dialog dialog = storageErrorDialog;
                        if (dialog == null) {
                            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(NewspaperView.this);
                            builder.setTitle(R.string.error_dialog_title);
                            builder.setMessage(R.string.error_storage_not_available);
                            androidx.appcompat.app.AlertDialog.Builder dialogParams = builder;
                            dialogParams.setCancelable(true);
                            dialogParams.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    if (!isFinishing()) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                }
                            });
                            storageErrorDialog = builder.show();
                        } else {
                            dialog.show();
                        }
                    }
                });
            } else {
                Dialog dialog = storageErrorDialog;
                // The page reload happens only if the error dialog was created.
                if (dialog != null) {
                    dialog.dismiss();
                    renderView.setCurrentPage(item.regionIndex.getPage(currentPageNumber));
                }
            }
            handlingStorageChange = false;

        }
    };
}
