/*
 * Hosts a toolbar, a search field, an overflow menu and a WebView that shows an HTML reading flow,
 * and serves as the root view of the ArticleHtmlController it creates in initMode. The controller
 * loads a local main page into the WebView, and this class drives that page mostly by sending
 * TextViewAPI JavaScript calls through it. Showing and hiding use 500 ms alpha fades over an
 * underlying view, and the opening and closing flags keep a fade-in and a fade-out from
 * overlapping. Events go out through a SmartFlowListener. release() takes the controller and
 * WebView apart, and the methods that check for a null controller then do nothing.
 */
package com.evsanor.pressreader.android.reading.smartflow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.search.SearchView;
import com.evsanor.stlouis.android.hc.R;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.torsatra.BaseNavigator;
import app.news.android.shared.PopupMenuHost;
import app.analytics.tracking.AnalyticsTracker;
import app.issue.parse.Article;
import app.issue.parse.Page2;
import app.article.actions.comments.Comment;
import app.reading.actions.ArticleArgs;
import app.articles.feed.ArticlesViewModel;
import app.issue.parse.Issue;
import app.library.sync.MyLibraryItem;
import app.news.android.shared.model.resources.ResourceLocation;
import app.fragments.reading.flow.model.ImageServer;
import app.news.android.shared.smartflow.view.layout.VisibleRect;
import app.opinion.Opinion;
import app.search2.SearchHistoryRecorder;
import app.search2.SearchRequest;
import app.di.ServiceLocator;
import com.evsanor.pressreader.android.reading.SmartFlowView;
import app.reading.webbridge.CommentCountsTask;
import app.reading.webbridge.OpenUrlTask;
import app.news.android.shared.smartflow.html.ControllerInitAction;
import app.reading.webbridge.ArticleHtmlController;
import app.news.android.shared.smartflow.html.LayoutUpdateTask;
import app.news.android.shared.smartflow.html.SmartFlowTooltips;
import app.news.android.shared.smartflow.view.foryou.ForYouCategories;
import app.news.android.shared.tooltip.TooltipHelper;
import app.features.NewsApi;
import app.reader.ui.PressPopupWindow;
import app.feed.menu.MenuItem2;
import app.feed.menu.MenuAdapter;
import com.bluelinelabs.conductor.Router;

import org.json.JSONException;
import org.json.JSONObject;

public class ArticleHtmlWebViewRoot extends LinearLayout implements SmartFlowView, ArticleHtmlController.RootView {
    /**
     * View this root covers. The fade-out makes it visible again and the end of the fade-in makes
     * it invisible. initMode puts a placeholder layout here when it is given none.
     */
    public ViewGroup underlyingView;
    public TooltipHelper tooltipHelper;
    public SmartFlowListener listener;
    /**
     * Set for the whole 300 ms delay plus the 500 ms fade-out in setToolbarState. While it is set,
     * show() and another setToolbarState do nothing.
     */
    public volatile boolean closing;
    /**
     * Set for the 500 ms fade-in in show(). While it is set, setToolbarState and another show() do
     * nothing.
     */
    public volatile boolean opening;
    public WebView webView;
    public Toolbar toolbar;
    public SearchView searchView;
    public PressPopupWindow popupMenu;
    public TextView titleView;
    public ArticleHtmlController controller;
    /**
     * Passed as resumeAutoPlay when the key handled in onKeyDown is pressed. Its default of true
     * means that key only notifies the listener and skips the fade-out.
     */
    public boolean myLibraryClickFinish;
    /**
     * Pending delayed request for tooltip positions. getTooltipElements cancels it before
     * scheduling a new one, so at most one waits on the main handler.
     */
    public Runnable tooltipRunnable;
    /**
     * Tooltip places the tooltip helper reads. getTooltipElements and onLayout reset it to an
     * empty value, and showTooltips replaces it with the page's result.
     */
    public ArticleHtmlController.TooltipRects tooltipState;

    /**
     * Callbacks to the host screen, all with empty bodies, so a subclass overrides only the events
     * it needs.
     */
    public abstract static class SmartFlowListener {
        public void onProfileRequested(String str, String str2) {
        }

        public void onPageChanged(String str, int pageStep) {
        }

        public void onExit() {
        }

        public void onHide(Article article, boolean z, boolean z12) {
        }

        public void onListen() {
        }

        public void onMenuOpened() {
        }

        public void onModeChanged(ArticleHtmlController.ViewMode mode) {
        }

        public void onMenuClosed() {
        }

        public void onPageLoaded() {
        }

        public void onVisibilityChanged() {
        }

        public void onArticleVisible(Article article, VisibleRect visibleRect) {
        }

        public void onArticleOpened(Article article) {
        }

        public void onScrollStarted() {
        }

