/*
 * Builds and drives a scrolling article reader. bindArticle takes an article with its service,
 * view mode and optional translation, picks a header image, wires the author, paywall, comment and
 * vote panels, then draws the header and body and starts loading more content. renderArticleBody
 * rebuilds the body from typed text blocks into TextViews and WebViews, spacing page images evenly
 * between blocks, and the pages left over go to a separate image strip. Access checks such as
 * needsLogin and isSingleIssueTrue read app settings and accessState, a combined user, product,
 * bundle and subscription state. Those checks decide both how much text is shown and which of the
 * sign-in, paywall, progress, retry and read-more controls updateButtons shows. Translations reuse
 * the same path: onTranslationLoaded fetches the article in another language and showCachedArticle
 * restores the original, while RxJava subscriptions sit in separate composites so each group can
 * be cleared on its own.
 */
package com.evsanor.pressreader.android.reading.seltanix;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;
import com.evsanor.pressreader.android.reading.seltanix.comments.AddCommentViewFlow;
import com.evsanor.pressreader.android.reading.seltanix.comments.RawCommentsThreadView;
import com.evsanor.pressreader.android.reading.seltanix.views.RelatedStoriesView;
import com.evsanor.pressreader.android.reading.seltanix.views.TagsPanel;
import com.evsanor.pressreader.android.reading.simple.TorsaTra;
import com.evsanor.pressreader.android.reading.simple.ArticleImages;
import com.evsanor.pressreader.android.reading.simple.ArticleLayoutBase;
import com.evsanor.pressreader.android.view.ArticleText;
import com.evsanor.pressreader.android.view.AvatarView;
import com.evsanor.pressreader.android.view.ParallaxOverScrollView;
import com.evsanor.stlouis.android.hc.R;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import app.torsatra.BaseNavigator;
import app.article.actions.AddCommentLauncher;
import app.article.actions.ArticleActionClickListener;
import app.article.actions.ArticleClickListener;
import app.article.actions.ShareClickListener;
import app.article.actions.CopyClickListener;
import app.article.actions.ArticleDataUpdater;
import app.article.actions.ArticleSettingsHandler;
import app.article.actions.ArticleTranslationHandler;
import app.article.actions.ArticleFollowClickListener;
import app.article.actions.ArticleImageTarget;
import app.article.actions.ArticleLoadErrorHandler;
import app.article.actions.ArticleLoadedFilter;
import app.article.actions.ArticleLoadedHandler;
import app.article.actions.ArticleRefresher;
import app.article.actions.ArticleStateUpdater;
import app.article.actions.ArticleTagSelectionListener;
import app.article.actions.ArticleTextListener;
import app.article.actions.ArticleToggleClickListener;
import app.article.actions.ArticleTranslationDisclaimerListener;
import app.article.actions.ArticleUpdateHandler;
import app.article.actions.ArticleViewClickListener;
import app.article.actions.ArticleViewEventHandler;
import app.article.actions.GalleryDismissListener;
import app.article.actions.IssuesResponseCallback;
import app.article.actions.LinkClickListener;
import app.article.actions.ResultMerger;
import app.article.actions.TranslationListener;
import app.article.actions.ViewCompletionListener;
import app.article.actions.WidthUpdater;
import app.article.card.SectionCardHolder;
import app.reader.client.main.ui.feed.model.ArticleSection;
import app.opinion.ui.PreviewSizer;
import app.opinion.ui.TextStyles;
import app.opinion.ui.VoteWidget;
import app.view.transition.ViewGroupTransition;
import app.reading.gallery.GalleryPagerAdapter;
import app.reading.webbridge.ArticleHtmlController;
import app.core.dialogs.ServiceManager;
import app.core.dialogs.DialogFactory;
import app.core.dialogs.OrderHelper;
import app.core.dialogs.SubscriptionState;
import app.core.dialogs.ViewState;
import app.catalog.sync.bundles.BundleRepository;
import app.deviceid.AppSettings;
import app.deviceid.UserSettings;
import app.core.events.ConsumerEvent;
import app.core.events.ServiceChangedEvent;
import app.analytics.tracking.loading.ArticleFetchConsumer;
import app.analytics.tracking.radio.RadioController;
import app.core.feed.radio.request.RadioRequest;
import app.core.feed.radio.request.RadioServiceType;
import app.core.images.glide.transforms.HeaderImageTransformation;
import app.core.images.glide.transforms.LinkImageTransformation;
import app.issue.parse.Article;
import app.issue.parse.ArticleBlock;
import app.core.model.ArticleImage;
import app.issue.parse.ArticleLink;
import app.issue.parse.ArticleOrigin;
import app.issue.parse.ArticleText2;
import app.core.model.ImagePage;
import app.core.model.LinkType;
import app.issue.parse.Page;
import app.user.bundle.UserBundle;
import app.service.state.ErrorForwarder;
import app.service.state.ServiceStateManager;
import app.service.state.UserStateRegistry;
import app.service.state.ResultForwarder;
import app.account.rpc.FeedModelMapper;
import app.account.rpc.JsonRequest;
import app.account.rpc.SocialInfoMapper;
import app.account.rpc.InfoMapper;
import app.profile.model.ProfileSummary;
import app.profile.model.UserSocialProfile;
import app.article.loader.ArticleLoader;
import app.data.tuples.ArticleScope;
import app.events.EventBus;
import app.di.ServiceLocator;
import app.opinion.Opinion;
import app.search2.SearchRequest;
import app.features.NewsApi;
import app.reader.ui.ToolbarTinter;
import app.reader.ui.GestureTouchListener;
import app.core.reading.nativeflow.views.toolbar.ArticleToolbarTinter;
import app.widgets.TouchTracker;
import app.widgets.text.TextLinks;

import com.bluelinelabs.conductor.Router;

public class ArticleDetailsView extends ArticleLayoutBase implements TranslationListener {

    /**
     * Callbacks from this view to its host. onTranslationLoaded and the related-story clicks call
     * listener without a null check, so a listener has to be set before an article is bound; only
     * onBackClicked tolerates a null listener.
     */
    public interface ArticleDetailsListener {
        void onDocumentOpened(Opinion opinion);

        void onArticleClicked(Article article);

        /** Opens the article (the view's current one, ArticleViewClickListener). */
        default void openArticle(Article article) {
            onArticleClicked(article);
        }

        void onPageLinkClicked(SearchRequest searchRequest);

        void onSourceClicked(ArticleSection articleSection);

        void onArticleShared(Article article);

        void onArticleSaved(Article article);

        void onArticleDownloaded(Article article);

        void onBackPressed();

        void onCommentAdded(AddCommentViewFlow addCommentViewFlow);

        /**
         * Called for the menu click on a related story, which passes 0, 0, the story's shared view
         * and false.
         */
        void onRelatedArticleOpened(Article article, int i, int i2, View view, boolean z);

        void onLoadFinished();

        void onRetry();

        void onArticleLiked(Article article);

        void onArticleUnliked(Article article);

        void onArticleFollowed(Article article);

        /**
         * Receives true from onTranslationLoaded when a translated copy starts loading.
         */
        void setLoading(boolean z);
    }

    /**
     * Overlay color for the header image; showTitleOnly passes it to setImageTint, which lays its
     * color over the image pixels with SRC_OVER.
     */
    public static final ColorDrawable TINT_OVERLAY;

    /**
     * Cap on body image width: 630 dp converted to pixels once, when the class is initialized.
     * renderArticleBody uses the smaller of this and the parent's measured width.
     */
    public static final int DEFAULT_MAX_IMAGE_WIDTH;

    static {
        new ColorDrawable(Integer.MIN_VALUE);
        TINT_OVERLAY = new ColorDrawable(0x1A000000);
        DEFAULT_MAX_IMAGE_WIDTH = NewsApi.dpToPx(630);
    }

    /**
     * views
     */
    public View sourceView;
    public final View progressView;
    public final Toolbar toolbar;
    /**
     * Receives each event from dispatchTouchEvent before normal dispatch. handleTouch fills
     * visibleRect with the view's global visible rectangle. When the event's x and y fall inside
     * it, handleTouch sets touchInside and returns true; otherwise it returns false and leaves
     * touchInside as it was.
     */
    public TouchTracker touchTracker = new TouchTracker() {
        public boolean touchInside;
        public Rect visibleRect = new Rect();

        public final boolean handleTouch(View view, MotionEvent event) {
            view.getGlobalVisibleRect(visibleRect);
            if (visibleRect.contains((int) event.getX(), (int) event.getY())) {
                touchInside = true;
                return true;
            }
            return false;
        }
    };

    public TextView titleView, titleOnImage;
    public TextView subtitleView;
    public TextView toolbarTitle;
    public TextView sourceByline;
    public final TextView postAuthorFollow;
    public final TextView sourceTitle;
    public final TextView postAuthorTitle, postAuthorDate;
    public final TextView copyrightView;
    public final Button readMoreButton;
    public TagsPanel tagsPanel;
    public final TextView hashtagView, hashtagOnImage;
    public ArticleText articleText;
    /** The article text's selection; hidden before a selection is shared. */
    public ArticleText selectionMenu;
    public ImageView headerImage;
    public final ImageView imageToolbarTint;
    public ArticleImages articleImages;
    public ScrollView scrollContainer;
    /** The tint over the header image and the header block; both follow the parallax scroll. */
    public View headerOverlay, parallaxHeader;
    /** The deepest bottom edge of the scroll container seen so far, in content pixels. */
    public int maxScrollBottom;

    /**
     * The parallax scroll container's listener: the container moves the owner's header views and
     * the toolbar's transition as it scrolls.
     */
    public class ParallaxListener implements ParallaxOverScrollView.ScrollListener {
        public final ArticleDetailsView owner = ArticleDetailsView.this;
        /**
         * Set once, in the instance initializer that setupCoordinator gives its anonymous
         * subclass.
         */
        public ToolbarTinter toolbarTransition;
    }

    /** The article's frame around the toolbar: its tint keeps the toolbar title in step (ToolbarTinter.applyTint). */
    public class Frame {
        public final ArticleDetailsView details = ArticleDetailsView.this;

        /**
         * An inner class of Frame, so it is created as new Frame().new Tinter(...), and frame()
         * returns that enclosing Frame.
         */
        public class Tinter extends ArticleToolbarTinter {
            public Tinter(ViewGroup container, boolean animated, int delay, List<View> views) {
                super(container, animated, delay, views);
            }

