/*
 * A toolbar view that shows a row of article action icons (share, comment, bookmark, font, listen,
 * more) and sends their clicks to a ToolsListener. Every constructor runs initViews, which
 * inflates the row and reads settings; bind must follow before any click or bookmark update, since
 * it sets the article and its ActionsConfig. bind decides what each icon shows, rebuilds the
 * weighted spacers between visible icons, and refreshes the bookmark icon once any running layout
 * transition ends. It also subscribes to an article fetch and to ArticleEvent updates that go to
 * ArticleToolsRefreshConsumer. One CompositeDisposable holds these subscriptions and is cleared on
 * each bind and on detach.
 */
package com.evsanor.pressreader.android.reading.seltanix.views;

import android.animation.LayoutTransition;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.Toast;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.stlouis.android.hc.R;

import app.torsatra.BaseNavigator;
import app.events.EventBus;
import app.article.share.ArticleShareHelper;
import app.issue.parse.Article;
import app.core.dialogs.events.ArticleEvent;
import app.deviceid.AppSettings;
import app.deviceid.UserSettings;
import app.di.MainComponent;
import app.di.ServiceLocator;
import app.features.NewsApi;
import app.reading.actions.ActionsConfig;
import app.core.base.common.reading.flow.pages.PageFactory;
import app.opinion.ui.ActionClickListener;
import app.opinion.ui.ArticleToolsRefreshConsumer;
import app.opinion.ui.DismissClickListener;
import app.opinion.ui.ItemMatchPredicate;
import app.opinion.ui.ShowDialogClickListener;
import app.opinion.ui.ViewClickListener;

public class ArticleToolsBlock extends FrameLayout {

    /**
     * Index where bind inserts the leading spacer; the spacer loop starts at the child right after
     * it.
     */
    public static final int DEFAULT_INDEX = 0;

    public ViewGroup toolsRoot;
    public ImageView shareIcon;
    public ImageView commentIcon;
    public ImageView bookmarkIcon;
    public ImageView fontIcon;
    public ImageView listenIcon;
    public ImageView moreIcon;

    public Article article;
    public PageFactory pageFactory;
    /**
     * Set by bind; updateBookmarkIcon reads its bookmarks flag, so it is null until the first
     * bind.
     */
    public ActionsConfig toolsState;
    public AppSettings accessPolicy;
    /**
     * Holds the fetch and event subscriptions made in bind, so a rebind or detach can drop them
     * all at once.
     */
    public io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    public UserSettings userSettings;

    public ArticleToolsBlock(Context context) {
        super(context);
        initViews();
    }

