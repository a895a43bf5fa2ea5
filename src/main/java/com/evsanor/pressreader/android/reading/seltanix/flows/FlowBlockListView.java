/*
 * Builds an abstract scrolling article-list screen. The constructor inflates the shared flow
 * layout around a content layout that each subclass picks through getFlowViewId(). It wires the
 * toolbar and search, and wires the bottom-bar buttons only in SmartFlow mode. The list is a
 * two-column grid where each row's span comes from its adapter item's type. When scrolling
 * settles, the scroll listener measures how much of each visible article is shown and read, hands
 * that RadioSnapshot to rowCache, and reports the current article or category depending on mode.
 * adapter is never assigned here, so a subclass must set it before layout, scrolling or
 * translation touch it. release() undoes the listeners, rowCache and subscriptions.
 */
package com.evsanor.pressreader.android.reading.seltanix.flows;

import android.graphics.Paint;
import android.text.Layout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.reading.seltanix.NativeSmartFlow;
import com.evsanor.pressreader.android.search.SearchView;
import com.evsanor.pressreader.android.view.RecyclerViewEx;
import com.evsanor.stlouis.android.hc.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import app.seltanix.handlers.AdapterRefreshConsumer;
import app.seltanix.handlers.AdapterRefreshRunnable;
import app.seltanix.handlers.FlowActionClickListener;
import app.seltanix.handlers.FlowBlockListener;
import app.seltanix.handlers.FlowBlockOptionsClickListener;
import app.seltanix.handlers.FlowBlockRadioClickListener;
import app.seltanix.handlers.PageSliderClickListener;
import app.seltanix.handlers.PageViewClickListener;
import app.seltanix.handlers.TocClickListener;
import app.collections.ui.ArticleListAdapter;
import app.seltanix.list.events.TextScaleChangedEvent;
import app.opinion.ui.PreviewSizer;
import app.opinion.ui.ParallaxScrollListener;
import app.article.actions.TranslationListener;
import app.article.actions.dialogs.CollectionsDialog;
import app.feed.DataProvider;
import app.feed.TopNewsFeed;
import app.feed.item.FlowItem;
import app.feed.item2.ArticleItem;
import app.feed.item2.FeedItem;
import app.feed.decor.FeedEdgeDecoration;
import app.news.core.main.model.events.PageViewEvent;
import app.events.EventBus;
import app.reading.webbridge.ArticleHtmlController.ViewMode;
import app.article.loader.ArticleLoader;
import app.logging.AppLog;
import app.analytics.tracking.radio.RadioController;
import app.core.feed.radio.request.RadioServiceType;
import app.analytics.tracking.radio.model.RadioSnapshot;
import app.analytics.tracking.loading.ArticleFetchConsumer;
import app.issue.parse.Article;
import app.library.sync.MyLibraryItem;
import app.account.rpc.HomefeedApi;
import app.reader.ui.PressPopupWindow;
import app.features.NewsApi;
import app.di.ServiceLocator;


/**
 * onTranslationLoaded and getTranslatedLanguageIso satisfy TranslationListener; both work through
 * the adapter's DataProvider.
 */
public abstract class FlowBlockListView extends CoordinatorLayout implements TranslationListener {