            /** The frame of this tint; known from the start, while the tint is still being built. */
            public Frame frame() {
                return Frame.this;
            }
        }
    }

    /** The images' touch listener: a tap on an image opens it, a double tap elsewhere goes back. */
    public class ArticleGestureListener extends GestureTouchListener {
        public final ArticleDetailsView detailsView = ArticleDetailsView.this;
        public boolean ignoreDoubleTap;

        /** Clicks the view when the tap falls on it; a double tap then no longer counts as back. */
        public boolean clickIfHit(View view, MotionEvent e) {
            Rect rect = new Rect();
            if (view.getVisibility() != VISIBLE || !view.getGlobalVisibleRect(rect)
                    || !rect.contains((int) e.getRawX(), (int) e.getRawY())) {
                return false;
            }
            ignoreDoubleTap = true;
            view.performClick();
            return true;
        }
    }
    public final AvatarView postAuthorAvatar;
    public LinearLayout contentLayout;
    public TextView moreArticlesText;
    public final View headerView;
    public final View signInButton;
    public final View paywallButton;
    public final View tryAgainButton;
    public final View moreArticlesParent;
    public final View commentsParent;
    public final View statsContainer;
    public final View statsSeparator;
    public RelatedStoriesView relatedStories;
    public final View postAuthorView;
    public View translationDisclaimer;
    public final TextView commentsCountText;

    /**
     * app common
     */
    public final AppSettings settings = ServiceLocator.getInstance().getAppSettings();
    /**
     * Service manager; bindArticle shows comments and votes only when isRestricted on it returns
     * false.
     */
    public final ServiceManager deviceInfo = ServiceLocator.getInstance().getServiceManager();

    public VoteWidget votePanel;
    /**
     * View mode from bindArticle. SmartFlow lifts the login and paywall checks in needsLogin and
     * isSingleIssueTrue, hides the source view when there is no byline, and rules out the source
     * logo.
     */
    public ArticleHtmlController.ViewMode mode;
    /**
     * Follow state of the article's author; updateFollowButton reads it.
     */
    public ProfileSummary followStatus;

    /**
     * The last gallery dialog; showGallery opens a new one only when this one is null or no longer
     * showing.
     */
    public Dialog galleryDialog;

    public ArticleDetailsListener listener;
    /**
     * Subscriptions tied to the view as a whole: the two event bus listeners from the constructor,
     * the styles listener while attached, and the author profile request from bindArticle.
     */
    public final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    /**
     * Kept apart so onDetachedFromWindow can take exactly this subscription out of disposables;
     * onAttachedToWindow creates a new one on each attach.
     */
    private io.reactivex.disposables.Disposable stylesDisposable;
    /**
     * Holds the full-article request. getFullArticle clears it first, so a newer request cancels
     * an older one and only the latest result reaches ArticleUpdateHandler.
     */
    public final io.reactivex.disposables.CompositeDisposable articleDisposables = new io.reactivex.disposables.CompositeDisposable();
    /**
     * Holds the translated-article request. onTranslationLoaded clears it before starting a new
     * one, so after quick language switches only the last request stays subscribed.
     */
    public final io.reactivex.disposables.CompositeDisposable translationDisposables = new io.reactivex.disposables.CompositeDisposable();
    /**
     * Holds the combined access-state subscription for the bound article. bindArticle clears it
     * before subscribing again, so state for a previous article no longer arrives.
     */
    public io.reactivex.disposables.CompositeDisposable userDisposables = new io.reactivex.disposables.CompositeDisposable();
    /**
     * Set by getFullArticle and read by updateButtons, which shows the progress view while this is
     * true and the article is neither paywalled nor behind a login.
     */
    public boolean fullArticleRequested = false;
    /**
     * When true, showTitleOnly picks a hashtag even if the reading settings turn section display
     * off.
     */
    public boolean newspaperMode = false;

    /**
     * data
     */
    public Page activeImage;
    /**
     * The article as passed to bindArticle. showCachedArticle copies it back into article, and
     * onTranslationLoaded compares its language with the requested translation.
     */
    public Article currentArticle;
    /**
     * Fallback hashtag for showTitleOnly, used when the article has no section.
     */
    public String explicitHashtag;
    /**
     * Image views placed in the body by the last renderArticleBody call; each call replaces the
     * list.
     */
    public List<ImageView> imageViews;
    public List<ImageView> inlineImageViews;
    /**
     * Pages not yet placed. The list is filled from article.getPages() on bind; the hero and the
     * chosen inline images are then removed, and what is left goes to articleImages.
     */
    public List<Page> remainingImages;
    /**
     * Pages placed between text blocks. Null means not chosen yet, and bindArticle and
     * showCachedArticle reset it. A re-render of the same article keeps its earlier choice and so
     * never takes images out of remainingImages twice.
     */
    public List<Page> inlineImages;

    /**
     * Translation in effect, null for the original. onDetachedHook shows the disclaimer from it,
     * and getTranslatedLanguageIso reports its language.
     */
    public ArticleLoader.LoadCallback translation;
    /**
     * Comment thread that bindArticle adds to contentLayout; it is kept so the next bind can
     * remove it before adding another.
     */
    public RawCommentsThreadView commentsThreadView;

    /**
     * Fallback for getReadingMapMaxScroll when the scroll container's child has no height yet.
     */
    public int savedScrollHeight;

    /**
     * Radio controller for this view; bindArticle resets it and gives it a request keyed on the
     * article's cache key.
     */
    public RadioController flowLoader = new RadioController(new RadioServiceType("Articles", 1),
            ServiceLocator.getInstance().getRadioDataSource());
    /**
     * True when the article has a continuation link; bindArticle sets it and updateButtons shows
     * the read-more button from it.
     */
    public boolean hasContinuation = false;
    public Service service;
    /**
     * Order helper from the last paywall click that took the order path; its callbacks point back
     * at this view.
     */
    public OrderHelper orderHelper;

    public DialogFactory userNotification = ServiceLocator.getInstance().getDialogFactory();

    private ServiceStateManager getSubscriptionRepository() {
        return ServiceLocator.getInstance().subscriptionRepository;
    }

    private BundleRepository getBundleRepository() {
        return ServiceLocator.getInstance().bundleRepository;
    }


    /**
     * Combined user, product, bundle and subscription state for the bound article. It starts as
     * ViewState.Idle and is read by isUserSubscribed, isSingleIssueTrue, updateButtons and
     * onPaywallClicked.
     */
    public ViewState<ArticleScope<UserSocialProfile, List<UserBundle>, List<Bundle>, SubscriptionState>> accessState = new ViewState.Idle<>();

    /**
     * nav
     */
    public BaseNavigator pageController = ServiceLocator.getInstance().getPageController();


