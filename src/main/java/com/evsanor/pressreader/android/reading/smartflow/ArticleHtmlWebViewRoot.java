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

import app.news.android.shared.AppNavigator;
import app.news.android.shared.PopupMenuHost;
import app.news.android.shared.model.analytics.NewspaperEvent;
import app.issue.parse.Article;
import app.news.android.shared.model.article.ArticleEntry;
import app.core.dialogs.Newspaper;
import app.news.android.shared.model.resources.ResourceLocation;
import app.news.android.shared.model.tracking.source.SearchOrigin;
import app.fragments.reading.flow.model.ImageServer;
import app.web.server.LocalImageServer;
import app.opinion.Opinion;
import app.news.android.shared.search.SearchController;
import app.news.android.shared.search.SearchQuery;
import app.di.ServiceLocator;
import app.news.android.shared.smartflow.SmartFlowHost;
import com.evsanor.pressreader.android.reading.SmartFlowView;
import app.news.android.shared.smartflow.html.ArticleListAction;
import app.news.android.shared.smartflow.html.ControllerInitAction;
import app.news.android.shared.smartflow.html.HtmlArticleController;
import app.news.android.shared.smartflow.html.LayoutUpdateTask;
import app.news.android.shared.smartflow.html.SmartFlowTooltips;
import app.news.android.shared.smartflow.view.category.CategoryFilter;
import app.news.android.shared.smartflow.view.foryou.ForYouCategories;
import app.news.android.shared.smartflow.view.layout.VisibleRect;
import app.news.android.shared.tooltip.TooltipHelper;
import app.utils.helpers.AppUtils;
import app.news.android.shared.widget.ActionPopup;
import app.news.android.shared.widget.menu.MenuAction;
import app.news.android.shared.widget.menu.MenuActionAdapter;
import com.bluelinelabs.conductor.Router;

import org.json.JSONException;
import org.json.JSONObject;

public class ArticleHtmlWebViewRoot extends LinearLayout implements SmartFlowView, HtmlArticleController.Listener {
    public ViewGroup underlyingView;
    public TooltipHelper tooltipHelper;
    public Listener listener;
    public volatile boolean closing;
    public volatile boolean opening;
    public WebView webView;
    public Toolbar toolbar;
    public SearchView searchView;
    public ActionPopup popupMenu;
    public TextView titleView;
    public HtmlArticleController controller;
    public boolean myLibraryClickFinish;
    public Runnable tooltipRunnable;
    public HtmlArticleController.TooltipState tooltipState;

    public abstract static class Listener {
        public void onProfileRequested(String str, String str2) {
        }

        public void onPageChanged(String str, int pageStep) {
        }

        public abstract void onExit();

        public void onClose(Article article, boolean z, boolean z12) {
        }

        public void onListen() {
        }

        public void onMenuOpened() {
        }

        public void onModeChanged(HtmlArticleController.Mode mode) {
        }

        public void onMenuClosed() {
        }

        public void onPageLoaded() {
        }

        public void onVisibilityChanged() {
        }

        public void onArticleVisible(Article article, VisibleRect visibleRect) {
        }

        public abstract void onOpenArticle(Article article);

        public void onScrollStarted() {
        }

        public void onScrollFinished() {
        }

        public void onFullscreenChanged(boolean z) {
        }

        public void onContentChanged() {
        }

        public abstract void onSearch(String str, boolean z);
    }