    public ArticleToolsBlock(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ArticleToolsBlock(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ArticleToolsBlock(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private BaseNavigator getPageController() {
        return ServiceLocator.getInstance().getNavigator();
    }

    /**
     * Runs from every constructor: it takes the page factory and both settings objects from the
     * main component, then inflates the layout and caches each icon view.
     */
    public final void initViews() {
        MainComponent mainComponent = (MainComponent) ServiceLocator.getInstance().mainComponent;
        pageFactory = mainComponent.pageFactory.get();
        accessPolicy = mainComponent.settingsProvider.get();
        userSettings = mainComponent.userSettingsProvider.get();

        // Passing this as the root attaches the inflated layout as this frame's child; bind later
        // reads it back as getChildAt(0) and casts it to LinearLayout.
        LayoutInflater.from(getContext()).inflate(R.layout.article_tools_block, this);
        toolsRoot = (ViewGroup) findViewById(R.id.tools_root);
        shareIcon = (ImageView) findViewById(R.id.tools_share_icon);
        commentIcon = (ImageView) findViewById(R.id.tools_comment_icon);
        bookmarkIcon = (ImageView) findViewById(R.id.tools_bookmark_icon);
        fontIcon = (ImageView) findViewById(R.id.tools_font_icon);
        listenIcon = (ImageView) findViewById(R.id.tools_listen_icon);
        moreIcon = (ImageView) findViewById(R.id.tools_more_icon);
    }

    /**
     * Offline, this only shows a long toast. Online, a service without full access per
     * ArticleShareHelper sends the user to the root screen through the navigator; otherwise
     * listener.onShare() runs.
     */
    public void onShareClicked(Service service, ToolsListener listener, View view) {
        boolean showDownloadScreen = !NewsApi.isNetworkConnected();
        if (showDownloadScreen) {
            Toast.makeText(getContext(), getContext().getString(R.string.error_problem_internet_connection), Toast.LENGTH_LONG).show();
        }
        if (!showDownloadScreen) {
            if (!ArticleShareHelper.hasFullAccess(service)) {
                getPageController().showRootFromContext(getContext());
            } else {
                listener.onShare();
            }
        }
    }

    /**
     * Goes to the root screen only when all three conditions hold: the article has no issue or
     * issue data, the feed access mode is not Free, and the user has subscriptions. For example,
     * an article with no issue under Free mode still reaches listener.onListen().
     */
    public void onListenClicked(Article article, Service service, ToolsListener listener, View v) {
        boolean cantListen = article.issue == null || article.issue.getIssueData() == null;
        AppSettings appSettings = ServiceLocator.getInstance().getAppSettings();
        boolean livePageNotAllowed = appSettings.getReadingSettings().getChannelFeedArticleAccessMode() != AppSettings.ChannelFeedAccessMode.Free && getUserSettings().hasSubscriptions();
        boolean showDownloadScreen = cantListen && livePageNotAllowed;
        if (showDownloadScreen) {
            getPageController().showRootFromContext(getContext());
        } else {
            listener.onListen();
        }
    }

    /**
     * An article counts as bookmarked if it has a bookmarkId or is local. It then gets the filled
     * icon in the main green. Otherwise it gets the outline icon, tinted white when the config
     * allows bookmarks and grey otherwise.
     */
    public final void updateBookmarkIcon() {
        boolean bookmarked = article.bookmarkId != null || article.isLocal();
        if (bookmarked) {
            bookmarkIcon.setImageResource(R.drawable.ic_bookmark_filled);
            bookmarkIcon.setColorFilter(androidx.core.content.ContextCompat.getColor(getContext(), R.color.pressreader_main_green));
        } else {
            bookmarkIcon.setImageResource(R.drawable.ic_bookmark);
            tintIcon(toolsState.bookmarks, bookmarkIcon);
        }
    }

    /**
     * If toolsRoot is animating, the update waits for a listener. endTransition can fire once per
     * animated child, so the listener acts only once the whole transition has stopped running. It
     * then removes itself so it runs a single time.
     */
    public final void updateBookmarkAfterTransition() {
        LayoutTransition layoutTransition = toolsRoot.getLayoutTransition();
        if (layoutTransition != null && layoutTransition.isRunning()) {
            layoutTransition.addTransitionListener(new LayoutTransition.TransitionListener() {
                @Override
                public void startTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {

                }

                @Override
                public void endTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {
                    if (transition != null && !transition.isRunning()) {
                        transition.removeTransitionListener(this);
                        updateBookmarkIcon();
                    }
                }
            });
        } else {
            updateBookmarkIcon();
        }
    }

    /**
     * White marks an active tool and grey_1 an inactive one; only the colour filter changes, not
     * the enabled state.
     */
    public final void tintIcon(boolean feature, ImageView icon) {
        icon.setColorFilter(feature ? androidx.core.content.ContextCompat.getColor(getContext(), R.color.white) : androidx.core.content.ContextCompat.getColor(getContext(), R.color.grey_1));
    }

    /**
     * Can be called again for another article: spacers from the previous call are removed and old
     * subscriptions are cleared, so nothing piles up across binds.
     */
    public void bind(Article article, boolean loadedArticle, Service service, ToolsListener listener) {
        this.article = article;
        // Articles with an issue get their config from the issue data; articles without one get it
        // from the article and service alone.
        toolsState = article.issue != null ? ActionsConfig.fromSettings(article.issue.getIssueData(), service) : ActionsConfig.forArticle(service, article);

        boolean isNetworkConnected = NewsApi.isNetworkConnected();

        shareIcon.setVisibility(toolsState.generalSharing ? VISIBLE : GONE);
        // Share visibility follows the config, but offline the icon is disabled and tinted grey.
        shareIcon.setEnabled(isNetworkConnected);
        tintIcon(isNetworkConnected, shareIcon);
        shareIcon.setOnClickListener(v -> onShareClicked(service, listener, v));


        if (!accessPolicy.getFeatureFlags().isCommentsEnabled()) {
            commentIcon.setVisibility(GONE);
        } else {
            commentIcon.setVisibility(article.isAccessible() ? VISIBLE : GONE);
            commentIcon.setEnabled(isNetworkConnected);
        }
        // By Java precedence this is (accessible and connected) or signed in. The tint is applied
        // even when the comment icon is hidden.
        tintIcon(article.isAccessible() && isNetworkConnected || getUserSettings().isSignedIn(), commentIcon);
        commentIcon.setOnClickListener(new DismissClickListener(listener));

        if (!accessPolicy.getFeatureFlags().isBookmarksEnabled() || !toolsState.bookmarks) {
            bookmarkIcon.setVisibility(GONE);
        } else {
            bookmarkIcon.setVisibility(VISIBLE);
            bookmarkIcon.setEnabled(toolsState.bookmarks);
        }

        bookmarkIcon.setOnClickListener(new ActionClickListener(listener));

        fontIcon.setOnClickListener(new ShowDialogClickListener(this));

        // isToolsAvailable is false only in the full-row case; listen is then hidden here and
        // counted as a "more" entry below.
        boolean showDownloadScreen = isToolsAvailable(article, toolsState, accessPolicy);
        listenIcon.setVisibility(toolsState.listening && showDownloadScreen ? VISIBLE : GONE);
        listenIcon.setOnClickListener(v -> onListenClicked(article, service, listener, v));

        moreIcon.setOnClickListener(new ViewClickListener(listener));

        // The "more" menu is only shown when it would hold at least two entries
        int moreEntries = (toolsState.copying ? 1 : 0) + (toolsState.voteEnabled ? 1 : 0)
                + (toolsState.listening && !showDownloadScreen ? 1 : 0) + (!loadedArticle ? 1 : 0);
        // Example: copying on, voting off, listening on with tools not available, and an already
        // loaded article gives 1+0+1+0 = 2, so "more" is shown. If tools were available, the
        // listening term would drop to 0 and "more" would be hidden.
        if (moreEntries < 2) {
            moreIcon.setVisibility(GONE);
        } else {
            moreIcon.setVisibility(VISIBLE);
        }

        LinearLayout container = ((LinearLayout) getChildAt(0));

        // Removes the spacers added by an earlier bind. The index advances only when nothing is
        // removed, because removeViewAt shifts the next child into slot i.
        for (int i = 0; i < container.getChildCount(); ) {
            if (container.getChildAt(i) instanceof Space) {
                container.removeViewAt(i);
            } else
                i++;
        }

        // Spread the visible icons evenly by placing a weighted space before each of them
        Space space = new Space(getContext());
        space.setLayoutParams(new LinearLayout.LayoutParams(0, 1, 1));
        // Each spacer has zero width and weight 1, so every spacer takes an equal share of the
        // free width.
        container.addView(space, DEFAULT_INDEX);

        // A spacer follows each visible icon. The ++i inside addView steps past the new spacer so
        // the loop never checks it. Example: [S, share visible, comment gone, more visible]
        // becomes [S, share, S, comment, more, S].
        for (int i = DEFAULT_INDEX + 1; i < container.getChildCount(); ++i) {
            boolean markedCurrentVisible = container.getChildAt(i).getVisibility() == VISIBLE;
            if (markedCurrentVisible) {
                space = new Space(getContext());
                space.setLayoutParams(new LinearLayout.LayoutParams(0, 1, 1));
                container.addView(space, ++i);
            }
        }

        // Runs after the spacer changes, which may start a layout transition on toolsRoot.
        updateBookmarkAfterTransition();

        // Drops the previous article's subscriptions before new ones are added.
        disposables.clear();
        // Local articles skip the network fetch; a fetched article is delivered on the main thread
        // to a refresh consumer bound to this view.
        if (!article.isLocal()) {
            disposables.add(
                    pageFactory
                            .fetchArticle(service, this.article.getArticleId())
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(new ArticleToolsRefreshConsumer(this), io.reactivex.internal.functions.Functions.ON_ERROR_MISSING)
            );
        }
        // Only ArticleEvents that pass ItemMatchPredicate for this article reach the consumer, and
        // they are handled on the main thread.
        disposables.add(
                EventBus.instance
                        .observe(ArticleEvent.class)
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .filter(new ItemMatchPredicate(article))
                        .subscribe(new ArticleToolsRefreshConsumer(this))
        );
    }

    /**
     * The condition commenting && (!commenting || accessible) reduces to commenting && accessible.
     * So this returns false only when general sharing, comments and bookmarks are all enabled, the
     * article is accessible, and the screen is not large; every other case returns true.
     */
    public static boolean isToolsAvailable(Article article, ActionsConfig toolsState, AppSettings accessPolicy) {
        if (toolsState.generalSharing) {
            boolean commenting = accessPolicy.getFeatureFlags().isCommentsEnabled();
            if (commenting && (!commenting || article.isAccessible())
                    && accessPolicy.getFeatureFlags().isBookmarksEnabled() && !NewsApi.isLargeScreen()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onDetachedFromWindow() {
        // Clearing here stops fetch and event callbacks from touching this view after it leaves
        // the window.
        disposables.clear();
        super.onDetachedFromWindow();
    }

    private UserSettings getUserSettings() {
        return userSettings;
    }

    /**
     * onShare and onListen are called from the click handlers in this class; the listener is also
     * handed to the click listener objects built in bind.
     */
    public interface ToolsListener {
        void onComment();
        void onListen();
        void onShare();
        void onActionClick(View v);
        void onMore();
    }
}
