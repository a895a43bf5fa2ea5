/*
 * Runs a stack of full-screen child views (feed lists, article pagers, profile, bookmarks, search
 * results, comment and opinion editors), in which the last child is the one shown and index 0 is
 * the root. Each show method builds a view, adds it through the overridden addView, attaches an
 * ArticleListAdapter over a feed, and fades the whole layout in with showWithFade. Taps and
 * requests from child views come back through flowBlockListener, built in initMode, and through
 * articleOpener's listener, built in initView, and are routed back into those show methods or to
 * the navigator. popTopView animates the top child out, and the overridden removeView then
 * releases it and reports the new mode to smartFlowListener. The showing and hiding flags are
 * shared by the fade-in and the fade-out, so neither starts while the other runs.
 */
package com.evsanor.pressreader.android.reading.seltanix;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.button.MaterialButton;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.opinion.CreateOpinionView;
import com.evsanor.pressreader.android.reading.seltanix.articlesview.ArticlesView;
import com.evsanor.pressreader.android.reading.seltanix.comments.AddCommentView;
import com.evsanor.pressreader.android.reading.seltanix.comments.AddCommentViewFlow;
import com.evsanor.pressreader.android.reading.seltanix.comments.AddOpinionView;
import com.evsanor.pressreader.android.reading.seltanix.comments.CommentsThreadView;
import com.evsanor.pressreader.android.reading.seltanix.flows.BookmarksView;
import com.evsanor.pressreader.android.reading.seltanix.flows.CategoryView;
import com.evsanor.pressreader.android.reading.seltanix.flows.DataProviderView;
import com.evsanor.pressreader.android.reading.seltanix.flows.FlowBlockListView;
import com.evsanor.pressreader.android.reading.seltanix.flows.HomeFeedView;
import com.evsanor.pressreader.android.reading.SmartFlowView;
import com.evsanor.pressreader.android.reading.seltanix.flows.IssueTextView;
import com.evsanor.pressreader.android.reading.seltanix.flows.OpinionView;
import com.evsanor.pressreader.android.reading.seltanix.flows.ProfileView;
import com.evsanor.pressreader.android.reading.seltanix.flows.SearchResultsView;
import com.evsanor.pressreader.android.reading.seltanix.model.Collection;
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlWebViewRoot;
import com.evsanor.pressreader.android.search.SearchView;
import com.evsanor.pressreader.android.view.model.UserInfo;
import com.evsanor.stlouis.android.hc.R;

import java.io.File;
import java.util.List;
import java.util.Locale;

import app.torsatra.BaseNavigator;
import app.torsatra.BaseReaderActivity;
import app.features.NewsApi;
import app.core.dialogs.BuildFlags;
import app.analytics.tracking.AnalyticsTracker;
import app.analytics.tracking.radio.RadioController;
import app.account.rpc.JsonRequest;
import app.account.rpc.TokenExtractor;
import app.core.events.ServiceChangedEvent;
import app.article.share.LibraryHelper;
import app.library.sync.MyLibraryItem;
import app.issue.parse.Article;
import app.issue.parse.Page;
import app.issue.parse.Issue;
import app.issue.parse.Page2;
import app.deviceid.AppSettings;
import app.deviceid.UserSettings;
import app.article.loader.ArticleLoader;
import app.di.ServiceLocator;
import app.mylibrary.CollectionArgs;
import app.events.EventBus;
import app.opinion.Opinion;
import app.news.reader.core.opinion.OpinionBackClickListener;
import app.news.reader.core.opinion.OpinionCreateClickListener;
import app.news.reader.core.opinion.OpinionPostListener;
import app.reading.actions.ActionsConfig;
import app.reading.actions.ArticleArgs;
import app.reading.actions.ArticleViewController;
import app.reading.actions.ArticleViewListener;
import app.article.actions.ArticleContextPopup;
import app.article.actions.ArticleOpener;
import app.article.actions.ArticleSetupBase;
import app.article.actions.CommentsListener;
import app.article.actions.LoadedPageFilter;
import app.article.actions.NativeSmartFlowWarmup;
import app.article.actions.SingleIdSet;
import app.article.actions.SmartFlowReloadHandler;
import app.article.actions.TranslationListener;
import app.articles.feed.ArticlesViewModel;
import app.ads.slot.AdSlot;
import app.comments.handlers.CommentErrorConsumer;
import app.news.reader.core.reading.flow.comments.CommentSuccessConsumer;
import app.seltanix.handlers.CategoryPlaceholderUpdater;
import app.seltanix.handlers.FavoriteStateConsumer;
import app.seltanix.handlers.FlowBlockListener;
import app.news.reader.core.reading.flow.handlers.HomeFeedTokenConsumer;
import app.seltanix.handlers.IgnoreErrorConsumer;
import app.seltanix.handlers.PageSliderClickListener2;
import app.seltanix.handlers.ProfileAccountClickListener;
import app.seltanix.handlers.ScrollToPageRunnable;
import app.seltanix.handlers.TitleTapListener;
import app.monitor.MonitorData;
import app.opinion.ui.PreviewSizer;
import app.opinion.ui.VoteWidget;
import app.collections.ui.ArticleListAdapter;
import app.seltanix.list.events.TextScaleChangedEvent;
import app.reader.client.main.ui.feed.model.ArticleSection;
import app.article.actions.comments.Comment;
import app.article.actions.model.PageSet;
import app.news.reader.core.reading.flow.sheet.ArticleActionSheet;
import app.feed.ArticleListFeed;
import app.feed.CategoryFeed;
import app.feed.DataProvider;
import app.feed.MonitorFeed;
import app.feed.OpinionFeed;
import app.feed.ProfileFeed;
import app.feed.ReadLaterFeedFactory;
import app.feed.SearchFeed;
import app.feed.SimilarStoriesFeed;
import app.reading.webbridge.ArticleHtmlController.ViewMode;
import app.search2.SearchRequest;
import app.fragments.reading.flow.model.ImageServer;
import app.auth.social.ErrorLogConsumer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import com.bluelinelabs.conductor.Router;

import androidx.lifecycle.LifecycleOwner;

/**
 * Implements SmartFlowView. Every constructor wraps the given context in a fixed light theme, so
 * every child built from getContext() inherits that theme. The child order is the navigation
 * stack: index 0 is the root, and the last index is what the user sees and what getMode,
 * popTopView and most callbacks act on.
 */
public class NativeSmartFlow extends CoordinatorLayout implements SmartFlowView {
    public static final int DEFAULT_CODE = 0;
    /** Not a constant, so reading it loads and initialises this class (NativeSmartFlowWarmup). */
    public static int INIT_FLAG;
    /**
     * Handed to every flow block created here. It starts at 0x0 and is resized by the layout
     * listener set up in initView.
     */
    public PreviewSizer previewSizer;
    public AdSlot adSlot;
    public AppSettings appSettings;
    /**
     * Set through setPdfController and passed to every flow block and ArticlesView built
     * afterwards; null until then.
     */
    public pdf.scope.ArticleScope pdfController;
    /**
     * Host callback set through setListener. It hears about hide, exit, loading, mode, visibility
     * and follow events.
     */
    public ArticleHtmlWebViewRoot.SmartFlowListener smartFlowListener;
    /**
     * True while showWithFade's 500 ms fade-in runs. It blocks a second fade-in and makes
     * setToolbarState skip everything but hiding the keyboard.
     */
    public boolean showing;
    /**
     * True while setToolbarState's fade-out runs. It is cleared when that animation ends, or at
     * once when the toolbar is expanded.
     */
    public boolean hiding;
    public FlowBlockListener flowBlockListener;
    /**
     * Issue recorded by initMode in SmartFlow mode. It picks the service in initMode, goes to the
     * action sheet, and backs the IssueTextView that showArticle(null) builds.
     */
    public MyLibraryItem myLibraryItem;
    /**
     * Set when showArticle opens an article, or when the top view reports a displayed article
     * through updateLastArticle. getArticle returns it and setToolbarState passes it to onHide.
     */
    public Article currentArticle;
    /**
     * File that the camera writes to for request 10003. onActivityResult reads it to upload the
     * cover, and reload deletes the file.
     */
    public Uri pendingPhotoUri;
    /**
     * Change it only through setService, which also updates articleOpener.
     */
    public Service service;
    /**
     * Created in initView and shared by every callback that opens, shares or saves an article.
     */
    public ArticleOpener articleOpener;
    public ArticlesViewModel viewModel;
    public LifecycleOwner lifecycleOwner;
    /**
     * Search bar of the first flow block ever added; flow blocks added later do not replace it.
     * popTopView and hasSearchQuery read it.
     */
    public SearchView searchView;
    /**
     * Fallback source for showArticle and openArticleWithPage when no flow block is on the stack.
     */
    public ArticleListAdapter defaultAdapter;