    public ArticleHtmlWebViewRoot(Context context, AttributeSet attrs) {
        super(context, attrs);
        new Handler();
        this.myLibraryClickFinish = true;
        setContentDescription(getContext().getString(R.string.smartflow_desc));
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.article_view_html, this, true);
        this.toolbar = (Toolbar) inflate.findViewById(R.id.toolbar);
        this.searchView = (SearchView) inflate.findViewById(R.id.articleFlowSearchView);
        this.searchView.setIconifiedByDefault(true);
        this.searchView.collapse();
        // Each keystroke passes the whole current text to the controller with a 500 ms delay. The
        // controller can then search once typing pauses instead of on every character.
        this.searchView.getTextView().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                HtmlArticleController current = ArticleHtmlWebViewRoot.this.controller;
                if (current != null) {
                    current.searchDelayed("" + s, 500L);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        this.searchView.setSmartFlowView(this);
        // A submitted query runs the search, sets the title to search results and collapses the
        // search view. Returning true marks the query as handled.
        this.searchView.getController().listener = new SearchController.Listener() {
            @Override
            public boolean onSearch(SearchQuery dto) {
                ArticleHtmlWebViewRoot.this.search(dto);
                ArticleHtmlWebViewRoot.this.titleView.setText(R.string.search_results);
                ArticleHtmlWebViewRoot.this.searchView.collapse();
                return true;
            }
        };
        inflate.findViewById(R.id.more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HtmlArticleController current = ArticleHtmlWebViewRoot.this.controller;
                if (current != null) {
                    // Page dialogs are hidden before the native menu opens, so the two do not
                    // overlap.
                    current.runScript("TextViewAPI.HideAllDialogs()");
                }
                ArticleHtmlWebViewRoot.this.showMoreMenu(v);
            }
        });
        this.titleView = (TextView) inflate.findViewById(R.id.toolbar_spinner);
        this.titleView.setVisibility(0);
        this.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This calls getArticleController() without a null check, unlike the other
                // handlers.
                ArticleHtmlWebViewRoot.this.getArticleController().runScript("TextViewAPI.ShowMainMenu()");
            }
        });
        this.webView = (WebView) findViewById(R.id.article_html_webView);
        inflate.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        // The tooltip layout is inflated with no parent. The cast requires this view to be created
        // with an Activity context.
        this.tooltipHelper = new SmartFlowTooltips(this, (Activity) getContext(), LayoutInflater.from(getContext()).inflate(R.layout.tooltip_sf, null));
    }

    private i getDialogRouter() {
        return AppNavigator.getDialogRouter(getContext());
    }

    private i getMainRouter() {
        return AppNavigator.getMainRouter(getContext());
    }

    private ViewGroup getView() {
        return this;
    }

    /**
     * Each call resets the tooltip state and cancels any pending request. Page loads and layout
     * changes therefore restart the 7 second wait instead of stacking requests.
     */
    private void getTooltipElements() {
        this.tooltipState = new HtmlArticleController.TooltipState();
        AppUtils.getMainHandler().removeCallbacks(this.tooltipRunnable);
        // Tooltips are requested only if at least one of them is still to be shown
        boolean hasTooltips = false;
        String[] tooltipKeys = HtmlArticleController.TOOLTIP_KEYS;
        int length = tooltipKeys.length;
        int index = 0;
        // The scan stops at the first key whose tooltip preferences still allow showing it. If
        // none remain, no runnable is scheduled at all.
        while (true) {
            if (index >= length) {
                break;
            } else if (ServiceLocator.getInstance().getTooltipPreferences().shouldShow(tooltipKeys[index])) {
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
                    HtmlArticleController current;
                    // The check is repeated when the runnable fires, because during the 7 s delay
                    // the activity may finish, the view may be hidden, or the controller may be
                    // released or reloading. The script runs only on a ready page.
                    if (!((Activity) ArticleHtmlWebViewRoot.this.getContext()).isFinishing() && ArticleHtmlWebViewRoot.this.getVisibility() == 0 && (current = ArticleHtmlWebViewRoot.this.controller) != null && current.pageReady) {
                        // The controller's pending timeout is cancelled before the script asks the
                        // page for tooltip elements.
                        current.handler.removeCallbacks(current.timeoutRunnable);
                        current.runScript("jwindow.getResults('getTooltipElements', TextViewAPI.getTooltipElements());");
                    }
                }
            };
            AppUtils.getMainHandler().postDelayed(this.tooltipRunnable, 7000L);
        }
    }

    /**
     * The controller is reset to not ready and not initialized before its page loads, so callbacks
     * from an earlier page cannot count as readiness.
     */
    private void setArticleController(HtmlArticleController controller) {
        this.controller = controller;
        HtmlArticleController current = this.controller;
        if (current != null) {
            current.pageReady = false;
            current.initialized = false;
            // Config preparation is subscribed on the io.reactivex.schedulers.Schedulers.computation() scheduler, and the disposable is
            // kept in the controller. release() disposes it together with the rest.
            if (!current.config.prepared) {
                current.disposables.c(new n1.b.e0.e.a.g(new ControllerInitAction(current)).q(io.reactivex.schedulers.Schedulers.computation()).m());
            }
            ResourceLocation location = ResourceLocation.instance;
            File file = new File(location.getDirectory(), location.mainPage);
            String contentPage = file.getAbsolutePath();
            String ftvPath = contentPage.startsWith("/") ? "" : "/";
            String ftvType = contentPage.endsWith("ftvhtmlmain.html") ? "?systemName=Android" : "";
            String url = "file://" + ftvPath + contentPage + ftvType;
            if (!current.released) {
                current.webView.loadUrl(url);
            }
        }
    }

    /**
     * Modes not listed here leave the title text unchanged.
     */
    private void setTitle(HtmlArticleController.Mode mode) {
        if (mode.equals(HtmlArticleController.Mode.Bookmarks)) {
            this.titleView.setText(R.string.bookmarks);
        } else if (mode.equals(HtmlArticleController.Mode.Monitors)) {
            this.titleView.setText(R.string.monitors);
        } else if (mode.equals(HtmlArticleController.Mode.TopNews)) {
            this.titleView.setText(R.string.for_you);
        } else if (mode.equals(HtmlArticleController.Mode.Profile)) {
            this.titleView.setText(R.string.profile);
        }
    }

    public void showFontsMenu() {
        HtmlArticleController current = this.controller;
        if (current != null) {
            current.runScript("TextViewAPI.ShowFontsMenu()");
        }
    }

    @Override
    public void openUrl(String url) {
        HtmlArticleController current = this.controller;
        if (current != null) {
            current.openUrl(url);
        }
    }

    @Override
    public void hideDialogs() {
        HtmlArticleController current = this.controller;
        if (current != null) {
            current.runScript("TextViewAPI.HideAllDialogs()");
        }
    }

    /**
     * When the view is hidden, the page history is cleared first, so Back from the opinion does
     * not return to content from an earlier session.
     */
    @Override
    public void showOpinion(final Opinion opinion) {
        if (this.controller != null) {
            if (getView().getVisibility() != 0) {
                this.controller.runScript("TextViewAPI.clearHistory()");
            }
            try {
                HtmlArticleController current = this.controller;
                HtmlArticleController.Mode mode = HtmlArticleController.Mode.Opinion;
                SearchQuery query = new SearchQuery();
                // putOpt skips the key when opinion.name is null, and the query then has empty
                // params.
                query.setParams(new JSONObject().putOpt("opinion", opinion.name));
                current.open(mode, query);
                show();
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        }
    }

    @Override
    public void showArticle(Article article) {
        if (this.controller != null) {
            SearchQuery dto = new SearchQuery();
            dto.article = article;
            // History is always cleared here, even when the view is already visible. This differs
            // from search and showOpinion.
            this.controller.runScript("TextViewAPI.clearHistory()");
            this.controller.open(HtmlArticleController.Mode.SmartFlow, dto);
            show();
        }
    }

    @Override
    public void openSearch(SearchQuery dto) {
        AppNavigator navigator = ServiceLocator.getInstance().getNavigator();
        i mainRouter = getMainRouter();
        Service service = ServiceLocator.getInstance().getServiceManager().getCurrentService();
        Bundle bundle = new Bundle();
        // The service id is added only when there is a current service. Otherwise the search
        // screen gets an empty bundle.
        if (service != null) {
            bundle.putLong("service_id", service.id);
        }
        navigator.showScreen(mainRouter, navigator.getSearchScreen(), bundle);
    }

    /**
     * Teardown runs in this order: the popup is dismissed, the controller's callbacks,
     * subscriptions, PDF controller, image server socket and disposables are stopped, then the
     * WebView is blanked. After this, most methods do nothing because controller is null.
     */
    @Override
    public void release() {
        ActionPopup popup = this.popupMenu;
        if (popup != null) {
            popup.dismiss();
            this.popupMenu = null;
        }
        HtmlArticleController current = this.controller;
        if (current != null) {
            current.released = true;
            // The controller is flagged released first, so a setArticleController still in
            // progress does not load a URL into the WebView being torn down.
            current.handler.removeCallbacks(current.timeoutRunnable);
            current.subscription.dispose();
            current.listener = null;
            Runnable runnable = current.updateRunnable;
            if (runnable != null) {
                current.handler.removeCallbacks(runnable);
                current.updateRunnable = null;
            }
            pdf.scope.ArticleScope pdfController = current.pdfController;
            if (pdfController != null) {
                pdfController.h();
                current.pdfController = null;
            }
            LocalImageServer imageServer = current.imageServer;
            ServerSocket serverSocket = imageServer.serverSocket;
            if (serverSocket != null) {
                // A failure to close the socket is ignored. The field is cleared either way, so
                // release stays idempotent for the server.
                try {
                    serverSocket.close();
                } catch (IOException e2) {
                }
                imageServer.serverSocket = null;
            }
            current.disposables.d();
            this.controller = null;
        }
        WebView webView = this.webView;
        if (webView != null) {
            // The client is detached before about:blank is loaded, so the blank load does not
            // trigger page callbacks.
            webView.setWebViewClient(null);
            this.webView.loadDataWithBaseURL("about:blank", "", "text/html", "utf-8", null);
            this.webView = null;
        }
        TooltipHelper helper = this.tooltipHelper;
        AppUtils.getMainHandler().removeCallbacks(helper.showRunnable);
        AppUtils.getMainHandler().removeCallbacks(this.tooltipRunnable);
        this.listener = null;
        this.underlyingView = null;
    }

    @Override
    public void close() {
        animateClose(false, false);
    }

    /**
     * Page history is used while its depth is above 1. At depth 1 or 0, Back leaves the whole view
     * through exit(). This matches canGoBack().
     */
    @Override
    public void goBack() {
        HtmlArticleController current = this.controller;
        if (current != null) {
            boolean canGoBack = false;
            if (current.historyDepth > 1) {
                canGoBack = true;
            }
            if (canGoBack) {
                current.runScript("TextViewAPI.Back()");
                return;
            }
            HtmlArticleController.Listener controllerListener = current.listener;
            if (controllerListener != null) {
                ((ArticleHtmlWebViewRoot) controllerListener).exit();
            }
        }
    }

    @Override
    public void animateClose(final boolean resumeAutoPlay, final boolean autoScroll) {
        // The soft keyboard is hidden first, from whatever view has focus, even when the close
        // itself is later ignored.
        View v = ((Activity) getContext()).getCurrentFocus();
        if (v != null) {
            ((InputMethodManager) getContext().getSystemService("input_method")).hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        // Opening and closing are mutually exclusive. A close requested while either animation
        // runs is dropped, not queued, so the flags must be cleared on every exit path of the
        // close runnable and the fade-in listener.
        if (this.controller != null && !this.closing && !this.opening) {
            this.controller.setVisible(false);
            this.closing = true;
            final Article article = this.controller.currentArticle;
            // The listener's onClose fires only after a 300 ms delay. The article is captured now,
            // so later navigation does not change which article is reported.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    Listener listener = ArticleHtmlWebViewRoot.this.listener;
                    if (listener != null) {
                        listener.onClose(article, resumeAutoPlay, autoScroll);
                    }
                    // With resumeAutoPlay the view is left visible and only the closing flag is
                    // reset. The caller is expected to handle what follows, and no fade-out runs.
                    if (resumeAutoPlay) {
                        ArticleHtmlWebViewRoot.this.closing = false;
                        return;
                    }
                    // The underlying view is made visible before the fade starts, so it shows
                    // through as this view goes from alpha 1 to 0 over 500 ms.
                    ArticleHtmlWebViewRoot.this.underlyingView.setVisibility(0);
                    AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
                    fadeOut.setDuration(500L);
                    fadeOut.setInterpolator(new LinearInterpolator());
                    fadeOut.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            ArticleHtmlWebViewRoot.this.closing = false;
                            // The view is set to 4 (INVISIBLE), not GONE, so it keeps its layout
                            // and the WebView keeps its size for the next show().
                            ArticleHtmlWebViewRoot.this.getView().setVisibility(4);
                            if (ArticleHtmlWebViewRoot.this.listener != null) {
                                ArticleHtmlWebViewRoot.this.listener.onVisibilityChanged();
                            }
                            // This reads the controller field at animation end. If release() ran
                            // during the 800 ms close sequence, the field is null here.
                            ArticleHtmlWebViewRoot.this.controller.runScript("TextViewAPI.HideAllDialogs()");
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

    @Override
    public Article getArticle() {
        return null;
    }

    public HtmlArticleController getArticleController() {
        return this.controller;
    }

    @Override
    public ImageServer getImageServer() {
        return null;
    }

    @Override
    public HtmlArticleController.Mode getMode() {
        HtmlArticleController current = this.controller;
        if (current != null) {
            return current.mode;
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
        Listener listener = this.listener;
        if (listener != null) {
            listener.onExit();
        }
    }

    @Override
    public void openProfile(String section, String source) {
        HtmlArticleController current = this.controller;
        if (current != null) {
            current.open(HtmlArticleController.Mode.Profile, SearchQuery.forProfile(section, source));
        }
    }

    /**
     * A new call replaces any pending layout update, so bursts of calls give a single update 1000
     * ms or 100 ms after the last one. Nothing is scheduled while tracking is off.
     */
    @Override
    public void scheduleUpdate(boolean longDelay) {
        HtmlArticleController current = this.controller;
        if (current != null && current.trackingEnabled) {
            Runnable runnable = current.updateRunnable;
            if (runnable != null) {
                current.handler.removeCallbacks(runnable);
            }
            current.updateRunnable = new LayoutUpdateTask(current);
            current.handler.postDelayed(current.updateRunnable, longDelay ? 1000L : 100L);
        }
    }

    public void openInIssue(Article article) {
        // The issue arguments include the article id, so the issue opens at this article. The
        // analytics event is skipped when no Activity can be found from the context.
        Newspaper issue = article.issueRef.getNewspaper();
        Bundle bun = ServiceLocator.getInstance().getNavigator().createIssueArguments(issue.getTitle(), issue.getCid(), issue.getIssueDate(), issue.getServiceName(), false);
        bun.putString("issue_article_id", article.getId());
        Activity activity = AppNavigator.getActivity(getContext());
        if (activity != null) {
            ServiceLocator.getInstance().analytics.trackArticleOpened(activity, NewspaperEvent.from(issue));
        }
        ServiceLocator.getInstance().getNavigator().openIssue(getDialogRouter(), bun, -1);
    }

    public void onPageLoaded() {
        Listener listener = this.listener;
        if (listener != null) {
            listener.onPageLoaded();
        }
        // Tooltip discovery starts on every page load.
        getTooltipElements();
    }

    @Override
    public void showIssueMenu(Article curArticle, View itemView) {
        HtmlArticleController current = this.controller;
        if (current != null) {
            current.runScript("TextViewAPI.ShowIssueMenu()");
        }
    }

    @Override
    public void search(SearchQuery dto) {
        if (this.controller != null) {
            if (getView().getVisibility() != 0) {
                this.controller.runScript("TextViewAPI.clearHistory()");
            }
            this.controller.open(HtmlArticleController.Mode.Search, dto);
            show();
            this.searchView.setQuery(dto.getText(), false);
            Activity activity = AppNavigator.getActivity(getContext());
            if (activity != null) {
                ServiceLocator.getInstance().analytics.trackSearch(activity, dto.getText(), SearchOrigin.ForYou);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        HtmlArticleController current = this.controller;
        if (current != null) {
            if (current.authHelper != null) {
                current.authHelper.onActivityResult(requestCode, resultCode, data);
            }
            if (current.resultHandler != null) {
                current.resultHandler.onActivityResult(requestCode, resultCode, data);
            }
            // A resultCode of 0 (RESULT_CANCELED) for request 1984 tells the page that
            // authentication was cancelled. The helpers above still receive the result first.
            if (requestCode == 1984 && resultCode == 0) {
                current.runScript("TextViewAPI.authCancelled()");
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only key code 111 (ESCAPE) is handled here. It closes with resumeAutoPlay set to the
        // my-library flag.
        if (keyCode != 111) {
            return super.onKeyDown(keyCode, event);
        }
        animateClose(this.myLibraryClickFinish, false);
        return true;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A layout change while visible resets tooltips. An open popup menu is reopened on the
        // same anchor so it is positioned for the new size.
        if (changed && getView().getVisibility() == 0) {
            this.tooltipState = new HtmlArticleController.TooltipState();
            tooltipHelper.showDelayed(100L);
            getTooltipElements();
            ActionPopup popup = this.popupMenu;
            if (popup != null && popup.d()) {
                View btn = this.popupMenu.u;
                this.popupMenu.dismiss();
                showMoreMenu(btn);
            }
        }
    }

    @Override
    public void updateActiveControl() {
        HtmlArticleController current = this.controller;
        if (current != null) {
            current.runScript("jwindow.getResults('updateActiveControl', TextViewAPI.getActiveElemetPosition())");
        }
    }

    /**
     * This does nothing while an animation runs, when the view is already visible (0), or when
     * there is no controller. So repeated calls from search, showArticle or showOpinion start at
     * most one fade-in.
     */
    public final void show() {
        // Visibility 0 is VISIBLE.
        if (!this.opening && !this.closing && getView().getVisibility() != 0 && this.controller != null) {
            this.opening = true;
            // The controller is resumed and marked visible before the view appears, so the page
            // can react during the 500 ms fade-in.
            this.controller.setSuspended(false);
            this.controller.setVisible(true);
            getView().setVisibility(0);
            Listener listener = this.listener;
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
                    // which avoids a blank frame mid-animation.
                    ArticleHtmlWebViewRoot.this.underlyingView.setVisibility(4);
                    ArticleHtmlWebViewRoot.this.webView.requestFocus();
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

    @Override
    public void init(HtmlArticleController.Mode mode, ViewGroup rootView, SmartFlowHost host, androidx.lifecycle.LifecycleOwner viewLifecycleOwner, CategoryFilter categoryFilter) {
        // With no root view a detached placeholder is used, so the show and close animations can
        // always change its visibility.
        this.underlyingView = rootView;
        if (this.underlyingView == null) {
            this.underlyingView = new LinearLayout(getContext());
        }
        this.underlyingView.setPersistentDrawingCache(1);
        getView().setPersistentDrawingCache(1);
        // The controller's listener is set before its page starts loading in setArticleController,
        // so early page callbacks reach this view.
        HtmlArticleController controller = new HtmlArticleController(this.webView, host, mode);
        controller.listener = this;
        setArticleController(controller);
        setTitle(mode);
    }

    @Override
    public boolean canGoBack() {
        HtmlArticleController current = this.controller;
        // This must match goBack(): more than one history entry means Back stays inside the page.
        return current != null && current.historyDepth > 1;
    }

    @Override
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setMyLibraryClickFinish(boolean b2) {
        this.myLibraryClickFinish = b2;
    }

    @Override
    public void setPdfController(pdf.scope.ArticleScope pdfCtl) {
        HtmlArticleController current = this.controller;
        if (current != null) {
            current.pdfController = pdfCtl;
        }
    }

    @Override
    public void setControllerVisible(boolean scroll) {
        HtmlArticleController current = this.controller;
        if (current != null) {
            current.setVisible(scroll);
        }
    }

    @Override
    public void onArticleChanged(Article newArctile) {
    }

    @Override
    public void onArticleVisible(Article article, VisibleRect visibleRect) {
    }

    @Override
    public io.reactivex.Completable loadArticles(List<ArticleEntry> list) {
        HtmlArticleController current = this.controller;
        if (current != null) {
            ArticleListAction action = new ArticleListAction(current, list);
            return new n1.b.e0.e.a.g(action);
        }
        // Without a controller an already completed Completable is returned, so callers can still
        // subscribe.
        return n1.b.e0.e.a.e.f;
    }

    /**
     * A new popup is created on each call. The field always holds the latest one, and the click
     * handlers dismiss through it.
     */
    public final void showMoreMenu(View view) {
        this.popupMenu = ActionPopup.create(getContext());
        ArrayList<MenuAction> actions = new ArrayList<>();
        String string = ServiceLocator.getInstance().context.getString(R.string.btn_font_size);
        MenuAction.ClickListener fontClickListener = new MenuAction.ClickListener() {
            @Override
            public void onClick(View v, MenuAction item, int index) {
                ArticleHtmlWebViewRoot.this.popupMenu.dismiss();
                ArticleHtmlWebViewRoot.this.showFontsMenu();
            }
        };
        boolean showListen = false;
        actions.add(new MenuAction(0, R.drawable.am_font, string, null, fontClickListener));
        // Listen is shown for a SmartFlow newspaper with radio, or wherever listening is enabled
        // and radio is not disabled in the app config.
        if (this.controller.mode == HtmlArticleController.Mode.SmartFlow && this.controller.newspaper.isRadioSupported() || AppUtils.isListenEnabled() && !ServiceLocator.getInstance().getAppConfig().isRadioDisabled()) {
            showListen = true;
        }
        if (showListen) {
            String string2 = ServiceLocator.getInstance().context.getString(R.string.btn_listen);
            MenuAction.ClickListener listenClickListener = new MenuAction.ClickListener() {
                @Override
                public void onClick(View v, MenuAction item, int index) {
                    ArticleHtmlWebViewRoot.this.popupMenu.dismiss();
                    ArticleHtmlWebViewRoot rootView = ArticleHtmlWebViewRoot.this;
                    HtmlArticleController current = rootView.controller;
                    // In SmartFlow mode the listener handles Listen. In other modes the page opens
                    // its radio view.
                    if (current.mode == HtmlArticleController.Mode.SmartFlow) {
                        Listener listener = rootView.listener;
                        if (listener != null) {
                            listener.onListen();
                        }
                    } else if (current != null) {
                        current.runScript("TextViewAPI.showRadioView()");
                    }
                }
            };
            actions.add(new MenuAction(0, R.drawable.ic_volume_up_black_24dp, string2, null, listenClickListener));
        }
        if (this.controller.mode == HtmlArticleController.Mode.TopNews) {
            ForYouCategories categories = ForYouCategories.instance;
            Objects.requireNonNull(ForYouCategories.control);
        }
        // The hosting activity can change the action list before the adapter is built.
        if (getContext() instanceof PopupMenuHost) {
            ((PopupMenuHost) getContext()).onPrepareMenu(this.popupMenu, actions);
        }
        this.popupMenu.p(new MenuActionAdapter(getContext(), actions));
        this.popupMenu.u = view;
        this.popupMenu.a();
    }

    @Override
    public void openOwnProfile(String szParam) {
        HtmlArticleController current = this.controller;
        if (current != null) {
            // The section and source passed in are not used. The own profile always opens with
            // null section and source.
            current.open(HtmlArticleController.Mode.Profile, SearchQuery.forProfile(null, null));
        }
    }

    @Override
    public void resumeTimers() {
        HtmlArticleController current = this.controller;
        if (current != null) {
            current.webView.resumeTimers();
        }
    }
}