    /**
     * Returns the height of the window's visible display frame. Before the window is laid out that
     * frame can be empty, and then the display's full height in pixels is used instead.
     * renderArticleBody keeps inline images below 90 percent of the result.
     */
    private int getImageMaxHeight() {
        Rect rect = new Rect();
        Window window = BaseNavigator.findActivity(getContext()).getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rect);
        int statusBarHeight = rect.height();
        if (statusBarHeight == 0)
            statusBarHeight = getResources().getDisplayMetrics().heightPixels;
        return statusBarHeight;
    }

    public void setListener(ArticleDetailsListener listener) {
        this.listener = listener;
    }

    public void setNewspaperMode(boolean viewer) {
        this.newspaperMode = viewer;
    }

    public void setExplicitHashtag(String hashtag) {
        explicitHashtag = hashtag;
    }

    /**
     * The color is applied as a SRC_OVER color filter, so it is drawn over the image's own pixels
     * rather than replacing them.
     */
    private void setImageTint(ColorDrawable color) {
        headerImage.setColorFilter(new PorterDuffColorFilter(color.getColor(), PorterDuff.Mode.SRC_OVER));
    }

    private Router getDialogRouter() {
        return BaseNavigator.findDialogRouter(getContext());
    }

    /**
     * Hooks the toolbar tint to the parallax scroll; with any other scroll container nothing is
     * set up. The listener's instance initializer builds the tinter once, from the hero image and
     * the scroll position at call time. A hero image bound later does not change the animated
     * flag.
     */
    public void setupCoordinator(final Toolbar toolbar) {
        if (scrollContainer instanceof ParallaxOverScrollView) {
            ((ParallaxOverScrollView) scrollContainer)
                    .setListener(new ParallaxListener() {
                        {
                            // The tint animates only when the hero image has a known size.
                            boolean hasHeroImage = heroImage != null
                                    && heroImage.rect != null;
                            // The current scroll offset is passed as the tinter's delay argument,
                            // and the listed header views are handed to the tinter. The anonymous
                            // Tinter subclass adds nothing of its own.
                            toolbarTransition = new Frame().new Tinter(
                                    toolbar, hasHeroImage,
                                    scrollContainer.getScrollY(),
                                    new LinkedList<View>() {{
                                        add(titleView);
                                        add(hashtagView);
                                        add(subtitleView);
                                        add(sourceByline);
                                        add(sourceTitle);
                                        add(copyrightView);
                                    }}) {
                            };
                        }
                    });
        }
    }

    /**
     * Inflates the layout, looks up the child views, styles them, and wires the click handlers and
     * event bus listeners; no article is shown until bindArticle runs. getLayoutId is called from
     * here, so an override runs before the subclass's own fields are initialized and cannot depend
     * on them. When a toolbar is passed, the hashtag and title views come from it instead of the
     * layout.
     */
    public ArticleDetailsView(Context baseContext, AttributeSet attrs, Toolbar toolbar, View headerView) {
        super(baseContext, attrs);

        // Inflated through a themed wrapper, so the child views take the light theme whatever
        // theme the caller's context uses.
        LayoutInflater.from(new androidx.appcompat.view.ContextThemeWrapper(baseContext, R.style.Theme_Pressreader_Light))
                .inflate(getLayoutId(), this);

        headerOverlay = findViewById(R.id.details_tint);
        scrollContainer = findViewById(R.id.scroll_container);

        headerImage = findViewById(com.facebook.login.R.id.image);
        imageToolbarTint = findViewById(R.id.image_toolbar_tint);

        parallaxHeader = findViewById(R.id.header_containter);
        titleView = findViewById(com.facebook.core.R.id.title);
        titleOnImage = findViewById(R.id.title_onimage);
        tagsPanel = findViewById(R.id.tags_panel);

        hashtagView = toolbar == null
                ? findViewById(R.id.hashtag)
                : toolbar.findViewById(R.id.hashtag);
        hashtagOnImage = findViewById(R.id.hashtag_onimage);

        subtitleView = findViewById(R.id.subTitle);
        copyrightView = findViewById(R.id.copyright);

        articleText = findViewById(com.facebook.core.R.id.text);
        // selectionMenu is the same object as articleText, not a separate view.
        selectionMenu = articleText;
        progressView = findViewById(R.id.progress);
        signInButton = findViewById(R.id.sign_in_button);
        paywallButton = findViewById(R.id.paywall_button);
        tryAgainButton = findViewById(R.id.try_again_button);
        readMoreButton = findViewById(R.id.read_more_button);
        articleImages = findViewById(R.id.articleImages);
        postAuthorView = findViewById(R.id.post_author);
        postAuthorAvatar = findViewById(R.id.post_author_avatar);
        postAuthorTitle = findViewById(R.id.post_author_title);
        postAuthorDate = findViewById(R.id.post_author_date);
        sourceView = findViewById(R.id.source);
        sourceByline = findViewById(R.id.source_byline);
        sourceTitle = findViewById(R.id.source_title);
        postAuthorFollow = findViewById(R.id.post_author_follow);
        toolbarTitle = toolbar == null
                ? findViewById(R.id.article_title)
                : toolbar.findViewById(R.id.article_title);

        moreArticlesText = findViewById(R.id.stats_more);
        moreArticlesParent = findViewById(R.id.stats_more_parent);
        commentsCountText = findViewById(R.id.stats_comments);
        commentsParent = findViewById(R.id.stats_comments_parent);
        statsSeparator = findViewById(R.id.stats_separ);
        statsContainer = findViewById(R.id.stats_container);


        TextStyles.applyStyles(titleView, subtitleView, null, null);
        if (titleOnImage != null) {
            TextStyles.applyTitleText(titleOnImage);
        }
        if (sourceByline != null) {
            TextStyles.applySmallText(sourceByline);
        }
        if (sourceTitle != null) {
            TextStyles.applyHeaderText(sourceTitle);
        }
        if (copyrightView != null) {
            TextStyles.applySmallText(copyrightView);
        }


        contentLayout = findViewById(R.id.article_content);


        // Taps in the image strip open the gallery at the tapped page.
        articleImages.setListener(this::showGallery);

        // Runs before any article is bound, so only children the layout itself put into
        // articleText are restyled here.
        applyFonts();

        // Falls back to the layout's own toolbar when none is passed.
        this.toolbar = toolbar == null ? (Toolbar) findViewById(R.id.toolbar) : toolbar;
        this.headerView = headerView;


        // The back arrow is tinted white with SRC_ATOP, and the navigation click goes to
        // onBackClicked.
        Drawable iconDrawable = getResources().getDrawable(R.drawable.ic_arrow_back_black_24dp);
        iconDrawable.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_ATOP);
        this.toolbar.setNavigationIcon(iconDrawable);
        this.toolbar.setNavigationOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClicked();
            }
        });


        translationDisclaimer = findViewById(R.id.translation_disclaimer);
        relatedStories = findViewById(R.id.related_stories);

        // The disclaimer's show-original link is underlined through the paint flags and handled by
        // ArticleActionClickListener.
        TextView showOriginal = translationDisclaimer.findViewById(R.id.show_original);
        showOriginal.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        showOriginal.setOnClickListener(new ArticleActionClickListener(this));
        signInButton.setOnClickListener(v -> getPageController().openSignIn(getContext()));
        tryAgainButton.setOnClickListener(new ArticleToggleClickListener(this));
        paywallButton.setOnClickListener(this::onPaywallClicked);
        translationDisclaimer.findViewById(R.id.translated_info)
                .setOnClickListener(new ArticleTranslationDisclaimerListener(this));

        // These event bus subscriptions live in disposables for the view's whole life. They are
        // delivered on the main thread, so their handlers can touch views.
        disposables.add(EventBus.instance
                .listen(ConsumerEvent.class)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ArticleStateUpdater(this)));
        disposables.add(EventBus.instance
                .listen(ServiceChangedEvent.class)
                .filter(ArticleLoadedFilter.instance)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ArticleLoadedHandler(this)));
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        onAttachedHook();
        // Subscribes to text style changes only while attached; ArticleRefresher receives them on
        // the main thread.
        disposables.add(stylesDisposable = EventBus.instance
                .listen(TextStyles.StylesChangedEvent.class)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ArticleRefresher(this)));
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        onDetachedHook();
        // CompositeDisposable.remove also disposes the subscription. Style events therefore stop
        // after detaching, and a later attach does not leave two listeners running.
        if (stylesDisposable != null) {
            disposables.remove(stylesDisposable);
            stylesDisposable = null;
        }
    }

    /** Called once the view is attached; a subclass adjusts its layout here. */
    public void onAttachedHook() {
    }

    /** Called once the view is detached, and when a translation is shown: the disclaimer shows while a translation is. */
    public void onDetachedHook() {
        translationDisclaimer.setVisibility(translation != null ? VISIBLE : GONE);
    }

    /**
     * Reads the newsfeed feature flag on each call, so a settings change takes effect at the next
     * check.
     */
    public final boolean isOnlineFeatureEnabled() {
        return ServiceLocator.getInstance().getAppSettings().getFeatureFlags().isNewsfeedEnabled();
    }

    /**
     * Layout that the constructor inflates; a subclass can override it to use another layout.
     */
    public int getLayoutId() {
        return R.layout.article_flow_layout;

    }

    /**
     * Shows the follow button only for another user's public profile with a known follow state,
     * labelled and styled as following or follow. In every other case, including a null
     * followStatus, the button is hidden.
     */
    public final void updateFollowButton(){
        if ((followStatus != null) && !followStatus.isCurrentUser && !followStatus.isProfilePrivate) {
            postAuthorFollow.setVisibility(VISIBLE);
            if (followStatus.followedByCurrentUser) {
                postAuthorFollow.setText(R.string.following);
                postAuthorFollow.setTextAppearance(postAuthorFollow.getContext(),
                        com.facebook.login.R.style.TextAppearance_AppCompat_Widget_Button);
            } else {
                postAuthorFollow.setText(R.string.follow);
                postAuthorFollow.setTextAppearance(postAuthorFollow.getContext(),
                        com.facebook.login.R.style.TextAppearance_AppCompat_Widget_Button_Borderless_Colored);
            }
        } else
            postAuthorFollow.setVisibility(GONE);

    }

    public void updateHeader() {
        if (article.getTitleBlock() != null && article.getTitleBlock().text != null && !TextUtils.isEmpty(article.getTitleBlock().text)) {
            updateTitle();
        }
        else {
            titleView.setVisibility(GONE);
            titleOnImage.setVisibility(GONE);
        }
        if (article.subtitle != null && article.subtitle.text != null && !TextUtils.isEmpty(article.subtitle.text)){
            subtitleView.setText(article.subtitle.text);
            subtitleView.setVisibility(VISIBLE);
        } else {
            subtitleView.setVisibility(GONE);
        }

        // Resets the source title margin to 22 dp; the masthead and logo branches below set it to
        // 0 when an image replaces the text.
        setSourceTitleMargin(NewsApi.dpToPx(22));

        // The source row is hidden when there is no issue and either bylines are off or there is
        // no origin. In SmartFlow mode it is also hidden when there is no byline; otherwise it
        // shows the byline and possibly the source title.
        boolean showAuthor = settings.getReadingSettings().isArticleOnlineShowByLine();
        if (article.issue == null && (!showAuthor || article.origin == null)) {
            sourceView.setVisibility(GONE);
        } else if (!hasByline() && mode == ArticleHtmlController.ViewMode.SmartFlow) {
            sourceView.setVisibility(GONE);
        } else {
            if (sourceView != null) {
                sourceView.setVisibility(VISIBLE);
            }
            if (sourceByline != null) {
                if (hasByline()) {
                    // With a byline the text is the author, a middle dot and the formatted date,
                    // and TextLinks.apply then processes links in it.
                    sourceByline.setText(article.author.text + " \u00b7 " + getDate());
                    TextLinks.apply(sourceByline);
                } else {
                    sourceByline.setText(getDate());
                }
            }
            // The source title is filled only when shouldShowSourceTitle is false and the title
            // view is already visible. It starts as the issue title or the origin name, and the
            // branches below may replace it with an image.
            if (!shouldShowSourceTitle()) {
                if (sourceTitle != null && sourceTitle.getVisibility() == VISIBLE) {
                    sourceTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    sourceTitle.setText(article.issue != null ? article.issue.getTitle() : article.origin.getName());
                    if (!canShowSourceLogo() && article.issue != null){
                        // A color masthead file on disk is decoded and drawn below the text, which
                        // is then cleared; if decoding throws, the text title stays.
                        if (article.issue.getIssueData() != null && article.issue.getIssueData().getColorMastheadDirectory().exists()) {
                            try {
                                Bitmap bitmap = BitmapFactory.decodeFile(article.issue.getIssueData().getColorMastheadDirectory().getAbsolutePath());
                                sourceTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
                                        new BitmapDrawable(toolbarTitle.getResources(), bitmap));
                                sourceTitle.setText(null);
                                setSourceTitleMargin(0);
                            } catch (Throwable e) {

                            }
                        } else if (article.issue.hasPreview()) {
                            int size = NewsApi.dpToPx(24);
                            String url = article.issue.getPreviewUrl(size);
                            com.bumptech.glide.Glide.with(toolbarTitle.getContext())
                                    .asBitmap()
                                    .load(url)
                                    .into(new ArticleImageTarget(this));
                        }
                    } else {
                        // When the logo can be shown or there is no issue, the app logo is used
                        // instead. The drawable is mutated so the tint does not reach other users
                        // of the same resource, tinted with the theme's colorPrimary, and shown in
                        // place of the text.
                        Drawable sourceLogoDrawable = getResources().getDrawable(R.drawable.logo_toolbar).mutate();
                        TypedValue typedValue = new TypedValue();
                        getContext().getTheme().resolveAttribute(com.facebook.login.R.attr.colorPrimary, typedValue, true);
                        sourceLogoDrawable.setTint(typedValue.data);
                        sourceTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, sourceLogoDrawable);
                        sourceTitle.setText(null);
                        setSourceTitleMargin(0);
                    }
                }
            }
        }

        // Tags are set on every bind with a fresh ArticleTagSelectionListener, and the panel is
        // hidden when the article has none.
        if (tagsPanel != null) {
            int hashtagVisibility = !article.tags.isEmpty() ? VISIBLE : GONE;
            tagsPanel.setClickable(true);
            tagsPanel.setListener(new ArticleTagSelectionListener(this));
            tagsPanel.setTags(article.tags);
            tagsPanel.setVisibility(hashtagVisibility);
        }
        if (article.copyright != null && !TextUtils.isEmpty(article.copyright.text)){
            copyrightView.setText(article.copyright.text);
            copyrightView.setVisibility(VISIBLE);
            TextLinks.apply(copyrightView);
        } else {
            copyrightView.setVisibility(GONE);
        }
    }

    public void updateTitle(){
        // Puts the title into both the plain and the on-image title views, then lets showTitleOnly
        // choose which one shows.
        String title = article.getTitleBlock().text;
        titleView.setText(title);
        titleOnImage.setText(title);
        showTitleOnly();
    }

    /**
     * Rebuilds the body inside articleText from scratch. Steps: drop the hero from
     * remainingImages, choose inline images once, add the lead, render each block with images
     * spaced between them, then append linked article images and hand the header views to
     * articleText.
     */
    public void renderArticleBody() {
        int mediaMaxWidth = getImageMaxWidth();
        // Example: with a parent 1080 pixels wide and a larger cap, the width is 1080; a parent
        // wider than the cap gets the cap. A view whose parent is not a View yields 0.
        mediaMaxWidth = Math.min(DEFAULT_MAX_IMAGE_WIDTH, mediaMaxWidth);
        try {
            articleText.removeAllViews();
            // Text is cut to its first block when the reader must log in or the article is
            // paywalled. subList(0, 1) needs at least one block; with none it throws, and the
            // catch at the end stops rendering.
            boolean articleTextTruncated = needsLogin() || isSingleIssueTrue();
            List<ArticleText2> blocks = articleTextTruncated ? article.getBlocks().subList(0, 1) : article.getBlocks();
            // The header already shows heroImage, so it is taken out of remainingImages before any
            // body images are chosen.
            if (heroImage != null) {
                removeImage(heroImage);
            }
            imageViews = new ArrayList<>();
            // Inline images are chosen once per article, and only when no full text has been
            // fetched and the text is not cut. Each candidate must stay under 90 percent of the
            // visible height when scaled to mediaMaxWidth, and must be taller than a quarter of
            // its width.
            if (inlineImages == null && !article.hasFullText && !articleTextTruncated) {
                int imageCount = remainingImages.size();
                inlineImages = new ArrayList<>(imageCount);
                int maxImageHeight = getImageMaxHeight();
                for (Page image : remainingImages) {

                    int height = image.rect.height;
                    int width = image.rect.width;
                    // Example with mediaMaxWidth 1000 and a visible height of 2000: an 800 by 600
                    // image scales to 750, under 1800, and 600 is above 200, so it is kept. A 1000
                    // by 200 strip scales to 200, but 200 is not above 250, so it is skipped.
                    if ((1.0F * mediaMaxWidth / width * height) < maxImageHeight * 0.9
                            && height > width * 0.25) {
                        inlineImages.add(image);
                    }
                    // Stops collecting when the list holds one image fewer than there are blocks.
                    if (inlineImages.size() == blocks.size() - 1) {
                        break;
                    }
                }
                // Chosen images are removed from remainingImages after the loop rather than inside
                // it, because changing a list during a for-each over it throws.
                for (Page image : inlineImages) {
                    remainingImages.remove(image);
                }
            }

            // The lead, when present, comes first and is drawn like a paragraph.
            if (article.lead != null && !TextUtils.isEmpty(article.lead.text)) {
                addParagraph(article.lead);
            }

            // Spaces the images evenly. With 6 blocks and 2 images, blocksPerImage is 6 / 3 = 2.
            // After block 2 the check 2 / 2 = 1 > 0 adds image 0, after block 4 the check 2 > 1
            // adds image 1, and after block 6 no image is left. It stays 0 when there are no
            // inline images, which turns the check off.
            float blocksPerImage = 0;
            if (inlineImages != null && inlineImages.size() > 0) {
                blocksPerImage = blocks.size()
                        * 1.0F / (inlineImages.size() + 1);
            }
            float blockCount = 0;
            int imageCount = 0;
            // Block type 1 becomes a paragraph, 2 a heading, 3 embedded HTML, and any other type
            // styled text.
            for (ArticleText2 block : blocks) {
                if (block.type == 1) {
                    addParagraph(block);
                } else if (block.type == 2) {
                    addHeading(block);
                } else if (block.type == 3) {
                    addWebContent(block);
                } else {
                    addTextBlock(block);
                }
                blockCount += 1.0F;
                // an inline image follows every blocksPerImage blocks
                if (inlineImages != null && inlineImages.size() > 0 && blocksPerImage != 0
                        && (int) (blockCount / blocksPerImage) > imageCount
                        && imageCount < inlineImages.size()) {
                    // Each image gets its own container, inflated without attaching to articleText
                    // and added right after the block just rendered.
                    final Page image = inlineImages.get(imageCount++);
                    ViewGroup imaheContainer = (ViewGroup) LayoutInflater.from(articleText.getContext()).inflate(
                            R.layout.article_flow_layout_text_image, articleText, false);
                    ImageView imageView = (ImageView) imaheContainer.findViewById(com.facebook.login.R.id.image);
                    // With a known width, the image is sized to it and keeps its aspect ratio: at
                    // width 1000, an 800 by 600 page gets height 750. Without a width, it fills
                    // the parent and wraps its height.
                    if (mediaMaxWidth > 0) {

                        int newHeight = (int) ((1.0F * mediaMaxWidth / image.rect.width) * image.rect.height);
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                mediaMaxWidth, newHeight);
                        imageView.setLayoutParams(layoutParams);
                    } else {
                        int newHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, newHeight);
                        imageView.setLayoutParams(layoutParams);
                    }
                    // A tap on the container goes to ArticleClickListener with this page.
                    imaheContainer.setOnClickListener(new ArticleClickListener(this, image));

                    // The caption line is filled only for non-empty caption text; otherwise the
                    // layout's default visibility stays.
                    TextView title = (TextView) imaheContainer.findViewById(R.id.image_title);
                    if (title != null && image.caption != null && !TextUtils.isEmpty(image.caption.text)) {
                        title.setText(image.caption.text);
                        title.setVisibility(View.VISIBLE);
                    }

                    // Glide loads a source sized for mediaMaxWidth, chosen from scope and the
                    // page.
                    com.bumptech.glide.Glide.with(imageView)
                            .load(NewsApi.getImageSourceForSize(scope, image, mediaMaxWidth))
                            .into(imageView);
                    imageViews.add(imageView);
                    articleText.addView(imaheContainer);
                }
            }
            // Linked images from article.images follow all text blocks, except the one already
            // shown as the hero when the hero is an ImagePage. They are sized to mediaMaxWidth
            // with the aspect ratio kept, open image.link through openUrl on tap, and load through
            // LinkImageTransformation.
            if (article.images != null) {
                for (final ArticleImage image : article.images) {
                    if (!(this.heroImage instanceof ImagePage) || !((ImagePage) this.heroImage).image.equals(image)) {
                        inlineImageViews = new LinkedList<>();
                        ViewGroup imaheContainer = (ViewGroup) LayoutInflater.from(getContext()).inflate(
                                R.layout.article_flow_layout_text_image, articleText, false);
                        ImageView imageView = (ImageView) imaheContainer.findViewById(com.facebook.login.R.id.image);

                        int newHeight = (int) ((1.0F * mediaMaxWidth / image.width) * image.height);
                        ViewGroup.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                mediaMaxWidth, newHeight);
                        imageView.setLayoutParams(layoutParams);
                        inlineImageViews.add(imageView);
                        imageViews.add(imageView);

                        imaheContainer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openUrl(ArticleDetailsView.this, image);
                            }
                        });
                        com.bumptech.glide.Glide.with(getContext())
                                .load(image.url)
                                .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new LinkImageTransformation()))
                                .into(imageView);
                        articleText.addView(imaheContainer);
                    }
                }
            }

            // The text listener and the header views are handed to articleText only after the body
            // is built.
            articleText.setListener(new ArticleTextListener(this));
            articleText.setArticleViews(titleView, subtitleView, sourceByline, copyrightView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the toolbar title for the collapsed or expanded header. When collapsed and a white
     * masthead file is on disk, that image replaces the text and the method returns early.
     * Otherwise it shows a 24 dp issue thumbnail (collapsed, no masthead directory), the app logo
     * (collapsed, canShowSourceLogo allows it), or plain text: the issue title, the article title,
     * or the origin name when shouldShowSourceTitle holds.
     */
    public void updateToolbarTitle(boolean isCollapsed){

        String imageUrl = null;
        String title = null;
        if (article.issue != null ){
            if (article.issue.getIssueData() != null && article.issue.getIssueData().getWhiteMastheadDirectory().exists()){
                if (isCollapsed) {
                    try {
                        Bitmap bitmap = BitmapFactory.decodeFile(article.issue.getIssueData().getWhiteMastheadDirectory().getAbsolutePath());
                        toolbarTitle.setCompoundDrawablesWithIntrinsicBounds(
                                new BitmapDrawable(toolbarTitle.getResources(), bitmap), null, null, null);
                        toolbarTitle.setText("");
                        // If decoding throws, the method goes on to pick the text title below.
                        return;
                    } catch (Throwable e) {

                    }
                }
            } else {
                if (article.issue.hasThumbnail()) {
                    int size = NewsApi.dpToPx(24);
                    String url = article.issue.getThumbnailUrl(size);
                    imageUrl = url;
                }
            }
            if (article.issue.getTitle() != null) {
                title = article.issue.getTitle();
            } else if (article.getTitleBlock() != null)
                title = article.getTitleBlock().text;
        } else if (shouldShowSourceTitle()){
            title = article.origin.getName();
        }
        // The thumbnail arrives asynchronously: the SimpleTarget swaps the text for it only when
        // it loads, so until then the earlier title stays.
        if (imageUrl != null && isCollapsed) {
            com.bumptech.glide.Glide.with(toolbarTitle.getContext())
                    .asBitmap()
                    .load(imageUrl)
                    .into(new com.bumptech.glide.request.target.SimpleTarget() {
                        @Override
                        public void onResourceReady(Object o, com.bumptech.glide.request.transition.Transition transition) {
                            Bitmap resource = (Bitmap) o;
                            toolbarTitle.setCompoundDrawablesWithIntrinsicBounds(
                                    new BitmapDrawable(toolbarTitle.getResources(), resource), null, null, null);
                            toolbarTitle.setText("");
                        }
                    });
        } else if (canShowSourceLogo() && isCollapsed) {
            Drawable sourceLogoDrawable = getResources().getDrawable(R.drawable.logo_toolbar);
            toolbarTitle.setCompoundDrawablesWithIntrinsicBounds(sourceLogoDrawable,null, null, null);
            toolbarTitle.setText(null);
        } else {
            toolbarTitle.setCompoundDrawablesWithIntrinsicBounds(null,null, null, null);
            toolbarTitle
                    .setText(title);
        }
    }

    /**
     * Opens a full-screen gallery over all article pages, starting at the given one. Nothing
     * happens for a null image or while a gallery is already showing, so repeated taps cannot open
     * two dialogs.
     */
    public final void showGallery(Page image) {
        if (image != null && (galleryDialog == null || !galleryDialog.isShowing())) {

            galleryDialog = new Dialog(getContext(), android.R.style.Theme_Black_NoTitleBar);
            TorsaTra gallery = new TorsaTra(getContext(), null);
            galleryDialog.setContentView(gallery);

            galleryDialog.setOnDismissListener(new GalleryDismissListener(gallery));
            List<Page> pages = article.getPages();
            gallery.setAdapter(new GalleryPagerAdapter(gallery, pages, scope));
            // The start position is the image's index in article.getPages(), the same list the
            // adapter receives along with scope.
            gallery.setCurrentItem(pages.indexOf(image));
            galleryDialog.show();
        }
    }

    @Override
    public void onTranslationLoaded(ArticleLoader.LoadCallback translation) {
        if (currentArticle != null
                && !currentArticle.hasFullText
                && currentArticle.languageIso.equals(translation.languageIso)) {
            showCachedArticle();
        } else {
            this.translation = translation;
            listener.setLoading(true);
            translationDisposables.clear();

            // Query parameters: the article id as key, the language as lng (an empty string when
            // the language is null), and the fixed options and useContentProxy values.
            String key = String.valueOf(article.getId());
            String languageIso = translation.languageIso;
            JsonRequest request = new JsonRequest(service, "articles/GetArticle");
            request.uriBuilder.appendQueryParameter("key", key);
            request.uriBuilder.appendQueryParameter("options", "1");
            request.uriBuilder.appendQueryParameter("lng", languageIso == null ? "" : languageIso);
            request.uriBuilder.appendQueryParameter("useContentProxy", "true");
            // The response is mapped on the computation scheduler, cast to Article, then delivered
            // on the main thread.
            translationDisposables.add(request.execute()
                    .observeOn(io.reactivex.schedulers.Schedulers.computation())
                    .map(InfoMapper.INSTANCE)
                    .cast(Article.class)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ArticleTranslationHandler(this, translation),
                            new ArticleLoadErrorHandler(this))
            );
        }
    }

    /**
     * Restores the untranslated article: hides the disclaimer, takes article back from
     * currentArticle and heroImage from activeImage, and drops the translation. remainingImages
     * and inlineImages are reset so the body picks its images again. The header image is bound
     * before the header and body are rebuilt, and onArticleRefreshed runs last.
     */
    public void showCachedArticle() {
        translationDisclaimer.setVisibility(View.GONE);

        article = currentArticle;
        remainingImages = article.getPages();
        inlineImages = null;
        heroImage = activeImage;
        translation = null;

        bindHeaderImage(getImageMaxWidth());

        updateHeader();
        renderArticleBody();
        onArticleRefreshed();
    }

    /**
     * Removes the header image from remainingImages, and any one of the steps below needs
     * remainingImages non-null. An equal page is removed directly. Otherwise a single remaining
     * page is dropped whatever it is; with more pages, the first one sharing its pageId or its
     * non-null regionGuid is removed.
     */
    public final void removeImage(Page image) {
        if (remainingImages.contains(image)) {
            remainingImages.remove(image);
        } else {
            if (remainingImages.size() == 1) {
                remainingImages.clear();
            } else {
                // The loop breaks right after removing, because continuing a for-each over a list
                // it has changed would throw.
                for (Page candidate : remainingImages) {
                    if (candidate.pageId == image.pageId ||
                            (candidate.regionGuid != null && candidate.regionGuid.equals(image.regionGuid))) {
                        remainingImages.remove(candidate);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Binds a new article and runs the whole setup in order. Fields come first because the helpers
     * read them: needsLogin needs service, and updateHeader and renderArticleBody need article and
     * remainingImages. Then the hero image is chosen and bound, and the author and access state
     * are wired. After that the continuation, comments and vote views are set up, the header, body
     * and buttons are drawn, and the translation, the article loader or a full-article fetch is
     * started.
     */
    public void bindArticle(Article article, Service service, String key, Page image, ArticleHtmlController.ViewMode mode, ArticleLoader.LoadCallback translation) {
        // The radio request is keyed on the article's cache key with its language, region and
        // extras, and the controller is reset before it takes the request.
        RadioRequest request = new RadioRequest();
        request.configure(article.getCacheKey(), 0, 1, 1, true, article.languageIso, article.regionCode, article.extras);

        flowLoader.reset();
        flowLoader.request = request;

        int maxWidth = getImageMaxWidth();


        this.mode = mode;
        this.key = key;
        this.article = article;
        this.currentArticle = article;
        this.translation = translation;

        this.service = service;
        // Each bind starts at the top of the scroll.
        scrollContainer.scrollTo(0, 0);

        // The previous article's comment thread is removed, so threads do not pile up when the
        // view is reused.
        if (commentsThreadView != null) {
            contentLayout.removeView(commentsThreadView);
        }

        // Images start from all article pages with no inline choice, and hasContinuation is worked
        // out again from the links below.
        this.remainingImages = this.article.getPages();
        inlineImages = null;
        hasContinuation = false;

        // prepareArticle has to run before bindHeaderImage, which reads the heroImage it sets.
        prepareArticle(article, image);
        bindHeaderImage(maxWidth);


        // Author and access wiring need an origin; without one, both are skipped.
        if (hasArticle()) {
            // With bylines off, the source row gives way to a post-author row filled from the
            // origin. The author's social profile is requested and passed to ArticleDataUpdater,
            // with errors going to ON_ERROR_MISSING, and the follow button acts on the same user
            // id.
            if (!settings.getReadingSettings().isArticleOnlineShowByLine()) {
                sourceView.setVisibility(GONE);
                postAuthorView.setVisibility(VISIBLE);
                postAuthorView.setOnClickListener(new CopyClickListener(this, article));
                postAuthorTitle.setText(article.origin.getName());
                postAuthorDate.setText(article.origin.getDateText());
                postAuthorAvatar.setAvatar(article.origin.getName(), article.origin.getAvatarUrl());
                final String userId = article.origin.getUserId();

                disposables.add(new JsonRequest(
                        ServiceLocator.getInstance().getServiceManager().getCurrentService(),
                        "social/profiles/" + URLEncoder.encode(userId) + "/full"
                )
                        .execute()
                        .map(SocialInfoMapper.instance)
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new ArticleDataUpdater(this), io.reactivex.internal.functions.Functions.ON_ERROR_MISSING));
                postAuthorFollow.setOnClickListener(new ArticleFollowClickListener(this, userId));
            }
            // Unless articles are free, access state is combined. userDisposables is cleared first
            // so the previous article's combination stops, and refreshUserState reloads the
            // author's profile and the bundles when needed.
            if (settings.getReadingSettings().getChannelFeedArticleAccessMode() != AppSettings.ChannelFeedAccessMode.Free) {
                ArticleOrigin origin = article.origin;
                userDisposables.clear();
                refreshUserState();

                io.reactivex.subjects.BehaviorSubject<ViewState<UserSocialProfile>> userState = getUserRepository()
                        .getUserSubject(origin.getUserId());
                io.reactivex.subjects.BehaviorSubject<ViewState<List<UserBundle>>> productsState
                        = getBundleRepository()
                        .productsSubject;
                io.reactivex.subjects.BehaviorSubject<ViewState<List<Bundle>>> bundleState
                        = getBundleRepository()
                        .bundlesSubject;
                io.reactivex.subjects.BehaviorSubject<ViewState<SubscriptionState>> subscriptionState
                        = getSubscriptionRepository().getServiceSubject(this.service);

                // combineLatest emits only after each of the four subjects has a value, and again
                // on every change, merging them through ResultMerger. Being BehaviorSubjects, the
                // subjects replay their latest value, so it fires at once when all four already
                // hold one. Results reach ArticleSettingsHandler on the main thread.
                userDisposables.add(io.reactivex.Observable
                        .combineLatest(io.reactivex.internal.functions.Functions.toFunction(ResultMerger.INSTANCE),
                                io.reactivex.Flowable.bufferSize(), userState, productsState, bundleState, subscriptionState)
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new ArticleSettingsHandler(this),
                                io.reactivex.internal.functions.Functions.ON_ERROR_MISSING,
                                io.reactivex.internal.functions.Functions.EMPTY_ACTION,
                                io.reactivex.internal.functions.Functions.emptyConsumer()));

            }
        }

        // Only the first continuation link counts: it labels and wires the read-more button, and
        // updateButtons decides whether that button shows.
        for (ArticleLink relatedStory : this.article.links) {
            if (relatedStory.type == LinkType.Continuation) {
                hasContinuation = true;
                readMoreButton.setText(relatedStory.title);
                readMoreButton.setOnClickListener(new LinkClickListener(this, relatedStory));
                break;
            }
        }

        // An article without an issue gets no vote panel and an 80 dp spacer. With commenting
        // available, an unrestricted device and votes enabled, a commentable article gets a loaded
        // comment thread, any other a 110 dp spacer, and the vote panel shows. Otherwise an
        // unrestricted device with votes enabled gets only the vote panel, and every remaining
        // case matches the no-issue case.
        if (article.issue == null) {
            View voteRootView = findViewById(R.id.vote_root_view);
            voteRootView.setVisibility(GONE);
            addSpacer(80);
        } else if (NewsApi.isCommentingAvailable() &&
                !this.deviceInfo.isRestricted() && settings.getFeatureFlags().isVoteEnabled()) {
            if (this.article.canComment()) {
                commentsThreadView = new RawCommentsThreadView(getContext(), null, new AddCommentLauncher(this), service);
                contentLayout.addView(commentsThreadView);
                commentsThreadView.loadComments(service, article, null);
            } else {
                addSpacer(110);
            }


            showVoteView();

        } else if (!this.deviceInfo.isRestricted() && settings.getFeatureFlags().isVoteEnabled()) {
            showVoteView();
        } else {
            View voteRootView = findViewById(R.id.vote_root_view);
            voteRootView.setVisibility(GONE);
            addSpacer(80);
        }

        scrollContainer.requestLayout();

        // Header first, then the body, then the buttons, which read the same truncation and
        // paywall state the body used.
        updateHeader();
        renderArticleBody();
        updateButtons();

        // A translation goes through onTranslationLoaded. Without one, an article lacking full
        // text and not behind a login fills the image strip with the remaining pages unless
        // paywalled, and starts the article loader for ArticleFetchConsumer. Articles with full
        // text, or ones that need a login, go through getFullArticle.
        if (translation != null) {
            onTranslationLoaded(translation);
        } else if (!article.hasFullText && !needsLogin()) {

            if (!isSingleIssueTrue()) {
                articleImages.setImages(remainingImages, heroImage, scope, maxWidth);
            }

            ServiceLocator.getInstance().getArticleLoader().load(article)
                    .subscribe(new ArticleFetchConsumer(article),
                            Throwable::printStackTrace,
                            io.reactivex.internal.functions.Functions.EMPTY_ACTION,
                            io.reactivex.internal.functions.Functions.emptyConsumer());
        } else {
            getFullArticle();
        }

        // Related stories share the body width. A story tap goes to onArticleClicked and a menu
        // tap to onRelatedArticleOpened.
        relatedStories.bindStories(article.relatedArticles, maxWidth,
                new RelatedStoriesView.StoryClickListener() {
                    @Override
                    public void onStoryClick(Article relatedArticle) {

                        listener.onArticleClicked(relatedArticle);
                    }

                    @Override
                    public void onStoryMenuClick(Article relatedArticle, View sharedView) {
                        listener.onRelatedArticleOpened(relatedArticle, 0, 0, sharedView, false);
                    }
                });

        // The stats row shows when comments are enabled with a non-zero count, or when similar
        // articles are enabled with a non-zero count. Each half is then hidden on its own, and the
        // separator goes when either half does. Example: 3 comments and no more-articles count
        // show just the comment count 3, with no separator.
        if((settings.getFeatureFlags().isCommentsEnabled() && article.commentCount != 0)
                || (settings.getReadingSettings().getShowSimilarArticle() && article.moreArticlesCount != 0)){
            statsContainer.setVisibility(VISIBLE);
            statsSeparator.setVisibility(VISIBLE);
            moreArticlesParent.setVisibility(VISIBLE);
            commentsParent.setVisibility(VISIBLE);

            if(article.moreArticlesCount > 0 && settings.getReadingSettings().getShowSimilarArticle() )
            {
                moreArticlesText.setText(getResources().getString(R.string.more_articles,article.moreArticlesCount));
                moreArticlesParent.setOnClickListener(new ShareClickListener(this));
            } else {
                moreArticlesText.setVisibility(GONE);
                moreArticlesParent.setVisibility(GONE);
                statsSeparator.setVisibility(GONE);
            }

            if(article.commentCount > 0 && settings.getFeatureFlags().isCommentsEnabled())
            {
                commentsCountText.setText(String.valueOf(article.commentCount));
                commentsParent.setOnClickListener(new ArticleViewEventHandler(this));
            } else {
                commentsParent.setVisibility(GONE);
                statsSeparator.setVisibility(GONE);
            }
        }
        else {
            statsContainer.setVisibility(GONE);
        }
    }

    /**
     * Forwards the toolbar back tap to the listener when one is set.
     */
    public void onBackClicked() {
        if (listener != null) {
            listener.onBackPressed();
        }
    }

    /**
     * Adds a blank spacer of the given height in dp at the end of contentLayout. It is skipped
     * when the last child is already a spacer, recognised by its tag, so consecutive calls add at
     * most one.
     */
    public final void addSpacer(int height) {
        boolean alreadySpacer = false;
        int count = contentLayout.getChildCount();
        if (count > 0) {
            Object tag = contentLayout.getChildAt(count - 1).getTag();
            if ((tag instanceof String) && tag.equals("Empty")) {
                alreadySpacer = true;
            }
        }
        if(alreadySpacer){
            return;
        }
        View spacer = new View(getContext());
        spacer.setTag("Empty");
        spacer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, NewsApi.dpToPx(height)));
        contentLayout.addView(spacer);
    }

    public ArticleHtmlController.ViewMode getMode() {
        return mode;
    }

    /**
     * Adds a paragraph-style block: the user's text scale plus 16 sp, 1.2 line spacing, 16 dp side
     * and bottom margins, the annotation background, and 16 dp of left padding only.
     */
    public final void addParagraph(ArticleText2 block) {
        TextView newView = new TextView(articleText.getContext(), null, R.style.TextAppearance_AppCompat_Body1);
        ServiceLocator serviceLocator = ServiceLocator.getInstance();
        UserSettings userSettings = serviceLocator.getUserSettings();
        int textSize = userSettings.getTextScale() + 16;
        newView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        newView.setLineSpacing(0f, 1.2f);
        newView.setText(block.text);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int paddingSpaceBetween = NewsApi.dpToPx(16);
        params.setMargins(paddingSpaceBetween, 0, paddingSpaceBetween, paddingSpaceBetween);
        newView.setLayoutParams(params);
        newView.setBackgroundResource(R.drawable.annotation_background);
        int annotationPadding = NewsApi.dpToPx(16);
        newView.setPadding(annotationPadding, 0, 0, 0);
        articleText.addView(newView);
    }

    /**
     * Adds a bold heading at the text scale plus 22 sp with 1.2 line spacing.
     */
    public final void addHeading(ArticleText2 block) {
        TextView newView = new TextView(articleText.getContext(), null, com.facebook.login.R.style.TextAppearance_AppCompat_Title);
        ServiceLocator serviceLocator = ServiceLocator.getInstance();
        UserSettings userSettings = serviceLocator.getUserSettings();
        int textSize = userSettings.getTextScale();
        newView.setTypeface(null, Typeface.BOLD);
        newView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize + 22);
        newView.setLineSpacing(0f, 1.2f);
        newView.setText(block.text);

        int paddingSpaceBetween = NewsApi.dpToPx(16);
        // setPadding takes pixels, so the top padding is 20 pixels while the other sides use the
        // 16 dp conversion.
        int paddingTop = 20;
        newView.setPadding(paddingSpaceBetween, paddingTop, paddingSpaceBetween, paddingSpaceBetween);
        articleText.addView(newView);
    }

    /**
     * Adds a styled block at the text scale plus 16 sp with 1.3 line spacing. Each span marks
     * block.text from start to end, inclusive at the start and exclusive at the end, and other
     * span kinds are ignored. The switch uses the enum ordinal, so reordering the span type
     * constants changes which style each span gets.
     */
    public final void addTextBlock(ArticleText2 block) {
        TextView newView = new TextView(articleText.getContext(), null, R.style.TextAppearance_AppCompat_Body1);
        ServiceLocator serviceLocator = ServiceLocator.getInstance();
        UserSettings userSettings = serviceLocator.getUserSettings();
        int textSize = userSettings.getTextScale();
        textSize = textSize + 16;
        newView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        newView.setLineSpacing(0f, 1.3f);

        SpannableString content = new SpannableString(block.text);

        for (ArticleText2.Span span: block.spans) {
            // span kinds by ordinal: 1 bold, 2 italic, 3 link
            switch (span.type.ordinal()) {
                case 1:
                    content.setSpan(new StyleSpan(Typeface.BOLD), span.start, span.end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    break;
                case 2:
                    content.setSpan(new StyleSpan(Typeface.ITALIC), span.start, span.end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    break;
                case 3:
                    content.setSpan(new URLSpan(span.url), span.start, span.end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    break;
                default:
                    break;
            }
        }

        // TextLinks.apply runs on the finished text, and LinkMovementMethod makes the URL spans
        // respond to taps.
        newView.setText(content);
        TextLinks.apply(newView);
        newView.setMovementMethod(LinkMovementMethod.getInstance());
        int paddingSpaceBetween = NewsApi.dpToPx(16);
        newView.setPadding(paddingSpaceBetween, 0, paddingSpaceBetween, paddingSpaceBetween);
        articleText.addView(newView);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void addWebContent(ArticleText2 block) {
        WebView webView = new WebView(articleText.getContext());

        ArticleText2.Span htmlSpanType = null;
        for (ArticleText2.Span spanType: block.spans)
        {
            if(spanType.type == ArticleText2.SpanType.HTML){
                htmlSpanType = spanType;
                break;
            }
        }

        if (htmlSpanType == null){
            return;
        }

        webView.loadDataWithBaseURL("file///android_asset/",
                "<html><body>" + htmlSpanType.html + "</body></html>", "text/html", "UTF-8", null);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                pageControllerOf(ArticleDetailsView.this)
                        .launchExternalWebViewer(getContext(), request.getUrl().toString());
                return true;
            }
        });
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAllowContentAccess(false);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        ServiceLocator serviceLocator = ServiceLocator.getInstance();
        UserSettings userSettings = serviceLocator.getUserSettings();
        int textSize = userSettings.getTextScale();
        textSize = textSize + 16;
        webView.getSettings().setDefaultFontSize(textSize);
        webView.setBackgroundColor(Color.TRANSPARENT);

        articleText.addView(webView);
    }

    /**
     * Applies the current text styles to the header views and to every body child: TextViews
     * through TextStyles, WebViews by resetting their default font size to the text scale plus 16.
     */
    public void applyFonts() {
        TextStyles.applyStyles(titleView, subtitleView,
                null, null);
        TextStyles.applyTitleText(titleOnImage);
        TextStyles.applySmallText(copyrightView);
        TextStyles.applySmallText(postAuthorTitle);
        TextStyles.applySmallText(postAuthorDate);
        if (sourceByline != null) {
            TextStyles.applySmallText(sourceByline);
        }
        for (int i = 0; i < articleText.getChildCount(); i++) {
            View child = articleText.getChildAt(i);
            if (child instanceof TextView) {
                TextStyles.applyStyles(null, null, null, (TextView) child);
            } else if (child instanceof WebView) {
                ServiceLocator serviceLocator = ServiceLocator.getInstance();
                UserSettings userSettings = serviceLocator.getUserSettings();
                int textSize = userSettings.getTextScale();
                ((WebView) child).getSettings().setDefaultFontSize(textSize + 16);
            }
        }
    }

    /**
     * Shows the title above the header instead of on the image: it tints the header image and
     * hides the toolbar tint image and the on-image title. A hashtag is picked only in newspaper
     * mode or when sections are shown, taken from the section name, then explicitHashtag, then the
     * first entry of article.hashtags. Each hashtag view copies the visibility of its title view.
     */
    public void showTitleOnly(){

        setImageTint(TINT_OVERLAY);
        imageToolbarTint.setVisibility(View.GONE);
        titleView.setVisibility(View.VISIBLE);
        titleOnImage.setVisibility(View.GONE);

        String hashtag = null;
        int hashtagColor;
        if (newspaperMode || settings.getReadingSettings().getShowSection()) {
            if (article.section != null){
                hashtag = article.section.name;
                hashtagColor = SectionCardHolder.getSectionColor(article.section.name, getContext());
            }
            else if (explicitHashtag != null) {
                hashtag = explicitHashtag;
                hashtagColor = getResources().getColor(R.color.pressreader_main_green);
            } else if (article.hashtags != null && !article.hashtags.isEmpty()) {
                hashtag = (String) article.hashtags.toArray()[0];
                hashtagColor = getResources().getColor(R.color.pressreader_main_green);
            }
        }
        if (hashtag != null) {
            // Example: a section named Sports gives #Sports with the hash symbol setting on, and
            // plain Sports with it off.
            String hashTagText = String.format("%s%s", settings.getReadingSettings().isArticleHashsymbolInHashtagEnabled() ? "#" : "", hashtag);
            hashtagView.setText(hashTagText);
            hashtagOnImage.setText(hashTagText);
            hashtagView.setVisibility(titleView.getVisibility());
            hashtagOnImage.setVisibility(titleOnImage.getVisibility());
        } else {
            hashtagView.setVisibility(GONE);
            hashtagOnImage.setVisibility(GONE);
        }
        // Sets both dimensions of the parent's layout params to MATCH_PARENT (-1); the cast needs
        // the parent to be a FrameLayout.
        ViewGroup.LayoutParams layoutParams = ((FrameLayout) getParent()).getLayoutParams();
        layoutParams.height = -1;
        layoutParams.width = -1;
    }

    /**
     * Picks the header image. Without a given image, PreviewSizer chooses the best preview for the
     * display size less the status bar and stores it on article.defaultPage. heroImage and
     * activeImage are both set to the chosen page, which can be null.
     */
    public final void prepareArticle(Article article, Page image) {
        if (image == null) {
            Context context = getContext();

            Point point = NewsApi.getDisplaySize(context);
            point.y -= NewsApi.getStatusBarHeight(context);

            PreviewSizer previewSizer = new PreviewSizer(context, point.x, point.y);
            article.defaultPage = previewSizer.selectBestPreview(article);
        }

        if (image != null) {
            heroImage = image;
            activeImage = image;
        } else {
            heroImage = article.defaultPage;
            activeImage = heroImage;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        touchTracker.onTouch(this, event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        event.getX();
        event.getY();

        // A new touch clears any text selection before children see it; interception itself is
        // left to the default.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            articleText.clearSelection();
        }

        return super.onInterceptTouchEvent(event);
    }

    /**
     * Builds a vote panel for the article on the layout's vote root, with a fresh
     * CompositeDisposable of its own.
     */
    public final void showVoteView() {
        votePanel = new VoteWidget(this.article, findViewById(R.id.vote_root_view),
                new io.reactivex.disposables.CompositeDisposable(), false);
    }

    /**
     * These static helpers let code outside the class reach the private router, page controller
     * and margin setter.
     */
    public static Router dialogRouterOf(ArticleDetailsView view) {
        return view.getDialogRouter();
    }

    /**
     * Opens the image's link with ACTION_VIEW; FLAG_ACTIVITY_NEW_TASK lets the start work from any
     * context.
     */
    public static void openUrl(ArticleDetailsView view, ArticleImage image) {
        view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(image.link))
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Sets the visibility of the sign-in, paywall, progress, retry and read-more controls; sign-in
     * shows whenever a login is needed. When paywalled with an origin, accessState decides:
     * loading shows progress only, success the paywall only, failure retry only, and any other
     * state shows none of the three. Paywalled without an origin shows the paywall alone. When not
     * paywalled, paywall and retry are hidden and progress shows while a requested full article is
     * loading.
     */
    public final void updateButtons() {
        boolean needsLogin = needsLogin();
        boolean paywalled = isSingleIssueTrue();
        // paywallAvailable starts true, and only the branches that assign it turn it off; each
        // chained assignment sets every variable in the chain to false.
        boolean paywallAvailable = true,
                showProgress,
                showTryAgain;
        boolean loadingFullArticle = !paywalled && !needsLogin && fullArticleRequested;

        signInButton.setVisibility(needsLogin ? View.VISIBLE : View.GONE);
        if (paywalled) {
            if (hasArticle()) {
                if( NewsApi.isLoading(accessState) ){
                    showProgress = true;
                    showTryAgain =
                    paywallAvailable = false;
                } else if(NewsApi.isSuccess(accessState)){
                    showProgress = false;
                    showTryAgain = false;
                } else if(NewsApi.isFailure(accessState)) {
                    showTryAgain = true;
                    showProgress =
                    paywallAvailable = false;
                } else {
                    showTryAgain =
                    paywallAvailable =
                    showProgress = false;
                }
            } else {
                showProgress = false;
                showTryAgain = false;
            }
        } else {
            showProgress = loadingFullArticle;
            showTryAgain =
            paywallAvailable = false;
        }
        paywallButton.setVisibility(paywallAvailable ? View.VISIBLE : View.GONE);
        progressView.setVisibility(showProgress
                ? View.VISIBLE
                : View.GONE);
        tryAgainButton.setVisibility(showTryAgain ? View.VISIBLE : View.GONE);
        // Read more appears only for a continuation link, and only when no paywall, progress,
        // retry or sign-in control is showing.
        readMoreButton.setVisibility(hasContinuation
                && !paywallAvailable
                && !showProgress
                && !showTryAgain
                && !needsLogin
                ? View.VISIBLE
                : View.GONE);
    }

    /**
     * The logo stands in for the source name only with the newsfeed flag on, in preview mode, and
     * outside SmartFlow.
     */
    public final boolean canShowSourceLogo() {
        return isOnlineFeatureEnabled() && isPreviewMode() && mode != ArticleHtmlController.ViewMode.SmartFlow;
    }

    /**
     * The source name shows only with the newsfeed flag on, outside preview mode, and for an
     * article with an origin.
     */
    public final boolean shouldShowSourceTitle() {
        return isOnlineFeatureEnabled() && !isPreviewMode() && hasArticle();
    }

    public final boolean hasArticle() {
        return article != null && article.origin != null;
    }

    /**
     * False until accessState holds a value; after that, the subscription flag of its fourth part.
     */
    public final boolean isUserSubscribed() {
        if (accessState.getValue() == null) {
            return false;
        }
        return accessState.getValue().fourth.hasSubscription;
    }

    /**
     * Bundle prompts need the newsfeed flag, a non-preview app, both repositories, and bundle
     * support in the build parameters.
     */
    public final boolean canShowBundlePrompt() {
        return isOnlineFeatureEnabled()
                && !isPreviewMode()
                && getBundleRepository() != null
                && getUserRepository() != null
                && ServiceLocator.getInstance()
                    .getAppSettings().getOemBuildParams().getBundlesSupported();
    }

    /**
     * True when the text must stay cut for login or subscription reasons. It is never true in
     * SmartFlow, without an origin, or for a temporary service. Otherwise it is true when login is
     * required and the service is anonymous, or when the trial setting is on and the user is not
     * subscribed. It reads service, which bindArticle sets first.
     */
    public final boolean needsLogin() {
        boolean requiresLogin = settings.getReadingSettings().getChannelFeedArticleAccessMode() == AppSettings.ChannelFeedAccessMode.RequiresLogin
                && service.isAnonymous();

        boolean needsSubscription = settings.getReadingSettings().getChannelFeedArticleAccessModeTrial()
                && !isUserSubscribed();
        return mode != ArticleHtmlController.ViewMode.SmartFlow
                && hasArticle()
                && !service.temporary
                && (requiresLogin || needsSubscription);
    }

    public final boolean isPreviewMode(){
        return ServiceLocator.getInstance().getAppSettings().getAppMode().isInstantApp();
    }

    /**
     * Reloads the author's profile into its subject when the current state needs it, then asks the
     * bundle repository to refresh. It throws if the repository or the subject's current value is
     * null. The subject is set to Loading before the request, and the result or error is forwarded
     * into it. The request belongs to the repository's disposables, not to this view's.
     */
    public final void refreshUserState() {
        String userId = article.origin.getUserId();

        UserStateRegistry source = getUserRepository();
        Service service = this.service;
        Objects.requireNonNull(source);
        io.reactivex.subjects.BehaviorSubject<ViewState<UserSocialProfile>> userSubject = source.getUserSubject(userId);
        ViewState<UserSocialProfile> value = userSubject.getValue();
        Objects.requireNonNull(value);

        boolean shouldRefresh = NewsApi.needsReload(value);
        if (shouldRefresh) {
            userSubject.onNext(new ViewState.Loading<>(null, false));
            source.disposables.add(new JsonRequest(service,
                            "v2/users/" + URLEncoder.encode(userId) + "/full")
                            .execute().map(FeedModelMapper.instance)
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(new ResultForwarder<>(userSubject),
                                    new ErrorForwarder<>(source, userSubject)));
        }
        BundleRepository.refreshIfReady(getBundleRepository());
    }

    /**
     * Trial access mode without a subscription, for an article with an origin.
     */
    public final boolean needsActiveSubscription() {
        return hasArticle() && settings.getReadingSettings().getChannelFeedArticleAccessModeTrial() && !isUserSubscribed();
    }

    /**
     * Subscription-only access mode, for an article with an origin.
     */
    public final boolean requiresSubscription() {
        return hasArticle() && settings.getReadingSettings().getChannelFeedArticleAccessMode() == AppSettings.ChannelFeedAccessMode.RequiresSubscription;
    }

    /**
     * Whether the article counts as paywalled. Outside SmartFlow, when the
     * subscription-with-bundles or trial rules apply, it is true unless accessState is a success
     * and hasBundleAccess or hasProductAccess succeeds against the owned publications, or the user
     * is subscribed. In every other case the article's displayType decides: any value but 2 counts
     * as paywalled.
     */
    public final boolean isSingleIssueTrue() {
        if (mode != ArticleHtmlController.ViewMode.SmartFlow
                && ((requiresSubscription()
                && canShowBundlePrompt())
                || needsActiveSubscription())) {
            return !(NewsApi.isSuccess(accessState)
                    && ((accessState.getValue() == null ? false
                    : NewsApi.hasBundleAccess((List) accessState.getValue().third,
                            accessState.getValue().first.ownedPublications, false))
                    || (accessState.getValue() == null ? false
                    : NewsApi.hasProductAccess((List) accessState.getValue().second,
                            accessState.getValue().first.ownedPublications, false, (List) accessState.getValue().third))
                    || isUserSubscribed()));
        }
        return article.displayType != 2;
    }

    /**
     * When bundle rules are in force, opens the bundles dialog with the owned publication ids as
     * cids, which needs accessState to hold a value. Otherwise a build that requires authorization
     * sends the user to sign in. Any other build starts an order for the article's issue with
     * supplements, so article.issue must be present.
     */
    public void onPaywallClicked(View ignored) {
        if ((requiresSubscription()
                && canShowBundlePrompt())
                || needsActiveSubscription()) {
            List<String> bundleProducts = this.accessState.getValue().first.ownedPublications;
            ArrayList<String> cids = new ArrayList<>(bundleProducts);
            android.os.Bundle arguments = new android.os.Bundle();
            arguments.putStringArrayList("cids", cids);

            getPageController().showBundles(getDialogRouter(), arguments);
        } else {
            if (settings.getOemBuildParams().getMandatoryAuthorization()) {
                getPageController().openSignIn(getContext());
            } else {
                orderHelper =
                        ServiceLocator.getInstance().createOrderHelper(BaseNavigator.findActivity(getContext()));

                orderHelper.setIssue(article.issue.getId(), service);
                orderHelper.state.includeSupplements = true;
                orderHelper.marker = new ArticleViewEventHandler(this);
                orderHelper.callback = new ViewCompletionListener(this);
                orderHelper.listener = new IssuesResponseCallback(this);
                orderHelper.startLoading();
            }
        }
    }

    private BaseNavigator getPageController() {
        return pageController;
    }

    private UserStateRegistry getUserRepository() {
        return ServiceLocator.getInstance().userRepository;
    }

    public static void openSignIn(ArticleDetailsView view) {
        view.getPageController().openSignIn(view.getContext());
    }

    public static BaseNavigator pageControllerOf(ArticleDetailsView view) {
        return view.getPageController();
    }

    public static void updateSourceTitleMargin(ArticleDetailsView view, int margin) {
        view.setSourceTitleMargin(margin);
    }

    /**
     * Parent width from measureWidth, or 0 when the parent is not a View, as before the view is
     * added to a hierarchy.
     */
    public int getImageMaxWidth() {
        return getParent() instanceof View
                ? measureWidth((View) getParent())
                : 0;
    }

    /**
     * Sizes and loads the header image. A width of 0 defers the work to a posted WidthUpdater,
     * which runs on a later main-thread turn. Otherwise the height keeps the aspect ratio but is
     * capped at 67 percent of the display height, and a tap opens the gallery. Without a sized
     * hero image, the header is hidden and showTitleOnly runs.
     */
    public void bindHeaderImage(int maxWidth) {
        if (maxWidth == 0) {
            post(new WidthUpdater(this));
        } else {
            Context context = getContext();
            Display display = ((WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);

            final Page image = this.heroImage;
            boolean updateHeader = image != null && image.rect != null;
            if (updateHeader) {
                ArticleBlock size = image.rect;
                // Example: maxWidth 1080 and a 1200 by 900 image give a height of 810; on a
                // 2000-pixel display the cap is 1340, so 810 stays.
                int height = (int) (1.0f * maxWidth * size.height / size.width);
                height = (int) Math.min(height, metrics.heightPixels * 0.67f);

                headerImage.setVisibility(View.VISIBLE);
                headerImage.getLayoutParams().height = height;
                headerImage.requestLayout();

                headerImage.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showGallery(image);
                    }
                });
                // ImagePage heroes load through LinkImageTransformation, and a tap opens their
                // link instead of the gallery. Other images with no scope and a width at most half
                // of maxWidth load a maxWidth-sized source, with the size-0 source as thumbnail;
                // integer division makes 1080 / 500 equal 2 but 1080 / 600 equal 1. The rest load
                // the size-0 source with a cross-fade, and both of these paths use
                // HeaderImageTransformation at IMMEDIATE priority.
                if (image instanceof ImagePage) {
                    com.bumptech.glide.Glide.with(headerImage)
                            .load(NewsApi.getImageSourceForSize(scope, image, 0))
                            .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new LinkImageTransformation()))
                            .into(headerImage);

                    headerImage.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openUrl(ArticleDetailsView.this, ((ImagePage) image).image);
                        }
                    });
                } else if ((maxWidth / image.rect.width) > 1 && scope == null) {
                    ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(headerImage)
                            .load(NewsApi.getImageSourceForSize(scope, image, maxWidth))
                            .priority(com.bumptech.glide.Priority.IMMEDIATE))
                            .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new HeaderImageTransformation()))
                            .thumbnail(com.bumptech.glide.Glide.with(headerImage)
                                    .load(NewsApi.getImageSourceForSize(scope, image, 0))
                                    .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new HeaderImageTransformation())))
                            .into(headerImage);
                } else {
                    ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(headerImage)
                            .load(NewsApi.getImageSourceForSize(scope, image, 0))
                            .priority(com.bumptech.glide.Priority.IMMEDIATE))
                            .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new HeaderImageTransformation()))
                            .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
                            .into(headerImage);
                }

                // The caption shows for a hero with a URL and a non-empty caption and is hidden
                // otherwise; for a hero without a URL it is left as it was.
                if (image != null && image.getUrl() != null){
                    TextView captionView = (TextView) findViewById(R.id.image_caption);
                    if (image.caption == null || image.caption.isEmpty()){
                        captionView.setVisibility(GONE);
                    }
                    else {
                        captionView.setText(image.caption.text);
                        captionView.setVisibility(VISIBLE);
                    }
                }
            } else {
                // No sized hero: the header image is hidden and the title moves above it.
                headerImage.setVisibility(View.GONE);
                showTitleOnly();
            }
        }
    }

    /**
     * Marks the full article as requested so updateButtons can show progress, cancels any earlier
     * fetch, and requests the article by id. The result goes to ArticleUpdateHandler and failures
     * to ArticleLoadErrorHandler, both on the main thread.
     */
    public void getFullArticle(){
        fullArticleRequested = true;
        updateButtons();
        articleDisposables.clear();
        articleDisposables
                .add(NewsApi.getArticle(service, String.valueOf(article.getId()))
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(
                                new ArticleUpdateHandler(this),
                                new ArticleLoadErrorHandler(this)));
    }

    /**
     * Walks up the hierarchy until a width is known: the view's laid-out width, else a positive
     * layout width, else the parent's. MATCH_PARENT and WRAP_CONTENT are negative and so are
     * skipped. Example: a view that has not been laid out, with MATCH_PARENT, inside a frame 1080
     * wide gives 1080; reaching a parent that is not a View gives 0.
     */
    public int measureWidth(View view) {
        return view != null
                ? view.getWidth() > 0 ? view.getWidth() :
                (view.getLayoutParams() != null && view.getLayoutParams().width > 0) ? view.getLayoutParams().width :
                measureWidth((view.getParent() instanceof View) ? (View) view.getParent() : null)
                : 0;
    }

    /**
     * Formats the issue date, or the origin's date when there is no issue, with the date_format_3
     * pattern and the default locale.
     */
    private String getDate() {
        String format = getResources().getString(R.string.date_format_3);
        return article.issue != null ? article.issue.formatDate(format, Locale.getDefault()) :
                article.origin.formatDate(format, Locale.getDefault());
    }

    /**
     * A byline needs a non-null author with non-empty text.
     */
    public final boolean hasByline() {
        return article.author != null && !TextUtils.isEmpty(article.author.text);
    }

    @Override
    public String getTranslatedLanguageIso(){
        return translation != null ? translation.languageIso : null;
    }

    /**
     * Height of the scroll content once it is laid out, else savedScrollHeight.
     */
    public int getReadingMapMaxScroll(){
        int maxScroll = savedScrollHeight;
        View scrollChild = scrollContainer.getChildCount() > 0 ? scrollContainer.getChildAt(0): null;
        if (scrollChild != null && scrollChild.getHeight() > 0) {
            maxScroll = scrollChild.getHeight();
        }
        return maxScroll;
    }

    public DialogFactory getUserNotification() {
        return userNotification;
    }

    /** The radio of this page: started while it is the current page of the pager, stopped when it leaves. */
    public RadioController getTracker() {
        return flowLoader;
    }

    public Article getArticle() {
        return article;
    }

    /**
     * Sets scope, which the image sources and the gallery adapter use; the header's larger-source
     * branch runs only while scope is null.
     */
    public void setPdfController(pdf.scope.ArticleScope controller) {
        this.scope = controller;
    }

    /**
     * Empty hooks; showCachedArticle calls onArticleRefreshed after rebuilding.
     */
    public void onArticleRefreshed() {}

    public void onArticleReleased() {}

    /**
     * set property
     */
    private void setSourceTitleMargin(int margin){
        // Does nothing without a source title; otherwise its layout params must be LinearLayout
        // params for the cast.
        if (sourceTitle != null) {
            LinearLayout.LayoutParams layoutArticlePreviewRight =
                    (LinearLayout.LayoutParams) sourceTitle.getLayoutParams();
            layoutArticlePreviewRight.topMargin = margin;
            sourceTitle.setLayoutParams(layoutArticlePreviewRight);
        }
    }
}