    /**
     * setCookie clears it each time, so it holds at most the latest ServiceChangedEvent
     * subscription. reload disposes it.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();
    public CompositeDisposable subscriptions = new CompositeDisposable();
    /**
     * Read by popTopView and canHandleBack and not changed in this class. While true, a pop at the
     * bottom of the stack exits rather than clearing the search query.
     */
    public boolean atRoot = true;

    /**
     * Bound to the looper of the thread that builds this view, because it uses the no-argument
     * Handler constructor. openCreateOpinion hands it to the opinion dialog's listeners.
     */
    public final Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message code 100006 carrying an Opinion opens that opinion; any other message is
            // passed on to the base class unchanged.
            if (msg.what == 100006) {
                Object payload = msg.obj;
                if (payload instanceof Opinion) {
                    NativeSmartFlow.this.showOpinion((Opinion) payload);
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Each constructor wraps the context before calling super and then runs initView, so initView
     * already sees the themed context.
     */
    public NativeSmartFlow(Context context) {
        super(new ContextThemeWrapper(context, R.style.Theme_Pressreader_Light_DarkActionBar));
        initView();
    }

    public NativeSmartFlow(Context context, AttributeSet attrs) {
        super(new ContextThemeWrapper(context, R.style.Theme_Pressreader_Light_DarkActionBar), attrs);
        initView();
    }

    public NativeSmartFlow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(new ContextThemeWrapper(context, R.style.Theme_Pressreader_Light_DarkActionBar), attrs, defStyleAttr);
        initView();
    }

    /**
     * Single-title builds only send the navigator back to its root. Otherwise the host is told to
     * hide, a top article view is dropped, and a mode is chosen. That mode is the top flow block's
     * own mode, or the mode of the lowest flow block when the top is not one. A mode other than
     * SmartFlow opens or downloads the article's issue in the library. SmartFlow, or no flow block
     * at all, only pauses reading.
     */
    public static void openArticleOrIssue(NativeSmartFlow flow, Article article) {
        AppSettings settings = flow.appSettings;
        if (settings.getOemBuildParams().getSingleTitleMode()) {
            flow.getPageController().showRootFromContext(flow.getContext());
        } else {
            flow.smartFlowListener.onHide(article, false, settings.getReadingSettings().isZoomInOnPageViewSwitchEnabled());
            View lastChild = flow.getLastChild();
            ViewMode mode;
            if (!(lastChild instanceof FlowBlockListView)) {
                // Removing an ArticleDetailsView or ArticlesView makes the view beneath it the top
                // again before the mode is searched. Any other non-flow-block top stays in place.
                if (lastChild instanceof ArticleDetailsView || lastChild instanceof ArticlesView) {
                    flow.removeView(lastChild);
                }
                // Take the mode of the lowest flow block in the stack
                mode = null;
                for (int i = flow.getChildCount() - 1; i >= 0; i--) {
                    View child = flow.getChildAt(i);
                    if (child instanceof FlowBlockListView) {
                        mode = ((FlowBlockListView) child).getMode();
                    }
                }
            } else {
                mode = flow.getMode();
            }
            // Example: the stack is [HomeFeedView (TopNews), ArticlesView]. The ArticlesView is
            // removed and the mode is TopNews, so the issue for the article's year and date is
            // requested with download and open both set.
            if (mode != ViewMode.SmartFlow && mode != null) {
                NewspaperInfo info = NewspaperInfo.create(article.issue.getYear(), article.issue.getDate());
                BaseReaderActivity activity = (BaseReaderActivity) BaseNavigator.findActivity(flow.getContext());
                CollectionArgs.ArticleShareRequest request = new CollectionArgs.ArticleShareRequest(info);
                request.download = true;
                request.open = true;
                LibraryHelper.openOrFetchIssue(activity, request, null);
            } else {
                flow.pauseReading();
            }
        }
    }

    public static BaseNavigator controllerOf(NativeSmartFlow flow) {
        return flow.getPageController();
    }

    public static FlowBlockListView lastFlowBlockOf(NativeSmartFlow flow) {
        return flow.getLastFlowBlockListView();
    }

    /**
     * Returns true and shows a long toast with the connection error when there is no network;
     * callers then skip their action. The text comes from the service locator's context, while the
     * toast uses this view's context.
     */
    public static boolean isOfflineWithToast(NativeSmartFlow flow) {
        boolean offline;
        if (!NewsApi.isNetworkConnected()) {
            Context context = flow.getContext();
            String message = ServiceLocator.getInstance().context.getString(R.string.error_problem_internet_connection);
            offline = true;
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        } else {
            offline = false;
        }
        return offline;
    }

    /**
     * Router found from this view's context. pushBackCommand and the back-command handling in
     * onActivityResult use it.
     */
    private Router getDialogRouter() {
        return BaseNavigator.findRouter(getContext());
    }

    /**
     * The navigator comes from the service locator and is not tied to this view.
     */
    private BaseNavigator getPageController() {
        return ServiceLocator.getInstance().getNavigator();
    }

    @Override
    public ImageServer getImageServer() {
        return null;
    }

    /**
     * Keeps articleOpener on the same service. Writing the field directly would leave the opener
     * using the old one.
     */
    private void setService(Service service) {
        this.service = service;
        articleOpener.service = service;
    }

    /**
     * Records the issue from the arguments and keeps articleOpener's issue in step with it.
     */
    private void setMyLibraryItem(ArticleArgs args) {
        MyLibraryItem item = myLibraryItem = args.settings;
        articleOpener.issue = item;
    }

    @Override
    public void showToast(String content) {
        // The text is ignored. The call shows the user's own profile, because a null profile id
        // means the own profile in setCookie.
        setCookie(null, null);
    }

    @Override
    public void showHtml(String data) {
        // The data is ignored. The call only redraws the rows of the top flow block, if there is
        // one.
        View lastChild = getLastChild();
        if (lastChild instanceof FlowBlockListView) {
            ((FlowBlockListView) lastChild).adapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds the flowBlockListener that every flow block created afterwards receives, then sets up
     * the stack for the given mode and picks the service. The show methods pass flowBlockListener
     * to each view they create, so views built before this call get null.
     */
    @Override
    public void initMode(ViewMode mode, ViewGroup view, ArticleArgs args, LifecycleOwner lifecycleOwner, ArticlesViewModel viewModel) {
        this.viewModel = viewModel;
        this.lifecycleOwner = lifecycleOwner;
        flowBlockListener = new FlowBlockListener() {
            @Override
            public void setLastArticleDisplayed(FlowBlockListView view, Article article) {
                updateLastArticle(view, article);
            }

            @Override
            public void onSectionOpened(PageSet section, View anchorView) {
                // Opens a context popup for a whole section, anchored to the tapped view. Text and
                // page viewing are turned off and general sharing is on, then the section is
                // handed over through onCommentPosted with zero offsets.
                ArticleOpener opener = articleOpener;
                ActionsConfig options = ActionsConfig.forArticle(opener.service, null);
                ArticleSetupBase setup = new ArticleSetupBase(opener);
                Activity activity = BaseNavigator.findActivity(opener.context);
                ServiceLocator.getInstance().getServiceManager().getCurrentService();
                Service openerService = opener.service;
                ViewMode openerMode = opener.listener.getMode();
                ArticleContextPopup presenter = new ArticleContextPopup(activity, openerMode, null, openerService, options);
                presenter.onArticleSelected(setup);
                opener.primaryPresenter = presenter;
                presenter.anchorView = anchorView;
                ActionsConfig config = presenter.options;
                config.textViewing = false;
                config.pageViewing = false;
                config.generalSharing = true;
                presenter.onCommentPosted(null, section, 0, 0, null, 0);
            }

            @Override
            public void onPhotoRequested() {
                // The URI is cleared first. If the temp file cannot be created the URI stays null,
                // and the capture intent still goes out with a null output. The photo comes back
                // as request 10003 in onActivityResult.
                NativeSmartFlow flow = NativeSmartFlow.this;
                flow.pendingPhotoUri = null;
                try {
                    flow.pendingPhotoUri = Uri.fromFile(File.createTempFile("cover", ".jpg", BuildFlags.getDirectory("temp")));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                intent.putExtra("output", flow.pendingPhotoUri);
                intent.putExtra("return-data", true);
                try {
                    // Catches Throwable, so both a missing camera app and a missing activity end
                    // in the failure toast.
                    BaseNavigator.findActivity(flow.getContext()).startActivityForResult(intent, 10003);
                } catch (Throwable e) {
                    Toast.makeText(flow.getContext(), R.string.complete_action_faild, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCloseRequested() {
                smartFlowListener.onClosed();
            }

            @Override
            public void onTocRequested() {
                // Pops as a button press, so a top comment editor holding text is not removed.
                NativeSmartFlow.this.popTopView(true, true);
            }

            @Override
            public void onArticleShared(Article article, String url) {
                ArticleOpener opener = articleOpener;
                ((ArticleContextPopup) (opener.popupPresenter = opener.createPresenter(article, null))).share(article, url);
            }

            // Opens the given user's profile through setCookie, which refuses other users'
            // profiles while offline.
            @Override
            public void onProfileRequested(String id) {
                NativeSmartFlow.this.setCookie(id, null);
            }

            @Override
            public void onDone(String id) {
                NativeSmartFlow.this.setCookie(id, null);
            }

            @Override
            public void openUrl(String url) {
                controllerOf(NativeSmartFlow.this).launchExternalWebViewer(getContext(), url);
            }

            @Override
            public void onLabelChanged(String label) {
                // Treats the label as a search query and shows its results in the search view.
                NativeSmartFlow.this.showOverlay(new SearchRequest(label));
            }

            @Override
            public void onQueryChanged(String query) {
                // Restarts the navigator's root activity with the query as its "trend" extra.
                NativeSmartFlow.this.getContext().startActivity(controllerOf(NativeSmartFlow.this).getRootIntent().putExtra("trend", query));
            }

            @Override
            public void onArticleSelected(Article article) {
                articleOpener.openIssue(article);
            }

            @Override
            public void onArticleBookmarked(Article article, Comment comment) {
                // The host is told only when online; offline, the toast from isOfflineWithToast is
                // shown instead.
                if (!isOfflineWithToast(NativeSmartFlow.this))
                    smartFlowListener.onArticleEvent(article, comment);
            }

            @Override
            public void onArticleShown(Article article, View anchorView) {
                // Same call as onArticleLongPressed, except that its last flag is true.
                articleOpener.openArticle(article, 0, 0, anchorView, false, true);
            }

            @Override
            public void openArticleSection(Article article, Page page) {
                openArticleWithPage(article, page, null);
            }

            @Override
            public void onArticleRemoved(Article article) {
                // Removing an article opens a list of stories similar to it on top.
                openSimilarArticles(article);
            }

            @Override
            public void onArticleLongPressed(Article article, View anchorView) {
                articleOpener.openArticle(article, 0, 0, anchorView, false, false);
            }

            @Override
            public void onRefreshRequested() {
                // Sends the navigator back to its root screen using this view's context.
                controllerOf(NativeSmartFlow.this).showRootFromContext(getContext());
            }

            @Override
            public void onNewspaperStateChanged(NewspaperInfo info, boolean downloaded) {
                // Opens the issue for the given info in the library; the downloaded flag becomes
                // the request's download flag, and open is always set.
                BaseReaderActivity activity = (BaseReaderActivity) BaseNavigator.findActivity(getContext());
                CollectionArgs.ArticleShareRequest request = new CollectionArgs.ArticleShareRequest(info);
                request.download = downloaded;
                request.open = true;
                LibraryHelper.openOrFetchIssue(activity, request, null);
            }

            @Override
            public void onLoadingChanged(boolean show) {
                // Forwards the loading state straight to the host.
                smartFlowListener.onLoading(show);
            }

            @Override
            public void onCollectionsLoaded(String title, List<Collection> children, Collection highlighted) {
                showCollections(title, children, highlighted);
            }

            @Override
            public void onGalleryRequested() {
                // The picked image comes back as request 10002 in onActivityResult and becomes the
                // cover of a top ProfileView.
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_PICK);
                intent.putExtra("return-data", true);
                try {
                    BaseNavigator.findActivity(getContext()).startActivityForResult(intent, 10002);
                } catch (ActivityNotFoundException | NullPointerException e) {
                    Toast.makeText(getContext(), R.string.complete_action_faild, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onDownloadChanged(Opinion opinion) {
                showOpinion(opinion);
            }

            @Override
            public void onArticleSaved(Article article) {
                articleOpener.openIssue(article);
            }

            @Override
            public void onNavigationRequested() {
                openCreateOpinion();
            }

            @Override
            public void onSectionChanged(ArticleSection curSection) {
                // Types 0 and 4 open category feeds with fixed keys, type 6 uses the section's
                // articleId as its key, and type 7 opens a monitor feed. Any other type does
                // nothing.
                switch (curSection.type) {
                    case 0:
                        addCategory(new CategoryFeed(service, curSection, "topnews"));
                        break;
                    case 4:
                        addCategory(new CategoryFeed(service, curSection, "readerschoice"));
                        break;
                    case 6:
                        addCategory(new CategoryFeed(service, curSection, curSection.articleId));
                        break;
                    case 7:
                        // A type 7 id is split on underscores, and its second part must parse as a
                        // long; for example "m_42" gives monitor id 42. An id with fewer than two
                        // parts throws ArrayIndexOutOfBoundsException, and a non-numeric part
                        // throws NumberFormatException.
                        String[] parts = curSection.articleId.split("_");
                        MonitorFeed feed = new MonitorFeed(service, new MonitorData(Long.parseLong(parts[1]), curSection.name));
                        // Built inline instead of through addCategory: a BookmarksView hosts the
                        // monitor feed, its title is the monitor key, and its adapter is refreshed
                        // straight away.
                        FlowBlockListView view = new BookmarksView(NativeSmartFlow.this, flowBlockListener, pdfController, previewSizer);
                        NativeSmartFlow.this.addView(view);
                        view.adapter = new ArticleListAdapter(feed, view.callback, view.factory, view.host, view.mode);
                        view.setSpinnerText(feed.getMonitorKey(), null);
                        view.recyclerView.setAdapter(view.adapter);
                        view.adapter.refresh();
                        NativeSmartFlow.this.showWithFade();
                        break;
                }
            }
        };
        // SmartFlow only records the library item. TopNews puts its HomeFeedView on top, which
        // refreshHomeFeed loads. Bookmarks opens the "all" collection of the current user.
        if (mode == ViewMode.SmartFlow) {
            setMyLibraryItem(args);
        } else if (mode == ViewMode.TopNews) {
            getOrAddFlowBlock(mode);
            refreshHomeFeed(args.title, false);
        } else if (mode == ViewMode.Bookmarks) {
            // The current user's id, as a string, is passed as the collection owner, and the "All"
            // collection of type 1 is highlighted.
            String userId = String.valueOf(ServiceLocator.getInstance().getServiceManager().getCurrentService().userId);
            Collection collection = new Collection();
            collection.collectionId = "all";
            collection.name = "All";
            collection.type = 1;
            showCollections(userId, null, collection);
        }
        // Uses the library item's service when SmartFlow recorded one, otherwise the current
        // service. This runs after the branches above, so the Bookmarks branch relies on
        // showCollections setting the current service itself when none was set yet.
        setService(myLibraryItem != null ? ServiceLocator.getInstance().getServiceManager().getService(myLibraryItem.getServiceName()) : ServiceLocator.getInstance().getServiceManager().getCurrentService());
    }

    @Override
    public Article getArticle() {
        return currentArticle;
    }

    /**
     * Pushes a controller under request 20004 with the command in "back_command". When its result
     * reaches onActivityResult, command 1 reruns openCreateOpinion and command 0 opens the account
     * screen, or pushes again while the service is anonymous.
     */
    public final void pushBackCommand(int backCommand) {
        Bundle extras = new Bundle();
        extras.putInt("back_command", backCommand);
        getPageController().pushController(getDialogRouter(), extras, 20004);
    }

    /**
     * Over 350 ms the view's alpha goes from 1 to 0 while it slides up by this layout's height.
     * When the slide ends the view is removed, and removeView releases it.
     */
    public final void animateOutUp(final View view) {
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(view, "alpha", 1, 0);
        fadeIn.setDuration(350).setInterpolator(new LinearInterpolator());
        ObjectAnimator slideUp = ObjectAnimator.ofFloat(view, "translationY", 0, -getHeight());
        slideUp.setDuration(350).setInterpolator(new AccelerateInterpolator());
        slideUp.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                removeView(view);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        AnimatorSet set = new AnimatorSet();
        // Both animators play together; the listener sits on the slide only, so removal follows
        // the slide.
        set.play(slideUp).with(fadeIn);
        set.start();
    }

    /**
     * Only the slide is played, so the view moves down by this layout's height over 350 ms without
     * fading, and is removed when the slide ends.
     */
    public final void animateOutDown(final View view) {
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(view, "alpha", 1, 0);
        fadeIn.setDuration(350).setInterpolator(new LinearInterpolator());
        ObjectAnimator slideUp = ObjectAnimator.ofFloat(view, "translationY", 0, getHeight());
        slideUp.setDuration(350).setInterpolator(new AccelerateInterpolator());
        slideUp.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                removeView(view);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        AnimatorSet set = new AnimatorSet();
        set.play(slideUp);
        set.start();
    }

    /**
     * With more than one child, the top is animated out (down when anim is set, up otherwise) and
     * radio playback moves from it to the view beneath. A button pop is refused while a top
     * comment editor has text. With one child or none at the root, the last view is animated out
     * if there is one and the host gets onExit. Away from the root, a non-empty search query is
     * cleared instead.
     */
    public final void popTopView(boolean fromButton, boolean anim) {
        View v = getLastChild();
        if (getChildCount() > 1) {
            if (fromButton && (v instanceof AddCommentViewFlow) && ((AddCommentViewFlow) v).addCommentView.hasComment())
                return;
            if (anim) animateOutDown(v);
            else animateOutUp(v);

            updateRadioState(v, false);
            // Index count - 2 is the view that becomes the top. The animation removes the old top
            // only later, so it still counts as a child here.
            updateRadioState(getChildAt(getChildCount() - 2), true);
        } else {
            if (atRoot) {
                // With no children at all the host still gets onExit, and nothing is animated.
                if (getChildCount() == 1)
                    if (anim) animateOutDown(v);
                    else animateOutUp(v);
                if (smartFlowListener != null) {
                    smartFlowListener.onExit();
                }
            } else if (hasSearchQuery())
                searchView.setQuery(null, false);
        }
    }

    /**
     * Only flow blocks that are not an ArticlesView have their RadioController touched: it resumes
     * when the view is shown and pauses when it is hidden. A null view is ignored.
     */
    public final void updateRadioState(View v, boolean show) {
        if (!(v instanceof ArticlesView) && v instanceof FlowBlockListView) {
            RadioController controller = ((FlowBlockListView) v).rowCache;
            if (show) controller.resume();
            else controller.pause();
        }
    }

    /**
     * Unlike getMode, this finds the nearest flow block even when an article view sits above it.
     * It returns null if the stack has none.
     */
    public ViewMode getLastFlowBlockMode() {
        FlowBlockListView view = getLastFlowBlockListView();
        if (view != null) return view.getMode();
        return null;
    }

    /**
     * Null when the stack is empty; every caller type-checks the result, so null falls through.
     */
    private View getLastChild() {
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    private FlowBlockListView getLastFlowBlockListView() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child instanceof FlowBlockListView)
                return (FlowBlockListView) child;
        }
        return null;
    }

    /**
     * True only when a search bar is wired and its query is non-empty.
     */
    public boolean hasSearchQuery() {
        return searchView != null && !TextUtils.isEmpty(searchView.getQuery());
    }

    /**
     * Scans from the top down, so the first flow block found is the nearest one.
     */
    private FlowBlockListView getTopFeedView() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child instanceof FlowBlockListView)
                return (FlowBlockListView) child;
        }
        return null;
    }

    @Override
    public ViewMode getMode() {
        // Null when the top is not a flow block, for example while an ArticlesView is shown.
        View v = getLastChild();
        if (v instanceof FlowBlockListView)
            return ((FlowBlockListView) v).getMode();
        return null;
    }

    /**
     * Reuses the top view only when it is a flow block of the same mode. Only Search, Opinion and
     * TopNews can be created; any other mode passes null to addView, which throws NullPointerException.
     */
    public final <T extends FlowBlockListView> T getOrAddFlowBlock(ViewMode mode) {
        FlowBlockListView flowBlockListView = null;
        View lastChild = getLastChild();
        // A top flow block of another mode is not reused; the new one is stacked above it.
        if (lastChild instanceof FlowBlockListView) {
            flowBlockListView = (FlowBlockListView) lastChild;
            if (flowBlockListView.getMode() == mode)
                return (T) flowBlockListView;
        }
        switch (mode) {
            case Search:
                flowBlockListView = new SearchResultsView(this, flowBlockListener, pdfController, previewSizer);
                break;
            case Opinion:
                flowBlockListView = new OpinionView(this, flowBlockListener, pdfController, previewSizer);
                break;
            case TopNews:
                flowBlockListView = new HomeFeedView(this, flowBlockListener, pdfController, previewSizer);
                break;
            default:
                flowBlockListView = null;
                break;
        }
        addView(flowBlockListView);
        return (T) flowBlockListView;
    }

    /**
     * Runs from every constructor, before any mode or listener is set. It creates previewSizer,
     * articleOpener and the opener's listener, which the show methods rely on.
     */
    public final void initView() {
        setContentDescription(getContext().getString(R.string.smartflow_desc));
        // A preview size of 0x0 is the whole display until the first layout gives the real one.
        previewSizer = new PreviewSizer(getContext(), 0, 0);
        adSlot = ServiceLocator.getInstance().frameworkHolder.framework;
        appSettings = ServiceLocator.getInstance().getAppSettings();
        this.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Comparing top - bottom and left - right is the same as comparing height and
                // width, so moves alone are ignored and zero sizes are skipped. Example: when
                // 1080x1920 becomes 1920x1080, the sizer is reinitialised with width 1920 and
                // height 1080.
                if (top - bottom != oldTop - oldBottom || left - right != oldLeft - oldRight) {
                    int width = right - left;
                    if (width > 0) {
                        int height = bottom - top;
                        if (height > 0) {
                            NativeSmartFlow flow = NativeSmartFlow.this;
                            flow.previewSizer.initSize(flow.getContext(), width, height);
                        }
                    }
                }
            }
        });
        articleOpener = new ArticleOpener(getContext());
        // Callbacks that articleOpener makes back into this view. Most of them route to the same
        // show methods as flowBlockListener.
        articleOpener.listener = new ArticleOpener.ArticleOpenListener() {
            @Override
            public void onSelected(Opinion opinion) {
                showOpinion(opinion);
            }

            @Override
            public Object getSharedObject() {
                // Gives the opener the feed source of the nearest flow block, or null when the
                // stack has none.
                FlowBlockListView lastFlowBlock = lastFlowBlockOf(NativeSmartFlow.this);
                if (lastFlowBlock != null) {
                    return lastFlowBlock.adapter.source;
                }
                return null;
            }

            @Override
            public void onBookmark(SearchRequest request) {
                setPageInfo(request);
            }

            @Override
            public void onArticleAdded(Article article) {
                // Tells the host to hide with animation, and pauses reading only when the top flow
                // block is in SmartFlow mode.
                smartFlowListener.onHide(article, false, true);
                if (getMode() == ViewMode.SmartFlow)
                    pauseReading();
            }

            @Override
            public void onArticleRemoved(Article article) {
                openArticleOrIssue(NativeSmartFlow.this, article);
            }

            // Both arguments are ignored. Every child is refreshed, not just the top: flow blocks
            // redraw their rows, and article details rebind from the fields they hold.
            @Override
            public void onPageChanged(String serviceName, int regionIndex) {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (child instanceof FlowBlockListView) {
                        ((FlowBlockListView) child).recyclerView.getAdapter().notifyDataSetChanged();
                    } else if (child instanceof ArticleDetailsView) {
                        ArticleDetailsView details = (ArticleDetailsView) child;
                        details.bindArticle(details.article, details.service, details.key, details.heroImage, details.mode, details.translation);
                    }
                }
            }

            @Override
            public void onShare(SearchRequest request) {
                showOverlay(request);
            }

            // The opener sees the nearest flow block's mode, so an article view on top does not
            // hide it.
            @Override
            public ViewMode getMode() {
                return getLastFlowBlockMode();
            }

            @Override
            public void onViewAttached(Article article, View included) {
                showActions(article, included);
            }
        };
    }