    public SearchView searchView;
    /**
     * Built near the end of the constructor from a service type chosen by mode. Every settled
     * scroll with a changed range gives it a new snapshot, and release() clears it.
     */
    public final RadioController rowCache;
    public final ImageView homeIcon;
    public final TextView positionText;
    public final TextView spinner;
    public final Toolbar toolbar;
    public final View bottomBar;
    public final ImageView menuIcon;
    public GridLayoutManager layoutManager;
    public RecyclerViewEx recyclerView;
    /**
     * Popup that layoutChangeListener dismisses when the view's bounds change.
     */
    public PressPopupWindow dialog;
    public MyLibraryItem translationState;
    public ArticleListAdapter adapter;
    public pdf.scope.ArticleScope factory;
    public FlowBlockListener callback;
    public ViewMode mode;
    public PreviewSizer host;
    public boolean showBackButton;
    public View disclaimerView;
    public io.reactivex.disposables.CompositeDisposable disposables;
    /**
     * Visible range from the last processed settle; the scroll listener returns early when a
     * settle reports the same first and last positions.
     */
    public int firstVisiblePosition;
    public int lastVisiblePosition;
    /**
     * Runs on every bounds change; registered at the end of the constructor and removed in
     * release().
     */
    public final View.OnLayoutChangeListener layoutChangeListener = new RecyclerViewEx.LayoutChangeListener() {
        @Override
        public void onBoundsChanged(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            PressPopupWindow popup = dialog;
            if (popup != null && popup.isShowing()) {
                dialog.dismiss();
                // dialog is nulled before showPrompt(), so showPrompt finds nothing to dismiss;
                // the CollectionsDialog it opens is not stored back into dialog.
                dialog = null;
                showPrompt();
            }

            // Posted rather than run inline, so the adapter refresh happens after the current
            // layout pass finishes.
            post(new AdapterRefreshRunnable(FlowBlockListView.this));
        }
    };

    /**
     * The constructor reads the mode parameter throughout; the field this.mode is only set further
     * down, so helpers called during construction cannot rely on it.
     */
    public FlowBlockListView(final NativeSmartFlow nativeSmartFlow, final ViewMode mode, final FlowBlockListener flowBlockListener, pdf.scope.ArticleScope articleScope, PreviewSizer previewSizer) {
        super(nativeSmartFlow.getContext());

        disposables = new io.reactivex.disposables.CompositeDisposable();

        LayoutInflater from = LayoutInflater.from(getContext());
        // The flow layout is inflated detached, the subclass content goes in at child index 0 so
        // later siblings draw over it, and only then is the whole tree attached to this view.
        ViewGroup flow = (ViewGroup) from.inflate(R.layout.article_flow, this, false);
        View content = from.inflate(getFlowViewId(), this, false);
        flow.addView(content, 0);
        addView(flow);

        View addOpinionIcon = findViewById(R.id.add_opinion_icon);
        // The add-opinion icon is visible only in Opinion mode, though its click listener is set
        // in every mode.
        addOpinionIcon.setVisibility(mode.equals(ViewMode.Opinion) ? View.VISIBLE : View.GONE);
        addOpinionIcon.setOnClickListener(new FlowActionClickListener(this));

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Zero insets and padding let the custom toolbar content start at the toolbar's edges.
        toolbar.setContentInsetsAbsolute(0, 0);
        toolbar.setPadding(0, 0, 0, 0);

        spinner = (TextView) toolbar.findViewById(R.id.toolbar_spinner);
        TextView text = (TextView) toolbar.findViewById(R.id.toolbar_text);
        positionText = (TextView) toolbar.findViewById(R.id.title_current_position);

        View background = findViewById(R.id.toolbarBackgroundView);

        recyclerView = (RecyclerViewEx) findViewById(R.id.list);

        homeIcon = (ImageView) findViewById(R.id.homeIcon);
        menuIcon = (ImageView) findViewById(R.id.menu);

        searchView = (SearchView) findViewById(R.id.articleFlowSearchView);
        searchView.setSmartFlowView(nativeSmartFlow);

        ViewGroup overlay = (ViewGroup) findViewById(R.id.searchTintParent);
        overlay.addView(searchView.createOverlay());

        String search = getResources().getString(R.string.search_discover);
        searchView.setHint(search);
        searchView.setListener(new SearchView.ActionListener() {});

        bottomBar = findViewById(com.facebook.login.R.id.bottom);
        // Outside SmartFlow the bar is hidden and none of its buttons get listeners; this
        // visibility also gates the one-time height setup and the disclaimer offset used after
        // translation.
        if (mode != ViewMode.SmartFlow) {
            bottomBar.setVisibility(View.GONE);
        } else {
            View tocButton = findViewById(R.id.toolbar_toc);
            tocButton.setOnClickListener(new PageSliderClickListener(this));

            View listenMenu = findViewById(R.id.tools_listen);
            listenMenu.setOnClickListener(new FlowBlockRadioClickListener(this));

            View fontMenu = findViewById(R.id.tools_font);
            fontMenu.setOnClickListener(new TocClickListener(this));

            View pageViewButton = findViewById(R.id.page_preview_2);
            pageViewButton.setOnClickListener(new PageViewClickListener(this));
        }

        callback = flowBlockListener;
        host = previewSizer;

        // Two spans per row; predictive item animations are turned off for this grid.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2) {
            @Override
            public boolean supportsPredictiveItemAnimations() {
                return false;
            }
        };

        GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // An item's type is used directly as its span count. With 2 spans, type 1 takes
                // half a row and type 2 a full row. Positions outside the adapter's range, such as
                // -1 or itemCount, get the full width of 2.
                return position > -1 && position < adapter.getItemCount() ? adapter.items.get(position).getType() : 2;
            }
        };
        // The span index cache assumes each position keeps its span size until the cache is
        // invalidated.
        spanSizeLookup.setSpanIndexCacheEnabled(true);
        gridLayoutManager.setSpanSizeLookup(spanSizeLookup);
        layoutManager = gridLayoutManager;
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int state) {
                // Only the idle state is handled, so the work below runs once per settled scroll
                // rather than on every frame.
                if (state == RecyclerView.SCROLL_STATE_IDLE) {
                    try {
                        final ArrayList<Article> oldSnapshot = new ArrayList<>();
                        int oldCenterPos = layoutManager.findFirstCompletelyVisibleItemPosition();
                        int oldFirstPos = layoutManager.findFirstVisibleItemPosition();
                        int oldLastPos = layoutManager.findLastVisibleItemPosition();
                        // Either position is -1 when no rows are laid out, so there is nothing to
                        // measure.
                        if (oldFirstPos == -1 || oldLastPos == -1) {
                            return;
                        }

                        if (firstVisiblePosition != oldFirstPos || lastVisiblePosition != oldLastPos) {
                            firstVisiblePosition = oldFirstPos;
                            lastVisiblePosition = oldLastPos;
                        } else {
                            return;
                        }

                        Article centralArticle = null;
                        int len = oldLastPos;
                        RadioSnapshot readerSnapshot = new RadioSnapshot();

                        // The list height is the denominator for every visibility rate below.
                        int oldHeight = recyclerView.getHeight();

                        String catName = null;

                        for (int i = oldFirstPos; i <= len; i++) {
                            final FlowItem item = adapter.getItem(i);
                            if (item != null && item.source != null && item.source.getLabel() != null) {
                                catName = item.source.getLabel();
                            }

                            if (item != null
                                && item.source != null
                                && item.source.getLabel() != null) {
                                catName = item.source.getLabel();
                            }

                            // Only article rows go into the snapshot and the article loading;
                            // other row types only contribute a category label.
                            if (item.source instanceof ArticleItem) {
                                View cellView = layoutManager.findViewByPosition(i);
                                // share of the list height taken by the visible part of the cell
                                float visibleRate = 1.0F * cellView.getHeight() / oldHeight;

                                // Visible rate is clipped at either edge. With a list height of
                                // 1000 and a 400-high cell: top -100 gives (400-100)/1000 = 0.3,
                                // top 800 overruns the bottom and gives (1000-800)/1000 = 0.2, and
                                // a cell fully inside gives 0.4.
                                if (cellView.getTop() < 0) {
                                    visibleRate = 1.0F * (cellView.getHeight() + cellView.getTop()) / oldHeight;
                                } else if (cellView.getHeight() + cellView.getTop() > oldHeight) {
                                    visibleRate = (oldHeight - cellView.getTop()) * 1.0F / oldHeight;
                                }

                                Article art = ((ArticleItem) item.source).article;
                                oldSnapshot.add(art);

                                // oldCenterPos is the first fully visible row, and its article is
                                // taken as the current one.
                                if (oldCenterPos == i) {
                                    centralArticle = art;
                                }

                                // readRate is the number of characters the description actually
                                // lays out, divided by the article's total text length. For
                                // example, 300 shown characters of a 1500-character article give
                                // 0.2. If there is no description view or no layout yet, readRate
                                // stays 0.
                                TextView desView = (TextView) cellView.findViewById(R.id.description);
                                float readRate = 0.0F;
                                if (desView != null) {
                                    Layout layout = desView.getLayout();
                                    if (layout != null) {
                                        int endLine = layout.getLineCount() - 1;
                                        // getLineEnd of the last line is the offset just past the
                                        // last character the TextView shows.
                                        float reach = 1.0F * layout.getLineEnd(endLine);

                                        // The total length is computed lazily from the paragraphs
                                        // and cached on the Article, so later settles skip the
                                        // sum. If getParagraphs throws, the stack trace is printed
                                        // and whatever was summed so far is kept.
                                        if (art.textLength == 0.0F) {
                                            try {
                                                ArrayList<String> paragraphs = (ArrayList<String>) (ArrayList) art.getParagraphs(false, false, false);
                                                for (String paragraph : paragraphs) {
                                                    art.textLength += paragraph.length();
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        readRate = reach / art.textLength;
                                    }
                                }

                                // Math.min caps readRate at 1. This includes a non-zero reach
                                // divided by a textLength that stayed 0, which float division
                                // turns into infinity.
                                readerSnapshot.add(art.getId(), 0.0F, Math.min(1.0F, readRate), visibleRate, false, art.startPage, art.endPage, art.section);

                                // Starts loading each visible article; ArticleFetchConsumer
                                // receives the result and errors are only printed.
                                ServiceLocator.getInstance().getArticleLoader().load(art).subscribe(new ArticleFetchConsumer(art), Throwable::printStackTrace, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer());
                            }
                        }

                        RadioController controller = FlowBlockListView.this.rowCache;
                        controller.reset();
                        // The snapshot is replaced whole on each processed settle rather than
                        // merged with earlier ones.
                        controller.snapshot = readerSnapshot;
                        FlowBlockListView.this.rowCache.refresh();


                        Article currentArticle = centralArticle;
                        if (currentArticle == null && !oldSnapshot.isEmpty()) {
                            // Falls back to the middle article: 5 articles give index (int) 2.5 =
                            // 2, and 4 articles give index 2. The result can still be null when no
                            // article rows were visible.
                            currentArticle = oldSnapshot.get((int) (oldSnapshot.size() / 2.0F));
                        }

                        if (mode == ViewMode.SmartFlow) {
                            callback.setLastArticleDisplayed(FlowBlockListView.this, currentArticle);
                        }

                        // catName holds the label of the last visible row that had one, because
                        // each labelled row overwrites it. Errors from the token request are
                        // swallowed by onErrorComplete.
                        if (mode == ViewMode.TopNews && catName != null) {
                            HomefeedApi.requestHomefeedToken(catName).onErrorComplete().subscribe();
                        }
                    } catch (Exception e) {
                        AppLog.error("NativeSmartFlowView", e);
                    }
                }
            }
        });


        if (mode == ViewMode.TopNews) {
            recyclerView.addOnScrollListener(new ParallaxScrollListener());
        }

        recyclerView.addItemDecoration(new FeedEdgeDecoration());

        this.mode = mode;
        this.factory = articleScope;

        RadioServiceType serviceType = null;
        // The mapping follows ViewMode's declaration order: ordinals 0 to 3 get their own service
        // names and any other ordinal falls back to "Articles". Reordering the enum changes this
        // mapping.
        switch (mode.ordinal()) {
            case 0:
                serviceType = new RadioServiceType("Articles", 1);
                break;
            case 1:
                serviceType = new RadioServiceType("Search", 1);
                break;
            case 2:
                serviceType = new RadioServiceType("Topnews", 1);
                break;
            case 3:
                serviceType = new RadioServiceType("Bookmarks", 1);
                break;
            default:
                serviceType = new RadioServiceType("Articles", 1);
                break;
        }
        rowCache = new RadioController(serviceType, ServiceLocator.getInstance().getRadioDataSource());

        menuIcon.setOnClickListener(new FlowBlockOptionsClickListener(this));

        // Only ordinals 5 and 6 drop the list's padding.
        switch (mode.ordinal()) {
            case 5:
            case 6:
                recyclerView.setPadding(0, 0, 0, 0);
        }

        // With replaceShadow true the search view gets only the 12dp left margin. The click asks
        // the listener for the table of contents and does nothing when that listener is null.
        setBackButton(R.drawable.ic_arrow_back_black_24dp, true, true, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != flowBlockListener) {
                    flowBlockListener.onTocRequested();
                }
            }
        });

        disclaimerView = findViewById(R.id.translation_disclaimer);
        List<View> bottomControlsList = new LinkedList<View>() {{
            add(bottomBar);
            add(disclaimerView);
        }};

        // Only when the bar is visible, which means SmartFlow. Its height is known only after
        // layout, so the listener waits for the first global layout and removes itself so it runs
        // once, then stores the 4dp offset and the negative bar height as view tags.
        if (bottomBar.getVisibility() == View.VISIBLE) {
            bottomBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    bottomBar.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                    bottomBar.setTag(-1577058304, Integer.valueOf(NewsApi.dpToPx(4)));
                    disclaimerView.setTag(-1593835520, Integer.valueOf(-bottomBarHeightOf(FlowBlockListView.this)));
                }
            });
        }

        TextView showOriginal = (TextView) disclaimerView.findViewById(R.id.show_original);
        showOriginal.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        showOriginal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Show original: hides the disclaimer, clears the provider's items, extra items
                // and language, resets its token, then reloads the list with no follow-up action.
                disclaimerView.setVisibility(View.GONE);

                DataProvider provider = adapter.source;
                provider.items.clear();
                provider.extraItems.clear();
                provider.language = null;
                provider.resetToken();

                refreshWithAction(null);
            }
        });

        disclaimerView.findViewById(R.id.translated_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ServiceLocator.getInstance()
                    .getDialogFactory()
                    .createAlert(getContext(), null, getContext().getString(R.string.translation_disclaimer))
                    .show();
            }
        });

        addOnLayoutChangeListener(layoutChangeListener);
        // Text scale changes redraw the rows on the main thread. The subscription is disposed in
        // release().
        disposables.add(EventBus.instance.observe(TextScaleChangedEvent.class).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new AdapterRefreshConsumer(this)));
    }

    /**
     * Static accessor so the anonymous listeners can read the bar offset.
     */
    public static int bottomBarHeightOf(FlowBlockListView flowBlockListView) {
        return flowBlockListView.getBottomBarHeight();
    }

    private int getBottomBarHeight() {
        // Bar height minus a 4dp gap; at density 3 a 168px bar gives 168 - 12 = 156.
        return bottomBar.getHeight() - NewsApi.dpToPx(4);
    }

    @Override
    public void onTranslationLoaded(final ArticleLoader.LoadCallback callback) {
        DataProvider provider = adapter.source;
        provider.language = callback.languageIso;
        provider.resetToken();
        if (mode == ViewMode.TopNews) {
            int firstPos = layoutManager.findFirstVisibleItemPosition();
            firstPos -= 1;
            int lastPos = layoutManager.findLastVisibleItemPosition();
            String olderToken;
            olderToken = null;
            if (firstPos != -1 && lastPos != -1) {
                for (int i = Math.max(0, firstPos); i <= lastPos; i++) {
                    final FeedItem source = adapter.getItem(i).source;
                    if (source != null && source.getLabel() != null) {
                        olderToken = source.getLabel();
                    }
                }
            }

            if (olderToken != null) {
                // In TopNews mode the adapter's source is taken to be a TopNewsFeed, which is how
                // HomeFeedView.loadFlow builds it.
                TopNewsFeed feed = (TopNewsFeed) adapter.source;
                String newerToken = olderToken;
                feed.olderToken = olderToken;
                feed.newerToken = newerToken;
            }
        }

        refreshWithAction(new Runnable() {
            @Override
            public void run() {
                // Runs after the reload completes. The language name is shown in the device
                // locale, and when the bottom bar is visible the disclaimer is lifted by the bar's
                // height so it sits above the bar.
                disclaimerView.setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.translated_into)).setText(
                    ServiceLocator.getInstance().context
                        .getString(R.string.translated_into, new Locale(callback.languageIso)
                            .getDisplayLanguage(Locale.getDefault())));
                if (bottomBar.getVisibility() == View.VISIBLE) {
                    disclaimerView.setTranslationY(-bottomBarHeightOf(FlowBlockListView.this));
                    bottomBar.setTranslationY(0.0f);
                }
            }
        });
    }

    /**
     * Removes the layout listener, clears rowCache, detaches the adapter and disposes the base
     * subscriptions. A disposed CompositeDisposable disposes anything added to it later, so this
     * view is not reusable after release().
     */
    public void release() {
        removeOnLayoutChangeListener(layoutChangeListener);

        rowCache.clear();
        recyclerView.setAdapter(null);

        disposables.dispose();
    }

    public boolean isTranslationEnabled() {
        // Translation is allowed when the device is online or the user has subscriptions.
        return NewsApi.isNetworkConnected() || ServiceLocator.getInstance().getUserSettings().hasSubscriptions();
    }

    public final void refreshWithAction(Runnable action) {
        // The first visible position is captured before adapter.reset() and restored afterwards so
        // the list stays in place. The cast works because GridLayoutManager extends
        // LinearLayoutManager. action is left on the adapter to run on completion and may be null.
        int fvp = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        adapter.completionAction = action;
        adapter.reset();
        recyclerView.getLayoutManager().scrollToPosition(fvp);
    }

    /**
     * Publishes a PageViewEvent carrying the listener on the shared bus subject; nothing is
     * subscribed to here.
     */
    public final void subscribe(PageViewEvent.PageAction listener) {
        EventBus bus = EventBus.instance;
        PageViewEvent event = new PageViewEvent(listener, null);
        bus.subject.onNext(event);
    }

    public ViewMode getMode() {
        return mode;
    }

    public SearchView getSearchView() {
        return searchView;
    }

    @Override
    public String getTranslatedLanguageIso() {
        // Null after show original has cleared the provider's language.
        return adapter.source.language;
    }

    /**
     * visible is only stored in showBackButton. The search view's left margin is 12dp when
     * replaceShadow is true, and 12 + 44 = 56dp when it is false.
     */
    public void setBackButton(int icon, boolean replaceShadow, boolean visible, View.OnClickListener listener) {
        showBackButton = visible;

        homeIcon.setImageResource(icon);
        homeIcon.setOnClickListener(listener);

        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) searchView.getLayoutParams();
        int leftMargin = replaceShadow ? 0 : NewsApi.dpToPx(44);
        lp.leftMargin = NewsApi.dpToPx(12) + leftMargin;
    }

    public void setSpinnerText(String text, OnClickListener listener) {
        spinner.setText(text);
        // Null or empty text makes the spinner INVISIBLE, so it keeps its space. A null listener
        // leaves any earlier click listener in place.
        spinner.setVisibility(TextUtils.isEmpty(text) ? INVISIBLE : VISIBLE);
        if (listener != null) {
            spinner.setOnClickListener(listener);
        }
    }

    /**
     * Dismisses the stored popup, if any, and opens a new CollectionsDialog that is not kept in
     * the dialog field.
     */
    public void showPrompt() {
        if (dialog != null) {
            dialog.dismiss();
        }

        CollectionsDialog dialog = new CollectionsDialog(getContext());
        dialog.show();
    }

    public void setTitle(String title) {
        setSpinnerText(title, null);
    }

    /**
     * Called from the constructor before subclass fields are initialized, so an override must
     * return a constant layout and must not read instance fields.
     */
    public int getFlowViewId() {
        return R.layout.article_flow_recycler_view;
    }
}