        public void onScrollFinished() {
        }

        public void onFullscreenChanged(boolean z) {
        }

        public void onContentChanged() {
        }

        public void onSearch(String str, boolean z) {
        }

        public void onHomeClicked() {
        }

        public void onActiveControlChanged() {
        }

        public void onClosed() {
        }

        public void onUrlChanged(String articleId, String bookmarkId) {
        }

        public void onProgress(String articleId, int commentsCount) {
        }

        public void onArticleEvent(Article article, Comment comment) {
        }

        public void onNavigate(String titleBar, boolean openInBrowser) {
        }

        /** The flow asks for the interests / publications picker (add-only: onlyAddInterests). */
        public void onLoading(boolean onlyAddInterests) {
        }

        /** The flow's "publications" subview asks for the publications picker. */
        public void onLoading() {
            // The no-argument form means the picker is not limited to adding.
            onLoading(false);
        }

        public void onRefresh() {
        }

        public void onFollow(Article article) {
        }

        public void onIssueTextShown() {
        }

        /** The flow's search was cleared (the page view's listener rechecks its highlight tooltip); nothing here fires it yet. */
        public void onSearchCleared() {
        }
    }

    public ArticleHtmlWebViewRoot(Context context, AttributeSet attrs) {
        super(context, attrs);
        new Handler();
        this.myLibraryClickFinish = true;
        setContentDescription(getContext().getString(R.string.smartflow_desc));
        // Inflated with attachToRoot true, so the returned view is this root, and later finds run
        // against this root's own children.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.article_view_html, this, true);
        this.toolbar = (Toolbar) inflate.findViewById(R.id.toolbar);
        this.searchView = (SearchView) inflate.findViewById(R.id.articleFlowSearchView);
        this.searchView.setIconifiedByDefault(true);
        this.searchView.setIconified(true);
        // Each text change sends the whole current text to the page to highlight, with 500 ms
        // passed along as the delay. A text change does nothing before a controller exists.
        this.searchView.getTextView().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ArticleHtmlController current = ArticleHtmlWebViewRoot.this.controller;
                if (current != null) {
                    current.highlightSearch("" + s, 500L);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        this.searchView.setSmartFlowView(this);
        // A submitted search stays inside this view. The results are shown as the Search overlay,
        // the title changes to the results label, and the field collapses back to its icon.
        // Returning true reports the query as handled.
        this.searchView.getController().listener = new SearchHistoryRecorder.SearchHistoryListener() {
            @Override
            public boolean onSearchQuery(SearchRequest dto) {
                ArticleHtmlWebViewRoot.this.showOverlay(dto);
                ArticleHtmlWebViewRoot.this.titleView.setText(R.string.search_results);
                ArticleHtmlWebViewRoot.this.searchView.setIconified(true);
                return true;
            }
        };
        // Closes any dialogs open inside the page before the native overflow menu appears.
        inflate.findViewById(R.id.more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArticleHtmlController current = ArticleHtmlWebViewRoot.this.controller;
                if (current != null) {
                    current.runJavaScript("TextViewAPI.HideAllDialogs()");
                }
                ArticleHtmlWebViewRoot.this.showMoreMenu(v);
            }
        });
        this.titleView = (TextView) inflate.findViewById(R.id.toolbar_spinner);
        this.titleView.setVisibility(View.VISIBLE);
        this.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArticleHtmlWebViewRoot.this.getArticleController().runJavaScript("TextViewAPI.ShowMainMenu()");
            }
        });
        this.webView = (WebView) findViewById(R.id.article_html_webView);
        // Both values are -1, which is the platform's match-parent value, so the inflated content
        // fills this root in both directions.
        inflate.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        // The context is cast to Activity, so this view must be inflated with an Activity context.
        this.tooltipHelper = new SmartFlowTooltips(this, (Activity) getContext(), LayoutInflater.from(getContext()).inflate(R.layout.tooltip_sf, null));
    }

    private Router getDialogRouter() {
        return BaseNavigator.findDialogRouter(getContext());
    }

    private Router getMainRouter() {
        return BaseNavigator.findMainRouter(getContext());
    }

    private ViewGroup getView() {
        return this;
    }

    private void getTooltipElements() {
        // Starts each request with empty tooltip places, so rectangles from an earlier layout are
        // not reused.
        this.tooltipState = new ArticleHtmlController.TooltipRects();
        NewsApi.getMainHandler().removeCallbacks(this.tooltipRunnable);
        // Tooltips are requested only if at least one of them is still to be shown
        boolean hasTooltips = false;
        String[] tooltipKeys = ArticleHtmlController.invisibilityKeys;
        int length = tooltipKeys.length;
        int index = 0;
        // Scans the tooltip keys in order and stops at the first one whose preference is false or
        // unset. For example, with three keys where only the first is stored as true, the scan
        // stops at index 1 and tooltips are requested.
        while (true) {
            if (index >= length) {
                break;
            } else if (!ServiceLocator.getInstance().getUserSettings().preferences.getBoolean(tooltipKeys[index], false)) {
                hasTooltips = true;
                break;
            } else {
                index++;
            }
        }
        if (hasTooltips) {
            this.tooltipRunnable = new Runnable() {
                @Override
                public void run() {
                    ArticleHtmlController current;
                    // Runs only if the activity is not finishing, this view is visible, and a
                    // controller exists whose page is ready. Cancelling the pending text update
                    // first keeps it from running alongside the tooltip query.
                    if (!((Activity) ArticleHtmlWebViewRoot.this.getContext()).isFinishing() && ArticleHtmlWebViewRoot.this.getVisibility() == View.VISIBLE && (current = ArticleHtmlWebViewRoot.this.controller) != null && current.pageReady) {
                        current.handler.removeCallbacks(current.textUpdateTask);
                        current.runJavaScript("jwindow.getResults('getTooltipElements', TextViewAPI.getTooltipElements());");
                    }
                }
            };
            // Asks for tooltip positions 7 seconds after the page loads or the layout changes.
            NewsApi.getMainHandler().postDelayed(this.tooltipRunnable, 7000L);
        }
    }

    /**
     * Called by initMode with a new controller and by reload with the current one. Either way it
     * resets pageReady and initialized and loads the main page again. A null controller only
     * clears the field.
     */
    private void setArticleController(ArticleHtmlController controller) {
        this.controller = controller;
        ArticleHtmlController current = this.controller;
        if (current != null) {
            current.pageReady = false;
            current.initialized = false;
            // Config preparation is subscribed on the io.reactivex.schedulers.Schedulers.computation() scheduler, and the disposable is
            // kept in the controller. release() disposes it together with the rest.
            if (!ResourceLocation.instance.prepared) {
                current.subscriptions.add(io.reactivex.Completable.fromAction(new ControllerInitAction(current)).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).subscribe());
            }
            ResourceLocation location = ResourceLocation.instance;
            File file = new File(location.getDirectory(), location.mainPage);
            String contentPage = file.getAbsolutePath();
            String ftvPath = contentPage.startsWith("/") ? "" : "/";
            String ftvType = contentPage.endsWith("ftvhtmlmain.html") ? "?systemName=Android" : "";
            String url = "file://" + ftvPath + contentPage + ftvType;
            if (!current.destroyed) {
                current.webView.loadUrl(url);
            }
        }
    }

    private void setTitle(ArticleHtmlController.ViewMode mode) {
        // Only these four modes set a title. Every other mode leaves the current text, including
        // the search-results label.
        if (mode.equals(ArticleHtmlController.ViewMode.Bookmarks)) {
            this.titleView.setText(R.string.bookmarks);
        } else if (mode.equals(ArticleHtmlController.ViewMode.Monitors)) {
            this.titleView.setText(R.string.monitors);
        } else if (mode.equals(ArticleHtmlController.ViewMode.TopNews)) {
            this.titleView.setText(R.string.for_you);
        } else if (mode.equals(ArticleHtmlController.ViewMode.Profile)) {
            this.titleView.setText(R.string.profile);
        }
    }

    public void showFontsMenu() {
        ArticleHtmlController current = this.controller;
        if (current != null) {
            current.runJavaScript("TextViewAPI.ShowFontsMenu()");
        }
    }

    public void openUrl(String url) {
        ArticleHtmlController current = this.controller;
        if (current != null) {
            // The URL is opened by a task posted to the controller's handler, not on the calling
            // stack.
            current.handler.post(new OpenUrlTask(current, url));
        }
    }

    /**
     * Closes every dialog the page has open, such as the fonts menu or the issue menu.
     */
    @Override
    public void dismissMenu() {
        ArticleHtmlController current = this.controller;
        if (current != null) {
            current.runJavaScript("TextViewAPI.HideAllDialogs()");
        }
    }

    /**
     * Switches the page to the Opinion view with the opinion's name as its only search parameter.
     * Page history is cleared only when the view was hidden, so navigating while it is visible
     * keeps the back stack. If building the JSON fails, the view is not shown.
     */
    @Override
    public void showOpinion(final Opinion opinion) {
        if (this.controller != null) {
            if (getView().getVisibility() != View.VISIBLE) {
                this.controller.runJavaScript("TextViewAPI.clearHistory()");
            }
            try {
                ArticleHtmlController current = this.controller;
                ArticleHtmlController.ViewMode mode = ArticleHtmlController.ViewMode.Opinion;
                SearchRequest query = new SearchRequest();
                query.merge(new JSONObject().putOpt("opinion", opinion.name));
                current.showView(mode, query);
                show();
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Unlike showOpinion and showOverlay, this always clears page history, so Back starts again
     * from the article.
     */
    @Override
    public void showArticle(Article article) {
        if (this.controller != null) {
            SearchRequest dto = new SearchRequest();
            dto.article = article;
            this.controller.runJavaScript("TextViewAPI.clearHistory()");
            this.controller.showView(ArticleHtmlController.ViewMode.SmartFlow, dto);
            show();
        }
    }

    /**
     * Opens the native search screen on the main router instead of the in-page overlay. The
     * current service's id is passed only when a service is selected, and a null request gives a
     * null query.
     */
    public void openSearch(SearchRequest dto) {
        BaseNavigator navigator = ServiceLocator.getInstance().getNavigator();
        Router mainRouter = getMainRouter();
        Service service = ServiceLocator.getInstance().getServiceManager().getCurrentService();
        Bundle bundle = new Bundle();
        if (service != null) {
            bundle.putLong("service_id", service.id);
        }
        app.fragments.webviewer.BaseController searchController = navigator.createSearchController(dto != null ? dto.getQuery() : null);
        searchController.getArgs().putAll(bundle);
        mainRouter.pushController(com.bluelinelabs.conductor.RouterTransaction.with(searchController));
    }

    @Override
    public void destroy() {
        release();
    }

    @Override
    public void resume() {
        resumeTimers();
    }

    /** Hidden, the web view keeps its place in the layout. */
    @Override
    public void hide() {
        setVisibility(INVISIBLE);
    }

    /**
     * Teardown runs in a set order. First the popup closes, then the controller stops: it is
     * marked destroyed, its posted tasks are removed, its subscriptions are disposed and its image
     * server socket is closed. Last, the WebView is blanked and this root's own callbacks and
     * references are dropped. Calling it twice only repeats the cheap steps, because the
     * controller and WebView are nulled the first time.
     */
    public void release() {
        PressPopupWindow popup = this.popupMenu;
        if (popup != null) {
            popup.dismiss();
            this.popupMenu = null;
        }
        ArticleHtmlController current = this.controller;
        if (current != null) {
            current.destroyed = true;
            current.handler.removeCallbacks(current.textUpdateTask);
            current.disposable.dispose();
            // Clearing the back reference makes goBack on this controller stop reaching exit().
            current.webViewRoot = null;
            Runnable runnable = current.pendingTask;
            if (runnable != null) {
                current.handler.removeCallbacks(runnable);
                current.pendingTask = null;
            }
            pdf.scope.ArticleScope pdfController = current.pageImages;
            if (pdfController != null) {
                pdfController.close();
                current.pageImages = null;
            }
            ImageServer imageServer = current.localServer;
            ServerSocket serverSocket = imageServer.serverSocket;
            if (serverSocket != null) {
                try {
                    // A failure while closing the socket is ignored, and the field is still
                    // cleared below.
                    serverSocket.close();
                } catch (IOException e2) {
                }
                imageServer.serverSocket = null;
            }
            current.subscriptions.dispose();
            this.controller = null;
        }
        WebView webView = this.webView;
        if (webView != null) {
            // The client is removed before loading the blank page, so that load does not report
            // back through it.
            webView.setWebViewClient(null);
            this.webView.loadDataWithBaseURL("about:blank", "", "text/html", "utf-8", null);
            this.webView = null;
        }
        TooltipHelper helper = this.tooltipHelper;
        // Cancels both the helper's pending show and this root's pending tooltip request, so
        // neither runs against a released view.
        NewsApi.getMainHandler().removeCallbacks(helper.showRunnable);
        NewsApi.getMainHandler().removeCallbacks(this.tooltipRunnable);
        this.listener = null;
        this.underlyingView = null;
    }

    @Override
    public void pauseReading() {
        // Passes false for resumeAutoPlay, so the full fade-out runs and the view ends up
        // invisible.
        setToolbarState(false, false);
    }

    /**
     * Goes back inside the page while it is more than one level deep. At the top level it asks the
     * listener to exit through the controller's root reference, which is this view until release()
     * clears it.
     */
    @Override
    public void goBack() {
        ArticleHtmlController current = this.controller;
        if (current != null) {
            boolean canGoBack = false;
            if (current.deepLevel > 1) {
                canGoBack = true;
            }
            if (canGoBack) {
                current.runJavaScript("TextViewAPI.Back()");
                return;
            }
            ArticleHtmlController.RootView controllerListener = current.webViewRoot;
            if (controllerListener != null) {
                ((ArticleHtmlWebViewRoot) controllerListener).exit();
            }
        }
    }

    /**
     * Hides the keyboard first, then stops reading stats and marks the view as closing. After 300
     * ms the listener gets onHide. With resumeAutoPlay the sequence ends there and the view stays
     * visible. Otherwise the underlying view reappears and this view fades out over 500 ms.
     */
    @Override
    public void setToolbarState(final boolean resumeAutoPlay, final boolean autoScroll) {
        View v = ((Activity) getContext()).getCurrentFocus();
        if (v != null) {
            ((InputMethodManager) getContext().getSystemService("input_method")).hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        if (this.controller != null && !this.closing && !this.opening) {
            this.controller.readingStatsStartStop(false);
            this.closing = true;
            // Captured now so onHide gets the article that was current when hiding began, even if
            // the controller changes during the delay.
            final Article article = this.controller.currentArticle;
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    SmartFlowListener listener = ArticleHtmlWebViewRoot.this.listener;
                    if (listener != null) {
                        listener.onHide(article, resumeAutoPlay, autoScroll);
                    }
                    if (resumeAutoPlay) {
                        ArticleHtmlWebViewRoot.this.closing = false;
                        return;
                    }
                    ViewGroup underlying = ArticleHtmlWebViewRoot.this.underlyingView;
                    if (underlying != null) {
                        underlying.setVisibility(View.VISIBLE);
                    }
                    AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
                    fadeOut.setDuration(500L);
                    fadeOut.setInterpolator(new LinearInterpolator());
                    fadeOut.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            ArticleHtmlWebViewRoot.this.closing = false;
                            // The view is set to INVISIBLE, not GONE, so it keeps its layout
                            // and the WebView keeps its size for the next show().
                            ArticleHtmlWebViewRoot.this.getView().setVisibility(View.INVISIBLE);
                            if (ArticleHtmlWebViewRoot.this.listener != null) {
                                ArticleHtmlWebViewRoot.this.listener.onVisibilityChanged();
                            }
                            // This reads the controller field at animation end. If release() ran
                            // during the 800 ms close sequence, the field is null here and the
                            // script is skipped.
                            ArticleHtmlController current = ArticleHtmlWebViewRoot.this.controller;
                            if (current != null) {
                                current.runJavaScript("TextViewAPI.HideAllDialogs()");
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationStart(Animation animation) {
                        }
                    });
                    ArticleHtmlWebViewRoot.this.getView().clearAnimation();
                    ArticleHtmlWebViewRoot.this.getView().startAnimation(fadeOut);
                }
            }, 300L);
        }
    }

    /**
     * Always returns null here. The current article is held by the controller.
     */
    @Override
    public Article getArticle() {
        return null;
    }

    public ArticleHtmlController getArticleController() {
        return this.controller;
    }

    /**
     * Always returns null. The controller keeps its own local image server.
     */
    @Override
    public ImageServer getImageServer() {
        return null;
    }

    @Override
    public ArticleHtmlController.ViewMode getMode() {
        ArticleHtmlController current = this.controller;
        if (current != null) {
            return current.viewMode;
        }
        return null;
    }

    public TextView getTitleView() {
        return this.titleView;
    }

    public Toolbar getToolBar() {
        return this.toolbar;
    }

    public void exit() {
        SmartFlowListener listener = this.listener;
        if (listener != null) {
            listener.onExit();
        }
    }

    /**
     * Ignores the names in the signature and opens the Profile view for the given section and
     * source.
     */
    @Override
    public void setCookie(String section, String source) {
        ArticleHtmlController current = this.controller;
        if (current != null) {
            current.showView(ArticleHtmlController.ViewMode.Profile, SearchRequest.forProfileBookmark(section, source));
        }
    }

    /**
     * Only acts after the page's text view has updated. Each call replaces the pending layout
     * update, so a burst of calls runs one update 100 ms after the last call, or 1000 ms with
     * longDelay.
     */
    public void scheduleUpdate(boolean longDelay) {
        ArticleHtmlController current = this.controller;
        if (current != null && current.textViewUpdated) {
            Runnable runnable = current.pendingTask;
            if (runnable != null) {
                current.handler.removeCallbacks(runnable);
            }
            current.pendingTask = new LayoutUpdateTask(current);
            current.handler.postDelayed(current.pendingTask, longDelay ? 1000L : 100L);
        }
    }

    /**
     * Opens the article's issue on the dialog router. The article id is added to the issue bundle
     * under its own key. Analytics is recorded only when an activity can be found from the
     * context.
     */
    public void openInIssue(Article article) {
        Issue issue = article.issue;
        MyLibraryItem item = issue.getIssueData();
        Bundle bun = ServiceLocator.getInstance().getNavigator().createIssueBundle(issue.getName(), item.getCid(), issue.getDateKey(), item.getServiceName(), false);
        bun.putString("issue_article_id", article.getId());
        Activity activity = BaseNavigator.findActivity(getContext());
        if (activity != null) {
            ServiceLocator.getInstance().analyticsTracker.onArticleOpened(activity, article);
        }
        ServiceLocator.getInstance().getNavigator().pushController(getDialogRouter(), bun, -1);
    }

    /**
     * The listener is told first, and then the delayed tooltip request is scheduled.
     */
    public void onPageLoaded() {
        SmartFlowListener listener = this.listener;
        if (listener != null) {
            listener.onPageLoaded();
        }
        getTooltipElements();
    }

    /**
     * Both arguments are ignored. The issue menu is drawn by the page itself.
     */
    @Override
    public void showActions(Article curArticle, View itemView) {
        ArticleHtmlController current = this.controller;
        if (current != null) {
            current.runJavaScript("TextViewAPI.ShowIssueMenu()");
        }
    }

    /**
     * Shows search results inside the page. Like showOpinion, it clears history only when the view
     * was hidden. The query is put back into the search field without being submitted again, and
     * the search is reported to analytics under the ForYou context.
     */
    @Override
    public void showOverlay(SearchRequest dto) {
        if (this.controller != null) {
            if (getView().getVisibility() != View.VISIBLE) {
                this.controller.runJavaScript("TextViewAPI.clearHistory()");
            }
            this.controller.showView(ArticleHtmlController.ViewMode.Search, dto);
            show();
            this.searchView.setQuery(dto.getQuery(), false);
            Activity activity = BaseNavigator.findActivity(getContext());
            if (activity != null) {
                ServiceLocator.getInstance().analyticsTracker.onSearchPerformed(activity, dto.getQuery(), AnalyticsTracker.SearchContext.ForYou);
            }
        }
    }

    /**
     * Every result goes to the controller's auth manager when there is one. Only a cancelled
     * result for request 1984 is also passed to the page.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ArticleHtmlController current = this.controller;
        if (current != null) {
            if (current.authManager != null) {
                current.authManager.onActivityResult(requestCode, resultCode, data);
            }
            if (requestCode == 1984 && resultCode == Activity.RESULT_CANCELED) {
                current.runJavaScript("TextViewAPI.authCancelled()");
            }
        }
    }

    /**
     * Only key code 111 is taken here, and it always returns true. Every other key falls through
     * to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != 111) {
            return super.onKeyDown(keyCode, event);
        }
        setToolbarState(this.myLibraryClickFinish, false);
        return true;
    }

    /**
     * When the size changes while the view is visible, old tooltip places are dropped and tooltips
     * are requested again. An open overflow menu is closed and rebuilt on the same anchor, so it
     * is placed for the new size.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed && getView().getVisibility() == View.VISIBLE) {
            this.tooltipState = new ArticleHtmlController.TooltipRects();
            tooltipHelper.showDelayed(100L);
            getTooltipElements();
            PressPopupWindow popup = this.popupMenu;
            if (popup != null && popup.isShowing()) {
                View btn = this.popupMenu.getAnchorView();
                this.popupMenu.dismiss();
                showMoreMenu(btn);
            }
        }
    }

    public void updateActiveControl() {
        ArticleHtmlController current = this.controller;
        if (current != null) {
            // The page reports the position of its active element back through the results bridge
            // under the updateActiveControl key.
            current.runJavaScript("jwindow.getResults('updateActiveControl', TextViewAPI.getActiveElemetPosition())");
        }
    }

    /**
     * This does nothing while an animation runs, when the view is already visible, or when
     * there is no controller. So repeated calls from search, showArticle or showOpinion start at
     * most one fade-in.
     */
    public final void show() {
        // Starts reading stats and makes the view visible before the fade, so the fade-in is drawn
        // over the underlying view.
        if (!this.opening && !this.closing && getView().getVisibility() != View.VISIBLE && this.controller != null) {
            this.opening = true;
            this.controller.readingStatsStartStop(true);
            getView().setVisibility(View.VISIBLE);
            SmartFlowListener listener = this.listener;
            if (listener != null) {
                listener.onVisibilityChanged();
            }
            AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
            fadeIn.setDuration(500L);
            fadeIn.setInterpolator(new LinearInterpolator());
            fadeIn.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    ArticleHtmlWebViewRoot.this.opening = false;
                    // The underlying view is hidden only once the fade-in has fully covered it,
                    // which avoids a blank frame mid-animation. If release() ran during the fade,
                    // both fields are null and nothing is left to do.
                    ViewGroup underlying = ArticleHtmlWebViewRoot.this.underlyingView;
                    if (underlying != null) {
                        underlying.setVisibility(View.INVISIBLE);
                        // Focus goes to the WebView once it fully covers the screen, so keys reach
                        // the page.
                        ArticleHtmlWebViewRoot.this.webView.requestFocus();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                }
            });
            getView().clearAnimation();
            getView().startAnimation(fadeIn);
        }
    }

    /**
     * Binds this root to a new controller for the given mode and starts loading its page. The
     * controller's back reference is set before setArticleController begins the load. The
     * lifecycle owner and view model are not used here.
     */
    @Override
    public void initMode(ArticleHtmlController.ViewMode mode, ViewGroup rootView, ArticleArgs args, androidx.lifecycle.LifecycleOwner viewLifecycleOwner, ArticlesViewModel viewModel) {
        this.underlyingView = rootView;
        if (this.underlyingView == null) {
            this.underlyingView = new LinearLayout(getContext());
        }
        this.underlyingView.setPersistentDrawingCache(1);
        getView().setPersistentDrawingCache(1);
        ArticleHtmlController controller = new ArticleHtmlController(this.webView, args, mode);
        controller.webViewRoot = this;
        setArticleController(controller);
        setTitle(mode);
    }

    /**
     * True only while the page is more than one level deep, the same test goBack uses before
     * sending Back to the page.
     */
    @Override
    public boolean canGoBack() {
        ArticleHtmlController current = this.controller;
        return current != null && current.deepLevel > 1;
    }

    @Override
    public void setListener(SmartFlowListener listener) {
        this.listener = listener;
    }

    public void setMyLibraryClickFinish(boolean myLibraryClickFinish) {
        this.myLibraryClickFinish = myLibraryClickFinish;
    }

    @Override
    public void setPdfController(pdf.scope.ArticleScope pdfCtl) {
        ArticleHtmlController current = this.controller;
        if (current != null) {
            current.pageImages = pdfCtl;
        }
    }

    /**
     * Starts reading stats when passed true and stops them when passed false.
     */
    public void setControllerVisible(boolean scroll) {
        ArticleHtmlController current = this.controller;
        if (current != null) {
            current.readingStatsStartStop(scroll);
        }
    }

    public void onArticleChanged(Article newArctile) {
    }

    public void onArticleVisible(Article article, VisibleRect visibleRect) {
    }

    /**
     * The returned Completable runs the comment count task only when subscribed. With no
     * controller it completes at once, so callers can chain it either way.
     */
    @Override
    public io.reactivex.Completable createSections(List<Page2> list) {
        ArticleHtmlController current = this.controller;
        if (current != null) {
            CommentCountsTask action = new CommentCountsTask(current, list);
            return io.reactivex.Completable.fromAction(action);
        }
        return io.reactivex.Completable.complete();
    }

    /**
     * Builds a new popup on each call and stores it in popupMenu, which replaces any earlier one.
     * Font size is always the first item. Listen is added only under the mode and settings checks
     * below. A host activity that implements PopupMenuHost can change the list before the adapter
     * is set.
     */
    public final void showMoreMenu(View view) {
        this.popupMenu = PressPopupWindow.create(getContext());
        ArrayList<MenuItem2> actions = new ArrayList<>();
        String string = ServiceLocator.getInstance().context.getString(R.string.btn_font_size);
        MenuItem2.ActionListener fontClickListener = new MenuItem2.ActionListener() {
            @Override
            public void onAction(View v, MenuItem2 item, int index) {
                ArticleHtmlWebViewRoot.this.popupMenu.dismiss();
                ArticleHtmlWebViewRoot.this.showFontsMenu();
            }
        };
        boolean showListen = false;
        actions.add(new MenuItem2(0, R.drawable.am_font, string, null, fontClickListener));
        if (this.controller.viewMode == ArticleHtmlController.ViewMode.SmartFlow && this.controller.articleSource.isRadioSupported() || NewsApi.isListenEnabled() && ServiceLocator.getInstance().getUserSettings().isRadioEnabled()) {
            showListen = true;
        }
        if (showListen) {
            String listenTitle = ServiceLocator.getInstance().context.getString(R.string.btn_listen);
            MenuItem2.ActionListener listenClickListener = new MenuItem2.ActionListener() {
                @Override
                public void onAction(View v, MenuItem2 item, int index) {
                    ArticleHtmlWebViewRoot.this.popupMenu.dismiss();
                    ArticleHtmlWebViewRoot rootView = ArticleHtmlWebViewRoot.this;
                    ArticleHtmlController current = rootView.controller;
                    if (current.viewMode == ArticleHtmlController.ViewMode.SmartFlow) {
                        SmartFlowListener listener = rootView.listener;
                        if (listener != null) {
                            listener.onListen();
                        }
                    } else if (current != null) {
                        current.runJavaScript("TextViewAPI.showRadioView()");
                    }
                }
            };
            actions.add(new MenuItem2(0, R.drawable.ic_volume_up_black_24dp, listenTitle, null, listenClickListener));
        }
        if (this.controller.viewMode == ArticleHtmlController.ViewMode.TopNews) {
            ForYouCategories categories = ForYouCategories.instance;
            Objects.requireNonNull(ForYouCategories.control);
        }
        // This runs after the built-in items are added, so the host sees them and can add to them.
        if (getContext() instanceof PopupMenuHost) {
            ((PopupMenuHost) getContext()).onPrepareMenu(this.popupMenu, actions);
        }
        this.popupMenu.setAdapter(new MenuAdapter(getContext(), actions));
        this.popupMenu.setAnchorView(view);
        this.popupMenu.show();
    }

    /**
     * The message text is not used. The call switches the page to the Profile view with no section
     * or source.
     */
    @Override
    public void showToast(String szParam) {
        ArticleHtmlController current = this.controller;
        if (current != null) {
            current.showView(ArticleHtmlController.ViewMode.Profile, SearchRequest.forProfileBookmark(null, null));
        }
    }

    /**
     * Resumes the controller's WebView timers, which WebView applies across the whole process.
     */
    public void resumeTimers() {
        ArticleHtmlController current = this.controller;
        if (current != null) {
            current.webView.resumeTimers();
        }
    }

    /** Shows the page's tooltips at the places it reported. */
    public void showTooltips(ArticleHtmlController.TooltipRects result) {
        this.tooltipState = result;
        // A delay of 0 shows the tooltips on the next main-loop turn, not after the 100 ms used in
        // onLayout.
        this.tooltipHelper.showDelayed(0L);
    }

    /** Scrolls the page so that the active element, at top with this height, is on screen. */
    public void scrollIfNotVisible(int top, int height) {
        if (this.webView == null) {
            return;
        }
        // The page reports in CSS pixels, and these are scaled by density to view pixels. For
        // example, at density 2 with top -10 and height 20, y is -20 and bottom is 20. Because y
        // is below 0, the page scrolls by -20, which brings the element's top to the top edge.
        int y = (int) (top * NewsApi.density);
        int bottom = (int) ((top + height) * NewsApi.density);
        if (y < 0 || bottom > this.webView.getHeight()) {
            this.webView.scrollBy(0, y);
        }
    }

    public void updateTitle(String title, boolean showBack) {
        this.titleView.setText(title);
        // The back arrow appears only when showBack is true.
        this.toolbar.setNavigationIcon(showBack ? R.drawable.ic_arrow_back_black_24dp : 0);
    }

    @Override
    public void clearSelection() {
        ArticleHtmlController current = this.controller;
        if (current != null) {
            current.runJavaScript("TextViewAPI.clearSelection()");
        }
    }

    /**
     * Shows the current mode again with a null request.
     */
    @Override
    public void refreshView() {
        ArticleHtmlController current = this.controller;
        if (current != null) {
            current.showView(current.viewMode, null);
        }
    }

    /**
     * Deliberately empty, so hideLoading has no effect either.
     */
    @Override
    public void setLoadingState(boolean loading) {
        // the listener's onLoading asks for the publications picker, not a loading state
    }

    @Override
    public void hideLoading() {
        setLoadingState(false);
    }

    /**
     * Loads the main page again into the same controller, with its ready flags reset.
     */
    @Override
    public void reload() {
        setArticleController(this.controller);
    }

    /**
     * The anchor comment is not used. This opens the article in the flow the same way openArticle
     * does.
     */
    @Override
    public void showReader(Article currentArticle, Comment anchorComment) {
        showArticle(currentArticle);
    }

    @Override
    public void setFullscreen(boolean fullscreenEnabled) {
        // GONE, not INVISIBLE, so the toolbar gives up its space in fullscreen.
        this.toolbar.setVisibility(fullscreenEnabled ? View.GONE : View.VISIBLE);
    }

    /**
     * Stays true during the fade-out, until its end sets the view invisible.
     */
    @Override
    public boolean isActive() {
        return getVisibility() == View.VISIBLE;
    }

    @Override
    public void openArticle(Article article) {
        showArticle(article);
    }

    @Override
    public void setPageInfo(SearchRequest currentPage) {
        // A request without these keys passes empty strings, since optString returns "" for a
        // missing key. A null request passes nulls.
        setCookie(currentPage != null ? currentPage.params.optString("profileId") : null,
                currentPage != null ? currentPage.params.optString("bookmarkId") : null);
    }

    @Override
    public void showHtml(String html) {
        // A null base URL loads the given HTML with no origin for relative links. Nothing happens
        // after release().
        if (this.webView != null) {
            this.webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        }
    }
}