    @Override
    public void showOpinion(Opinion document) {
        // Reuses a top OpinionView or adds a new one.
        FlowBlockListView view = (OpinionView) getOrAddFlowBlock(ViewMode.Opinion);
        Service service = this.service;

        view.toolbar.setBackgroundResource(R.color.transparent);
        int padding = 0;
        view.recyclerView.setPadding(padding, padding, padding, padding);

        OpinionFeed feed = new OpinionFeed(document, service);
        // A new adapter over an OpinionFeed replaces any earlier opinion list in the reused view,
        // and refresh starts loading it.
        ArticleListAdapter adapter = view.adapter = new ArticleListAdapter(feed, view.callback, view.factory, view.host, view.mode);
        view.recyclerView.setAdapter(adapter);
        adapter.refresh();
        showWithFade();
    }

    @Override
    public void showActions(Article article, View included) {
        // When an ArticlesView is on top, its current page decides the translation state.
        View top = getLastChild();
        if (top instanceof ArticlesView)
            top = ((ArticlesView) top).getCurrentView();
        ArticleLoader.LoadCallback original = null;
        if (top instanceof TranslationListener && article != null) {
            TranslationListener translator = (TranslationListener) top;
            String lang = article.language;
            // The extra choice is offered only when the view shows a translation in a language
            // other than the article's. Example: article "fr" shown in "en" gives a callback for
            // "fr", labelled with that language's display name followed by the show_original text
            // in parentheses.
            if (translator.getTranslatedLanguageIso() != null && !translator.getTranslatedLanguageIso().equals(lang)) {
                Locale locale = new Locale(lang);
                original = new ArticleLoader.LoadCallback(lang, locale.getDisplayName() + String.format(" (%s)", getContext().getString(R.string.show_original)));
            }
        }
        ArticleActionSheet dialog = new ArticleActionSheet(getContext(), original);
        dialog.article = article;
        dialog.mode = getMode();
        dialog.libraryItem = myLibraryItem;
        // The chosen language, or null when no choice applies, goes to handleArticleAction
        // together with the article.
        dialog.callback = language -> handleArticleAction(article, language);
        dialog.show();
    }

    /**
     * Walks from the top down and reports the mode of the first BookmarksView or HomeFeedView, or
     * Profile for a ProfileView whose feed matchesProfile(null). Other flow blocks, and profiles
     * that do not match, are skipped. Nothing is reported when no listener is set or nothing
     * matches.
     */
    public final void updateSmartFlowMode() {
        if (smartFlowListener == null)
            return;
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View childAt = getChildAt(i);
            if (childAt instanceof FlowBlockListView) {
                if (childAt instanceof BookmarksView) {
                    smartFlowListener.onModeChanged(((BookmarksView) childAt).getMode());
                    return;
                }
                if (childAt instanceof HomeFeedView) {
                    smartFlowListener.onModeChanged(((HomeFeedView) childAt).getMode());
                    return;
                }
                if (childAt instanceof ProfileView) {
                    ArticleListAdapter adapter = ((ProfileView) childAt).adapter;
                    if (adapter != null) {
                        DataProvider source = adapter.source;
                        if (source != null && ((ProfileFeed) source).matchesProfile(null)) {
                            smartFlowListener.onModeChanged(ViewMode.Profile);
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Every push goes through here. setFullscreen(false) pauses the radio of the current top, the
     * search bar of a new flow block is wired to showOverlay, and the child is made to fill the
     * layout before the host hears the new mode.
     */
    @Override
    public void addView(View child) {
        setFullscreen(false);
        if (child instanceof FlowBlockListView) {
            final SearchView searchBar = ((FlowBlockListView) child).getSearchView();
            searchBar.setResetTextOnBack(true);
            searchBar.setOnQueryTextListener(new SearchView.QueryListener() {
                @Override
                public boolean onQuerySubmitted(String query) {
                    NativeSmartFlow.this.showOverlay(new SearchRequest(query));
                    // A submitted query always opens the results view. Outside a SearchResultsView
                    // the bar is cleared afterwards, while a results view keeps the query shown.
                    if (!(child instanceof SearchResultsView))
                        searchBar.setQuery(null, false);
                    return true;
                }
            });
            // Only the first flow block's bar is kept as searchView.
            if (searchView == null)
                searchView = searchBar;
        }
        child.setLayoutParams(new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        super.addView(child);
        updateSmartFlowMode();
    }

    /**
     * The view is detached first, then freed, and the host then hears the mode of the new stack.
     * The animateOut methods end up here.
     */
    @Override
    public void removeView(View view) {
        super.removeView(view);
        releaseView(view);
        updateSmartFlowMode();
    }

    /**
     * Flow blocks release themselves. Article details drop all four subscription sets and the vote
     * panel's, stop the loader, and clear Glide requests for their images before
     * onArticleReleased. Other views are left as they are.
     */
    public final void releaseView(View view) {
        if (view instanceof FlowBlockListView) {
            ((FlowBlockListView) view).release();
        } else if (view instanceof ArticleDetailsView) {
            ArticleDetailsView details = (ArticleDetailsView) view;
            details.disposables.clear();
            details.articleDisposables.clear();
            details.translationDisposables.clear();
            details.userDisposables.clear();
            VoteWidget helper = details.votePanel;
            if (helper != null) {
                helper.disposables.clear();
            }
            details.flowLoader.stop();
            List<ImageView> images = details.imageViews;
            if (images != null) {
                for (ImageView image : images) {
                    com.bumptech.glide.Glide.with(details.getContext()).clear(image);
                }
            }
            details.onArticleReleased();
        }
    }

    public void setMyLibraryClickFinish(boolean clickFinish) {
    }

    @Override
    public void setLoadingState(boolean load) {
        // The flag is ignored; only a top IssueTextView reacts, by scrolling with a null page.
        View view = getLastChild();
        if (view instanceof IssueTextView) {
            ((IssueTextView) view).scrollToPage(null);
        }
    }

    @Override
    public void hideLoading() {
    }

    /**
     * Releases every child but leaves it in the layout, and disposes both subscription sets and
     * the opener. Under RxJava's CompositeDisposable rules, anything added to a disposed set later
     * is disposed at once.
     */
    @Override
    public void reload() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            releaseView(getChildAt(i));
        }
        disposables.dispose();
        subscriptions.dispose();
        articleOpener.release();
        // The temporary camera file is removed when one was created.
        if (pendingPhotoUri != null)
            new File(pendingPhotoUri.getPath()).delete();
    }

    @Override
    public boolean isActive() {
        // True once any view sits above the root.
        return getChildCount() > 1;
    }

    @Override
    public void pauseReading() {
        // Stops the top flow block's row cache, then hides the layout through a collapsing
        // setToolbarState without animation flags.
        View top = getLastChild();
        if (top instanceof FlowBlockListView) {
            ((FlowBlockListView) top).rowCache.stop();
        }
        setToolbarState(false, false);
    }

    public final void showWithFade() {
        // Runs only while no fade is in progress and the layout is not visible, so repeated calls
        // on a visible flow do nothing. The top flow block's row cache starts and the host is
        // notified before the 500 ms fade begins.
        if (!showing && !hiding) {
            if (getVisibility() != VISIBLE) {
                View v = getLastChild();
                if (v instanceof FlowBlockListView) {
                    ((FlowBlockListView) v).rowCache.start();
                }
                showing = true;
                setVisibility(VISIBLE);
                if (smartFlowListener != null)
                    smartFlowListener.onVisibilityChanged();
                Animation fade = new AlphaAnimation(0, 1);
                fade.setDuration(500);
                fade.setInterpolator(new LinearInterpolator());
                fade.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Clearing the flag lets setToolbarState and later fades run again, and
                        // focus moves to this layout.
                        showing = false;
                        requestFocus();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                // Any leftover fade is cancelled so the new one starts cleanly from alpha 0.
                clearAnimation();
                startAnimation(fade);
            }
        }
    }

    @Override
    public void refreshView() {
        // Acts like a back-button pop with the downward animation.
        popTopView(true, true);
    }

    @Override
    public void clearSelection() {
    }

    public void refreshHomeFeed(String title, boolean clear) {
        // Needs a HomeFeedView on top, which initMode adds through getOrAddFlowBlock(TopNews);
        // otherwise throw null raises NullPointerException. A token is fetched from
        // v1/homefeed/token for the current service and passed to HomeFeedTokenConsumer on the
        // main thread, and errors are ignored.
        View lastChild = getLastChild();
        if (!(lastChild instanceof HomeFeedView)) {
            throw null;
        }
        HomeFeedView view = (HomeFeedView) lastChild;
        CompositeDisposable viewDisposables = view.disposables;
        viewDisposables.add(new JsonRequest(ServiceLocator.getInstance().getServiceManager().getCurrentService(), "v1/homefeed/token")
                .execute()
                .map(TokenExtractor.instance)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HomeFeedTokenConsumer(view), IgnoreErrorConsumer.instance));
        // With clear set, the view reloads with null at once, without waiting for the token
        // request.
        if (clear)
            view.loadFlow(null);
    }

    @Override
    public void setCookie(String profileId, String bookmarkId) {
        // While offline, another user's profile is refused. The own profile, given as null or the
        // current user's id, still opens. Example: offline, id "123" and current user id 123, so
        // the call goes on.
        if (!NewsApi.isNetworkConnected() && profileId != null &&
                !profileId.equals(String.valueOf(ServiceLocator.getInstance().getServiceManager().getCurrentService().userId)))
            return;

        // The previous service-change listener is dropped. Only the own profile (null id)
        // registers a new one, which reloads it through SmartFlowReloadHandler when the service
        // changes.
        disposables.clear();
        // Reload the own profile when the service changes
        if (profileId == null) {
            disposables.add(EventBus.instance.listen(ServiceChangedEvent.class)
                    .filter(LoadedPageFilter.instance)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SmartFlowReloadHandler(this, profileId, bookmarkId)));
        }
        View topView = getLastChild();
        // A top ProfileView already showing the same profile is kept, and no new view is added.
        if (topView instanceof ProfileView
                && ((ProfileFeed) ((ProfileView) topView).adapter.source).matchesProfile(profileId))
            return;
        showProfile(profileId, bookmarkId);
    }

    /** Shows the profile again for the current service (the service changed under it). */
    public void loadFlow(String profileId, String bookmarkId) {
        setService(ServiceLocator.getInstance().getServiceManager().getCurrentService());
        showProfile(profileId, bookmarkId);
    }

    /**
     * Always adds a new ProfileView, even when one lies below. A null or empty id means the own
     * profile, which gets a settings button.
     */
    public final void showProfile(String profileId, String bookmarkId) {
        ProfileView view = new ProfileView(this, flowBlockListener, pdfController, previewSizer);
        addView(view);
        Service service = this.service;
        boolean ownProfile = TextUtils.isEmpty(profileId);
        if (ownProfile) {
            view.setBackButton(R.drawable.ic_settings_black_24dp, false, false, new ProfileAccountClickListener(view));
        }
        UserInfo me = service.userInfo;
        // ownProfile is checked first, so a null id never reaches equals. Example: id "7" with
        // userInfo id "7" allows changing the cover, while a null userInfo allows it only for the
        // own profile.
        boolean canChangeCover = ownProfile || (me != null && profileId.equals(me.userId));
        view.canChangeCover = canChangeCover;
        view.changeCoverButton.setVisibility(canChangeCover ? VISIBLE : GONE);
        view.toolbar.setBackgroundResource(R.color.transparent);
        int padding = 0;
        view.recyclerView.setPadding(padding, padding, padding, padding);

        // Refresh starts loading the feed, and the progress bar is shown after that.
        ProfileFeed feed = new ProfileFeed(service, profileId, bookmarkId);
        ArticleListAdapter adapter = view.adapter = new ArticleListAdapter(feed, view.callback, view.factory, view.host, view.mode);
        view.recyclerView.setAdapter(adapter);
        adapter.refresh();
        view.progressBar.setVisibility(VISIBLE);

        showWithFade();
        updateSmartFlowMode();
    }

    /**
     * Reuses a top BookmarksView, or adds one and fades in; the reuse path does not fade.
     * Analytics records the opened collection on every call.
     */
    public final void showCollections(String userId, List<Collection> children, Collection highlighted) {
        View topView = getLastChild();
        // Falls back to the current service when none was set, which initMode's Bookmarks branch
        // relies on.
        if (service == null) setService(ServiceLocator.getInstance().getServiceManager().getCurrentService());
        if (topView instanceof BookmarksView) {
            ((BookmarksView) topView).showCollections(service, userId, children, highlighted);
        } else {
            BookmarksView bookmarksView = new BookmarksView(this, flowBlockListener, pdfController, previewSizer);
            addView(bookmarksView);
            bookmarksView.showCollections(service, userId, children, highlighted);
            showWithFade();
        }
        ServiceLocator.getInstance().analyticsTracker.onCollectionOpened(BaseNavigator.findActivity(getContext()), highlighted);
    }

    /**
     * Same as increaseTextScale.
     */
    public void increaseFont() {
        increaseTextScale();
    }

    /**
     * Same as decreaseTextScale.
     */
    public void decreaseFont() {
        decreaseTextScale();
    }

    /**
     * The scale stays within -3 to 3. For example, 2 becomes 3, is saved under
     * "text_view_scale_native", and a TextScaleChangedEvent goes out on the bus. At 3 nothing is
     * saved or posted.
     */
    public void increaseTextScale() {
        UserSettings settings = ServiceLocator.getInstance().getUserSettings();
        int scale = settings.getTextScale();
        if (scale < 3) {
            scale++;
            settings.preferences.edit().putInt("text_view_scale_native", scale).apply();
            EventBus bus = EventBus.instance;
            TextScaleChangedEvent event = new TextScaleChangedEvent();
            bus.subject.onNext(event);
        }
    }

    /**
     * Mirror of increaseTextScale: -2 becomes -3 and is saved and posted, while at -3 nothing
     * happens.
     */
    public void decreaseTextScale() {
        UserSettings settings = ServiceLocator.getInstance().getUserSettings();
        int scale = settings.getTextScale();
        if (scale > -3) {
            scale--;
            settings.preferences.edit().putInt("text_view_scale_native", scale).apply();
            EventBus bus = EventBus.instance;
            TextScaleChangedEvent event = new TextScaleChangedEvent();
            bus.subject.onNext(event);
        }
    }

    @Override
    public void setToolbarState(boolean expanded, boolean animated) {
        // The keyboard is hidden even when a running fade makes the rest of the call return early.
        View focus = BaseNavigator.findActivity(this.getContext()).getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
        if (hiding || showing)
            return;
        // The host is told whether the toolbar is expanded. Collapsing fades out over 100 ms and
        // ends with the layout GONE; expanding keeps it visible and clears the flag at once.
        hiding = true;
        if (smartFlowListener != null) {
            smartFlowListener.onHide(currentArticle, expanded, animated);
        }
        if (!expanded) {
            AlphaAnimation fade = new AlphaAnimation(1, 0);
            fade.setDuration(100);
            fade.setInterpolator(new LinearInterpolator());
            fade.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    hiding = false;
                    // The host hears of the visibility change only after the fade ends and the
                    // layout is GONE.
                    NativeSmartFlow.this.setVisibility(GONE);
                    if (smartFlowListener != null) {
                        smartFlowListener.onVisibilityChanged();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            clearAnimation();
            startAnimation(fade);
        } else {
            hiding = false;
        }
    }

    @Override
    public void showOverlay(SearchRequest query) {
        // Reuses a top SearchResultsView or adds one. Its bar shows the query, and a new
        // SearchFeed adapter replaces the previous results.
        SearchResultsView view = (SearchResultsView) getOrAddFlowBlock(ViewMode.Search);
        Service service = this.service;

        view.searchView.setQuery(query.getQuery(), false);
        ArticleListAdapter adapter = view.adapter = new ArticleListAdapter(new SearchFeed(service, query), view.callback, view.factory, view.host, view.mode, true, null);
        view.recyclerView.setAdapter(adapter);
        view.setSpinnerText(view.getContext().getString(R.string.search_results), null);

        view.searchView.setIconifiedByDefault(false);

        showWithFade();
        // The search is reported to analytics only when an activity can be found from the context.
        Activity activity = BaseNavigator.findActivity(getContext());
        if (activity != null) {
            ServiceLocator.getInstance().analyticsTracker.onSearchPerformed(activity, query.getQuery(), AnalyticsTracker.SearchContext.ForYou);
        }
    }

    public final void openCreateOpinion() {
        Service service = this.service;
        // With a signed-in service, the opinion editor dialog is pushed as a child. Its post and
        // back listeners get messageHandler, whose message 100006 opens an Opinion. An anonymous
        // or missing service pushes back command 1, whose result reruns this method.
        if (service != null && !service.isAnonymous()) {
            CreateOpinionView dialog = new CreateOpinionView(this.getContext());
            Handler handler = this.messageHandler;
            AddOpinionView createOpinion = (AddOpinionView) dialog.findViewById(R.id.add_opinion_view);
            createOpinion.listener = new OpinionPostListener(dialog, handler, this);
            createOpinion.init();
            dialog.findViewById(R.id.dialog_back)
                    .setOnClickListener(new OpinionBackClickListener(dialog, this, handler));
            dialog.findViewById(R.id.create_opinion)
                    .setOnClickListener(new OpinionCreateClickListener(dialog, createOpinion));
            addView(dialog);
        } else {
            pushBackCommand(1);
        }
    }

    @Override
    public void showArticle(Article article) {
        // The fade starts before anything is added. It does nothing if the layout is already
        // visible.
        showWithFade();
        if (article == null) {
            // With no article, an IssueTextView for myLibraryItem is stacked outside SmartFlow
            // mode; in SmartFlow mode nothing is added.
            if (getMode() != ViewMode.SmartFlow) {
                MyLibraryItem item = myLibraryItem;
                IssueTextView view = new IssueTextView(this, flowBlockListener, pdfController, previewSizer);
                addView(view);
                view.libraryItem = item;
                // The publication is looked up on the io scheduler and its favourite state applied
                // on the main thread; errors are only logged. The subscription sits in the view's
                // own disposables.
                view.disposables.add(io.reactivex.Single.fromCallable(() -> app.core.dialogs.Optional.of(ServiceLocator.getInstance().getNewspaperProvider()
                        .findPublicationByCid(item.getCid()))).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new FavoriteStateConsumer(view, item), ErrorLogConsumer.INSTANCE));
                Service itemService = ServiceLocator.getInstance().getServiceManager().getService(item.getServiceName());
                // The feed uses the item's own service and region. ScrollToPageRunnable is handed
                // to the adapter along with the view and the item.
                ArticleListAdapter adapter = view.adapter = new ArticleListAdapter(new ArticleListFeed(itemService, item.regionIndex),
                        view.callback, view.factory, view.host, view.mode,
                        true,
                        new ScrollToPageRunnable(view, item));
                view.recyclerView.setAdapter(adapter);
                view.setSpinnerText(item.getTitle(), TitleTapListener.instance);
                view.tocButton.setVisibility(VISIBLE);
                view.tocButton.setOnClickListener(PageSliderClickListener2.instance);
                // The white masthead replaces the title spinner when its file exists. If decoding
                // or setting it throws, the spinner is shown again and the masthead hidden.
                if (view.mastheadView != null && view.libraryItem.getWhiteMastheadDirectory().exists()) {
                    try {
                        view.mastheadView.setImageBitmap(BitmapFactory.decodeFile(view.libraryItem.getWhiteMastheadDirectory().getAbsolutePath()));
                        view.mastheadView.setVisibility(VISIBLE);
                        view.spinner.setVisibility(GONE);
                    } catch (Throwable e) {
                        view.mastheadView.setVisibility(GONE);
                        view.spinner.setVisibility(VISIBLE);
                    }
                }
                // The issue title is localised with the date_format_1 pattern and the default
                // locale.
                view.issueTitle = view.libraryItem.localizeName(view.getResources().getString(R.string.date_format_1), Locale.getDefault());
                ArticleHtmlWebViewRoot.SmartFlowListener listener = smartFlowListener;
                if (listener != null) {
                    listener.onIssueTextShown();
                }
            }
            return;
        }
        currentArticle = article;
        ArticlesView articlesView = new ArticlesView(getContext(), lifecycleOwner, viewModel, adSlot);
        articlesView.setNewspaperMode(true);

        // The mode is read before addView, because afterwards the ArticlesView is on top and
        // getMode would return null.
        ViewMode mode = getMode();
        addView(articlesView);

        ArticleDetailsView.ArticleDetailsListener listener = new ArticleDetailsView.ArticleDetailsListener() {

            @Override
            public void onDocumentOpened(Opinion document) {
                showOpinion(document);
            }

            @Override
            public void onArticleClicked(Article article) {
                showArticle(article);
            }

            @Override
            public void onPageLinkClicked(SearchRequest query) {
                setPageInfo(query);
            }

            @Override
            public void onSourceClicked(ArticleSection section) {
                flowBlockListener.onSectionChanged(section);
            }

            @Override
            public void onArticleShared(Article article) {
                openSimilarArticles(article);
            }

            // The page number is 0 when the article has no page, and it seeds the single-id set
            // given to the collection dialog.
            @Override
            public void onArticleSaved(Article article) {
                ArticleViewListener presenter = articleOpener.createPresenter(article, null);
                Page2 pageInfo = article.page;
                int pageNumber = pageInfo != null ? pageInfo.pageNumber : 0;
                ArticleContextPopup popup = (ArticleContextPopup) presenter;
                popup.showCollectionDialog(article, new SingleIdSet(popup, pageNumber), null);
            }

            @Override
            public void onBackPressed() {
                // Back pops without counting as a button press, so a comment draft does not block
                // it.
                popTopView(false, true);
            }

            @Override
            public void onCommentAdded(AddCommentViewFlow addCommentViewFlow) {
                // The comment editor is pushed only when online.
                if (!isOfflineWithToast(NativeSmartFlow.this))
                    addView(addCommentViewFlow);
            }

            @Override
            public void onRelatedArticleOpened(Article article, int section, int page, View anchorView, boolean prefersTextView) {
                articleOpener.openArticle(article, section, page, anchorView, prefersTextView, false);
            }

            @Override
            public void onLoadFinished() {
                // Both pop the top without the button check: onLoadFinished slides it down,
                // onRetry slides it up.
                popTopView(false, true);
            }

            @Override
            public void onRetry() {
                popTopView(false, false);
            }

            @Override
            public void onArticleLiked(Article article) {
                articleOpener.openIssue(article);
            }

            @Override
            public void onArticleUnliked(Article article) {
                openArticleOrIssue(NativeSmartFlow.this, article);
            }

            @Override
            public void onArticleFollowed(Article article) {
                if (!isOfflineWithToast(NativeSmartFlow.this))
                    smartFlowListener.onFollow(article);
            }

            @Override
            public void setLoading(boolean value) {
                if (value) {
                    articleOpener.showProgress();
                } else {
                    articleOpener.dismissProgress();
                }
            }

            @Override
            public void onArticleDownloaded(Article article) {

            }
        };

        Issue issue = article.issue;
        // The service name is null when the article has no issue or no issue data.
        String serviceName = issue != null && issue.getIssueData() != null ? article.issue.getIssueData().getServiceName() : null;
        articlesView.setService(ServiceLocator.getInstance().getServiceManager().getService(serviceName));
        articlesView.setPdfDocumentController(pdfController);
        if (mode != null) {
            articlesView.setMode(mode);
        }
        articlesView.setListener(listener);
        // The pager reads the nearest flow block's adapter, or defaultAdapter when there is none.
        // The article's index in that adapter sets the start position.
        FlowBlockListView topFeedView = getTopFeedView();
        ArticleListAdapter adapter = topFeedView != null ?
                topFeedView.adapter : defaultAdapter;
        articlesView.openArticle(article);
        viewModel.bindPresenter(adapter);
        int index = adapter.indexOfItem(article);
        articlesView.articles.scrollToPosition(index);
    }

    /**
     * Stacks a DataProviderView in Similar mode whose title is the feed's heading and whose
     * position text is hidden, then fades in.
     */
    public void openSimilarArticles(Article article) {
        FlowBlockListView similarFlow = new DataProviderView(this, ViewMode.Similar, flowBlockListener, pdfController, previewSizer, true);
        addView(similarFlow);
        SimilarStoriesFeed feed = new SimilarStoriesFeed(article);
        similarFlow.adapter = new ArticleListAdapter(feed,
                similarFlow.callback, similarFlow.factory, similarFlow.host, similarFlow.mode, true, null);
        similarFlow.setSpinnerText(feed.getHeading(), null);
        similarFlow.positionText.setVisibility(GONE);
        similarFlow.recyclerView.setAdapter(similarFlow.adapter);
        showWithFade();
    }

    public final void openArticleWithPage(Article article, Page page, ArticleLoader.LoadCallback language) {
        // With the separate-controller setting, the article opens through the navigator. Its data
        // source is the nearest feed, else defaultAdapter's source, else a new read-later feed.
        // Otherwise it is stacked here through showArticle, and page and language go unused.
        if (appSettings.getReadingSettings().getOpenArticleInSeparateViewController()) {
            FlowBlockListView topFeedView = getTopFeedView();
            DataProvider dataProvider;
            if (topFeedView != null) {
                dataProvider = topFeedView.adapter.source;
            } else {
                ArticleListAdapter adapter = this.defaultAdapter;
                dataProvider = adapter != null ? adapter.source : ReadLaterFeedFactory.create();
            }
            ServiceLocator.getInstance().getNavigator().openArticleDetail(BaseNavigator.findRouter(getContext()), article, page, dataProvider, pdfController, language, NativeSmartFlowWarmup.instance);
        } else {
            showArticle(article);
        }
    }

    @Override
    public void dismissMenu() {
    }

    @Override
    public io.reactivex.Completable createSections(List<Page2> sections) {
        // Completes at once; no sections are built.
        return io.reactivex.Completable.complete();
    }

    @Override
    public void setFullscreen(boolean fullscreen) {
        // True resumes the top view's radio and false pauses it; addView uses false to pause the
        // view being covered.
        updateRadioState(getLastChild(), fullscreen);
    }

    /**
     * Acts only when the top view, or the current page of a top ArticlesView, handles
     * translations. A flow block given an article reopens it at its default page with the chosen
     * language; any other case has the view load that language itself.
     */
    public void handleArticleAction(Article article, ArticleLoader.LoadCallback language) {
        View lastChild = getLastChild();
        if (lastChild instanceof ArticlesView)
            lastChild = ((ArticlesView) lastChild).getCurrentView();
        if (lastChild instanceof TranslationListener) {
            if (article != null && lastChild instanceof FlowBlockListView) {
                openArticleWithPage(article, article.defaultPage, language);
            } else {
                ((TranslationListener) lastChild).onTranslationLoaded(language);
            }
        }
    }

    @Override
    public void setPageInfo(SearchRequest query) {
        // A null query shows the own profile. Otherwise the request's profileId and bookmarkId go
        // to setCookie.
        setCookie(query != null ? query.params.optString("profileId") : null,
                query != null ? query.params.optString("bookmarkId") : null);
    }

    @Override
    public void setListener(ArticleHtmlWebViewRoot.SmartFlowListener theListener) {
        smartFlowListener = theListener;
    }

    @Override
    public void setPdfController(pdf.scope.ArticleScope controller) {
        pdfController = controller;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The opener's primary presenter sees every result first. The request code then picks the
        // local action.
        ArticleViewListener presenter = articleOpener.primaryPresenter;
        if (presenter != null) {
            presenter.onActivityResult(requestCode, resultCode, intent);
        }
        // Request 30001 attaches the picked image to the comment editor in the top view, and only
        // when something sits above the root.
        if (requestCode == 30001 && intent != null && intent.getData() != null && getChildCount() > 1) {
            View view = getChildAt(getChildCount() - 1).findViewById(R.id.add_comment_view);
            if (view != null && view instanceof AddCommentView) {
                ((AddCommentView) view).attachImage(intent.getData());
            }
        } else if (requestCode == 10002 && intent != null && intent.getData() != null) {
            View lastChild = getLastChild();
            if (lastChild != null && lastChild instanceof ProfileView) {
                ((ProfileView) lastChild).uploadCover(intent.getData());
            }
        } else if (requestCode == 10003 && resultCode == Activity.RESULT_OK) {
            View lastChild = getLastChild();
            if (lastChild != null && lastChild instanceof ProfileView) {
                // A non-empty file is uploaded as the cover of the top ProfileView at once.
                File photo = new File(pendingPhotoUri.getPath());
                if (photo.length() > 0L) {
                    ((ProfileView) lastChild).uploadCover(pendingPhotoUri);
                } else {
                    // The camera may still be writing the photo, poll until it can be decoded
                    new CountDownTimer(7000L, 1000L) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            if (BitmapFactory.decodeFile(photo.getAbsolutePath()) != null) {
                                ((ProfileView) lastChild).uploadCover(NativeSmartFlow.this.pendingPhotoUri);
                                cancel();
                            }
                        }

                        @Override
                        public void onFinish() {
                        }
                    }.start();
                }
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 20004 && intent != null && getLastChild() instanceof FlowBlockListView) {
            // -1 when the extra is missing; that matches neither command, so nothing happens.
            int backCommand = intent.getIntExtra("back_command", -1);
            if (backCommand != 0) {
                if (backCommand == 1) {
                    openCreateOpinion();
                }
            } else {
                Service service = this.service;
                // Command 0 opens the account screen for a signed-in service, and otherwise pushes
                // command 0 again.
                if (service != null && !service.isAnonymous()) {
                    getPageController().showAccount(getDialogRouter(), null);
                } else {
                    pushBackCommand(0);
                }
            }
        }
    }

    @Override
    public void showReader(Article article, Comment comment) {
        // The comments thread lives in the popup from createPresenter and is themed like this
        // view.
        ArticleContextPopup controller = (ArticleContextPopup) articleOpener.createPresenter(article, null);
        CommentsThreadView thread = new CommentsThreadView(new androidx.appcompat.view.ContextThemeWrapper(controller.themedContext,
                R.style.Theme_Pressreader_Light_DarkActionBar), null);
        controller.setContentView(thread);
        thread.setListener(new CommentsListener(controller));
        // Tablets get a popup-width sheet; phones fill the screen. It is centred.
        if (NewsApi.isTablet()) {
            controller.setWidth(controller.getPopupWidth());
            controller.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            controller.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            controller.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        }
        controller.showAtLocation((View) BaseNavigator.findActivity(controller.themedContext).findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
        Service service = thread.service = controller.service;
        thread.article = article;
        // One UI handler is shared by the thread, its comments list and its reply box.
        Handler handler = thread.commentsView.uiHandler = thread.handler;
        thread.replyView.uiHandler = handler;
        // Comments for the article load on the thread's own disposables. The success consumer also
        // receives the given comment, and errors go to CommentErrorConsumer.
        thread.disposables.add(thread.commentsRepository
                .loadComments(service, article)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommentSuccessConsumer(thread, comment), new CommentErrorConsumer(thread)));
    }

    @Override
    public void openArticle(Article article) {
        // Same as flowBlockListener's onArticleShared with no url.
        ArticleOpener opener = articleOpener;
        ((ArticleContextPopup) (opener.popupPresenter = opener.createPresenter(article, null))).share(article, null);
    }

    public void updateLastArticle(View view, Article article) {
        View lastChild = getLastChild();
        // currentArticle follows only reports from the top view. A top IssueTextView updates its
        // page to the article, whichever view reported it.
        if (lastChild == view) {
            currentArticle = article;
        }
        if (lastChild instanceof IssueTextView) {
            ((IssueTextView) lastChild).updatePage(article, true);
        }
    }

    public final void addCategory(CategoryFeed feed) {
        CategoryView view = new CategoryView(this, flowBlockListener, pdfController, previewSizer);
        addView(view);
        // A feed with a rank is shown as an interest. Its name appears in the collapsing toolbar
        // and the title row, and the title is shifted by rowHeight. Other categories only set the
        // spinner text.
        view.isInterest = feed instanceof CategoryFeed && feed.rank != null;
        view.adapter = new ArticleListAdapter(feed, view.callback, view.factory, view.host, view.mode, true, new CategoryPlaceholderUpdater(view));
        if (view.isInterest) {
            view.setSpinnerText(null, null);
            AppBarLayout appBar = (AppBarLayout) view.findViewById(R.id.article_flow_appbar);
            CollapsingToolbarLayout toolbarLayout = (CollapsingToolbarLayout) view.findViewById(R.id.article_flow_collapsing_toolbar_layout);
            Button followButton = (MaterialButton) view.findViewById(R.id.follow_button);
            toolbarLayout.setTitle(feed.displayName);
            followButton.setVisibility(VISIBLE);
            ((AppBarLayout.LayoutParams) toolbarLayout.getLayoutParams()).setScrollFlags(19);
            String title = feed.displayName;
            ViewGroup titleContainer = (ViewGroup) view.findViewById(R.id.interest_title_container);
            TextView titleView = (TextView) titleContainer.findViewById(R.id.interest_title);
            titleView.setText(title);
            titleContainer.setVisibility(VISIBLE);
            titleView.setTranslationX(view.rowHeight);
            feed.rank.intValue();
            followButton.setVisibility(GONE);
        } else {
            view.setSpinnerText(feed.getDisplayName(), null);
        }
        view.recyclerView.setAdapter(view.adapter);
        showWithFade();
    }

    /** Set false by NewsFeedController; nothing reads it. */
    public boolean autoLoadEnabled = true;

    /** Back can pop a view above the root, or clear the search query of the root. */
    public boolean canHandleBack() {
        return isActive() || !atRoot && hasSearchQuery();
    }

    @Override
    public boolean canGoBack() {
        return isActive();
    }

    @Override
    public void goBack() {
        popTopView(true, true);
    }
}
