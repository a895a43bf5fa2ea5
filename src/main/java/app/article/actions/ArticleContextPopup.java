/*
 * Builds and shows the context popup for an article or a page selection: a list of action items
 * chosen from ActionsConfig flags, a collections picker, or a full comments thread. The reader
 * view reports clicks, selections and lifecycle through the ArticleViewListener callbacks, and
 * showMenu turns them into a menu positioned at the last clicked view or at the given coordinates.
 * Collection data arrives asynchronously, is stored in collectionsJson and comments, and is later
 * read by showCollectionDialog. All background work is held in one CompositeDisposable that is
 * cleared when the popup is dismissed.
 */
package app.article.actions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.seltanix.comments.BaseCommentsThreadView;
import com.evsanor.pressreader.android.reading.seltanix.comments.CommentsThreadView;
import com.evsanor.pressreader.android.view.CreatePageSetContextView;
import com.evsanor.stlouis.android.hc.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import app.account.rpc.JsonRequest;
import app.account.rpc.VoteCountsMapper;
import app.account.rpc.VoteEventPublisher;
import app.article.actions.model.CollectionItem;
import app.article.actions.model.PageSet;
import app.article.dialog.ArticleMenuDialog;
import app.article.menu.PublicationsMenuFragment;
import app.article.share.ArticleShareHelper;
import app.torsatra.BaseNavigator;
import app.utils.JsonUtils;
import app.core.ServiceSelector;
import app.deviceid.AppSettings;
import app.di.MainComponent;
import app.di.ServiceLocator;
import app.feed.menu.BookmarkMenuItem;
import app.feed.menu.MenuAdapter;
import app.feed.menu.MenuItem2;
import app.features.NewsApi;
import app.issue.parse.Article;
import app.issue.parse.Issue;
import app.opinion.Opinion;
import app.opinion.ui.picker.OpinionPicker;
import app.opinion.ui.picker.OpinionSender;
import app.reader.ui.CalendarPopupWindow;
import app.reading.actions.ActionsConfig;
import app.reading.actions.ArticleViewListener;
import app.reading.actions.ArticleViewListenerAdapter;
import app.reading.webbridge.ArticleHtmlController;
import app.search2.SearchRequest;

import androidx.appcompat.view.ContextThemeWrapper;

/**
 * One instance may be shown several times; each showMenu or onArticleAction call replaces the
 * content view.
 */
public class ArticleContextPopup extends CalendarPopupWindow implements ArticleViewListener, ServiceSelector.ServiceSelectionListener {
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("d MMM yyyy", Locale.US);
    public View anchorView;
    /**
     * Rebuilt by populateCollections, one item per saved page entry with its collection title;
     * showCollectionDialog reads it for existing collection ids when no page set supplies them.
     */
    public List<CollectionItem> comments;
    /**
     * The full collections response, set by CollectionsCombiner or CollectionsConsumer and passed
     * on to the opinion picker or sender.
     */
    public JsonElement collectionsJson;
    public AppSettings appConfig;
    /**
     * Set by onArticleSelected and cleared by onClose; the comment callbacks, the settings item
     * and the settings-only menu path call it without a null check, so it must be set before those
     * run.
     */
    public ArticleViewListenerAdapter listener;
    public Issue pageSetStore;
    /**
     * Holds the bookmark item from the most recent showMenu call that included one.
     */
    public BookmarkMenuItem bookmarkItem;
    public final ContextThemeWrapper themedContext;
    public final Service service;
    public ArticleHtmlController.ViewMode sourceModel;
    public PublicationsMenuFragment settings;
    public ActionsConfig options;
    /**
     * Shared with listeners built here, such as AddToCollectionListener and VoteClickListener; it
     * is cleared, not disposed, on dismiss, so later showMenu calls can still add to it.
     */
    public io.reactivex.disposables.CompositeDisposable disposables;

    /**
     * Menu item rendered with the vote control layout; its popup field lets the click listener
     * reach the shared disposables.
     */
    public class VoteMenuItem extends MenuItem2 {
        public final ArticleContextPopup popup = ArticleContextPopup.this;

        public VoteMenuItem(Article article) {
            type = 0;
            layoutRes = R.layout.article_vote_control;
            clickListener = new VoteClickListener(this, article);
        }
    }

    /**
     * A null options argument is replaced by a default ActionsConfig for the same service.
     */
    public ArticleContextPopup(Context context, ArticleHtmlController.ViewMode sourceModel, Issue pageSetStore, Service service, ActionsConfig options) {
        super(new ContextThemeWrapper(context, R.style.Theme_Pressreader));
        MainComponent di = (MainComponent) ServiceLocator.getInstance().mainComponent;
        this.settings = new PublicationsMenuFragment();
        this.appConfig = di.settingsProvider.get();
        this.options = options != null ? options : new ActionsConfig(service);
        this.service = service;

        themedContext = new ContextThemeWrapper(context, R.style.Theme_Pressreader);
        this.pageSetStore = pageSetStore;
        this.sourceModel = sourceModel;

        disposables = new io.reactivex.disposables.CompositeDisposable();

        // Outside touches and focus let the popup close when the user taps elsewhere or presses
        // back.
        setOutsideTouchable(true);
        setTouchable(true);
        setFocusable(true);

        // On dismiss the listener is told to resume through onStart and any pending requests are
        // dropped.
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.onStart();
                }
                if (disposables != null) {
                    disposables.clear();
                }
            }
        });
    }

    /**
     * The stored view becomes the anchor for the next showMenu; it is never reset here, so later
     * menus keep using it.
     */
    @Override
    public void onViewClicked(View view) {
        this.anchorView = view;
    }

    /**
     * Passing no article leaves only items that do not need one: listen, share if the bookmarks
     * page-sets flag is on, the post-management items, and settings.
     */
    @Override
    public void onPageAction(int selectionStart, int selectionEnd, String textEx, int articleIndex) {
        showMenu(null, null, true, true, selectionStart, selectionEnd, articleIndex);
    }

    /**
     * Article menu without the settings item; the selection bounds become the fallback position.
     */
    @Override
    public void onCommentPosted(Article article, PageSet pageSet, int selectionStart, int selectionEnd, String textEx, int articleIndex) {
        showMenu(article, pageSet, true, false, selectionStart, selectionEnd, articleIndex);
    }

    @Override
    public void onArticleSelected(ArticleViewListenerAdapter listener) {
        this.listener = listener;
    }

    @Override
    public ActionsConfig getActionsConfig() {
        return options;
    }

    @Override
    public void onClose() {
        listener = null;
    }

    @Override
    public void onUrl(String url) {
        // Always throws, so this popup cannot serve URL-based requests.
        throw new RuntimeException("User Html based SmartPopup implementation");
    }

    /**
     * Replaces the popup's content with a comments thread for the article and shows it centred
     * over the activity's content view; the mode string is handed to loadComments unchanged.
     */
    @Override
    public void onArticleAction(Article article, String mode) {
        CommentsThreadView threadView = new CommentsThreadView(
                new ContextThemeWrapper(themedContext, R.style.Theme_Pressreader_Light_DarkActionBar), null);
        setContentView(threadView);
        // Same behaviour as CommentsListener: dismiss, then forward the opinion, article update or
        // profile search to the reader listener.
        threadView.setListener(new CommentsThreadView.Listener() {
            @Override
            public void onLoginRequired() {
                ServiceLocator.getInstance().getNavigator().openSignIn(themedContext);
            }

            @Override
            public void dismiss() {
                ArticleContextPopup.this.dismiss();
            }

            @Override
            public void onOpinionSet(Opinion opinion) {
                ArticleContextPopup.this.dismiss();
                listener.onSettingsChanged(opinion);
            }

            @Override
            public void onArticleUpdated(Article article) {
                listener.onTextSizeChanged(article.getArticleId(), article.pageNumber);
            }

            @Override
            public void onCommentKeySet(String key) {
                ArticleContextPopup.this.dismiss();
                listener.onPageLoaded(SearchRequest.forProfile(key));
            }
        });

        int width;

        // Large screens get a centred window of getPopupWidth wide with wrapped height; other
        // screens cover the whole window.
        if (NewsApi.isLargeScreen()) {
            Point appSize = NewsApi.getRealScreenSize(themedContext);
            int minHeight = Math.min(appSize.x, appSize.y);
            width = getPopupWidth();
            setWidth(width);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        }

        // findActivity must return an activity here, because its content view is the parent for
        // showAtLocation.
        Activity activity = BaseNavigator.findActivity(themedContext);
        showAtLocation((View) activity.findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
        // Comments are loaded only after the popup is on screen.
        threadView.loadComments(service, article, mode);

        ServiceLocator.getInstance().analyticsTracker.onArticleOpened(BaseNavigator.findActivity(themedContext), article);
    }

    /** The article's comments, at the given comment (null: the thread's start), as onArticleAction shows them. */
    public void share(Article article, String commentId) {
        onArticleAction(article, commentId);
    }

    /**
     * Caps 700 dp at the shorter screen side, so the width fits in both orientations; if
     * dpToPx(700) is 1400 on a 1080x1920 screen, the result is min(1400, 1080) = 1080.
     */
    public final int getPopupWidth() {
        Point p = NewsApi.getRealScreenSize(themedContext);
        int width = NewsApi.dpToPx(700);
        return Math.min(width, Math.min(p.x, p.y));
    }

    /**
     * First maps each collection's id to its name, then rebuilds comments with one CollectionItem
     * per page entry, its title looked up by the item id as a string. An id with no matching
     * collection gives a null title; a repeated collection id keeps the last name. An empty pages
     * array leaves comments empty but non-null.
     */
    public final void populateCollections(JsonArray pages, JsonElement collections) {
        JsonArray array = collections.getAsJsonArray();
        Map<String, String> names = new HashMap<>();

        for (int i = 0; i < array.size(); i++) {
            JsonObject jo = array.get(i).getAsJsonObject();
            names.put(jo.get("id").getAsString(), jo.get("name").getAsString());
        }

        // Reusing the existing list keeps references held elsewhere pointing at the current data.
        if (comments == null) {
            comments = new ArrayList<>();
        } else {
            comments.clear();
        }

        for (int i = 0; i < pages.size(); i++) {
            CollectionItem item = new CollectionItem(pages.get(i).getAsJsonObject());
            item.title = names.get(String.valueOf(item.id));
            comments.add(item);
        }
    }

    /**
     * Collects the menu items in a fixed order, each gated by an ActionsConfig flag and usually by
     * article being non-null, then shows them as a list, or as a page-set view for selections
     * without an article. The x and y values are used only when no anchor view was recorded; index
     * is passed to the id-set helpers and the page-set view.
     */
    public final void showMenu(Article article, PageSet pageSet, boolean showListen, boolean showSettings, int x, int y, int index) {

        Activity activity = BaseNavigator.findActivity(themedContext);
        // Nothing is built for a missing or finishing activity, since every path below needs it.
        if (activity == null || activity.isFinishing())
            return;

        ContextThemeWrapper context = themedContext;
        Resources res = context.getResources();
        List<MenuItem2> menuItems = new ArrayList<>();
        if (article != null) {
            // Online, the article's collections and the full collection list are fetched together;
            // CollectionsCombiner stores both, and the update action then receives the same
            // menuItems list after it has been filled below. Errors are swallowed.
            if (NewsApi.isNetworkConnected()) {
                disposables.add(io.reactivex.Completable.fromSingle(io.reactivex.Single.zip(settings.getCollectionsFor(service, article.getArticleId()), settings.getCollections(service),
                        new CollectionsCombiner(this))).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new PageSetListUpdateAction(this, article, menuItems, res), io.reactivex.internal.functions.Functions.emptyConsumer()));
            } else if (PublicationsMenuFragment.isFlagEnabled("collections_cache", 0L)) {
                disposables.add(settings.getCollections(service).subscribe(new CollectionsConsumer(this), io.reactivex.internal.functions.Functions.ON_ERROR_MISSING));
            }

        }

        if (options.pageViewing && article != null) {
            MenuItem2 page = new MenuItem2(0,
                    R.drawable.ic_pageview,
                    res.getString(R.string.page_view), null,
                    new PageViewClickListener(this, article));
            // Page view stays usable offline only if the article's issue is found in the local
            // library.
            page.enabled = NewsApi.isNetworkConnected() || ServiceLocator.getInstance().getLibrary().findByCid(article.issue.getId()) != null;
            menuItems.add(page);
        }

        if (options.textViewing && article != null) {
            MenuItem2 text = new MenuItem2(0,
                    R.drawable.ic_textview,
                    res.getString(R.string.text_view), null,
                    new ActionClickListenerE(this, article));
            menuItems.add(text);
        }

        if (options.translation && article != null) {
            MenuItem2 translate = new MenuItem2(0,
                    R.drawable.ic_translate_black_24dp,
                    context.getString(R.string.translate), null,
                    new ActionClickListenerM(this, article));
            // checked is set to true unconditionally, as on the share, edit and delete items.
            translate.checked = true;
            translate.enabled = NewsApi.isNetworkConnected();
            menuItems.add(translate);
        }

        if (options.commenting && article != null) {
            MenuItem2 comments = new MenuItem2(0,
                    R.drawable.ic_comment,
                    res.getString(R.string.comments), null,
                    new CommentsClickListener(ArticleContextPopup.this, article));
            comments.enabled = article.canComment();
            menuItems.add(comments);
        }

        if (options.bookmarks && article != null) {
            // The bookmark item carries both the page set and the selection index, so saving works
            // for an article or a selection.
            BookmarkMenuItem bookmarkItem = new BookmarkMenuItem(0,
                    R.drawable.ic_bookmark,
                    res.getString(R.string.save_to_collection),
                    "", new PageSetSaveAction(this, article, pageSet,
                    new IdSet(ArticleContextPopup.this, index)));
            this.bookmarkItem = bookmarkItem;
            bookmarkItem.setBookmarked(article.isBookmarked());
            menuItems.add(bookmarkItem);
        }

        if (options.listening && showListen) {
            MenuItem2 listen = new MenuItem2(0,
                    R.drawable.ic_volume_up_black_24dp,
                    res.getString(R.string.btn_listen), null,
                    new PageSetCancelAction(ArticleContextPopup.this));
            // Checked when the user has no subscriptions; enabled when online or subscribed.
            listen.checked = !ServiceLocator.getInstance().getUserSettings().hasSubscriptions();
            listen.enabled = NewsApi.isNetworkConnected() || ServiceLocator.getInstance().getUserSettings().hasSubscriptions();
            menuItems.add(listen);
        }

        // Sharing is offered without an article only when page-set bookmarks are enabled; article
        // and pageSet may then be null.
        if (options.generalSharing && (article != null || appConfig.getFeatureFlags().isBookmarksPageSetsEnabled())) {
            MenuItem2 share = new MenuItem2(0,
                    R.drawable.ic_share_black_24dp,
                    res.getString(R.string.btn_share),
                    new PageSetOpenAction(
                            ArticleContextPopup.this, article, pageSet, new SinglePageSet(ArticleContextPopup.this, index)));
            share.checked = true;
            share.enabled = NewsApi.isNetworkConnected();
            menuItems.add(share);
        }

        if (options.copying && article != null) {
            MenuItem2 copy = new MenuItem2(0,
                    R.drawable.ic_copy,
                    res.getString(R.string.menu_copy), null,
                    new PageSetEditAction(ArticleContextPopup.this, article));
            menuItems.add(copy);
        }

        // The edit and delete items do not check article, so their listeners may receive null.
        if (options.managePost) {
            MenuItem2 edit = new MenuItem2(0,
                    R.drawable.ic_edit_black_24dp,
                    res.getString(R.string.edit), null,
                    new PageSetRemoveAction(this, article));
            edit.checked = true;
            edit.enabled = NewsApi.isNetworkConnected();
            menuItems.add(edit);
        }
        if (options.managePost) {
            MenuItem2 delete = new MenuItem2(0,
                    R.drawable.ic_delete_black_24dp,
                    res.getString(R.string.btn_delete), null,
                    new PostDeleteAction(this, article));
            delete.checked = true;
            delete.enabled = NewsApi.isNetworkConnected();
            menuItems.add(delete);
        }

        if (options.textSelectable && article != null) {
            MenuItem2 fonts = new MenuItem2(0,
                    R.drawable.am_font,
                    res.getString(R.string.btn_font_size), null,
                    new PageSetCreateAction(ArticleContextPopup.this));
            menuItems.add(fonts);
        }

        if (article != null && options.voteEnabled) {
            VoteMenuItem voteItem = new VoteMenuItem(article);
            menuItems.add(voteItem);
        }

        if (showSettings) {
            menuItems.add(new MenuItem2(0,
                    R.drawable.ic_settings_black_24dp,
                    res.getString(R.string.main_settings), null,
                    new SettingsItemListener(ArticleContextPopup.this)));
        }

        // The activity is checked again because the collections work above can be slow to set up
        // and the activity may have started finishing.
        Activity activity2 = BaseNavigator.findActivity(themedContext);
        if (activity2 != null && !activity2.isFinishing() && !menuItems.isEmpty()) {

            // A menu holding only the settings item is skipped and the listener is refreshed
            // directly; for example, onPageAction with listening, sharing and post management all
            // off ends here.
            if (menuItems.size() == 1 && menuItems.get(0).iconRes == R.drawable.ic_settings_black_24dp) {
                listener.onRefresh();
            } else {
                // Selections without an article get the page-set creation view when bookmarks and
                // page sets are both enabled; everything else is a plain list.
                if (article == null && options.bookmarks && appConfig.getFeatureFlags().isBookmarksPageSetsEnabled()) {
                    CreatePageSetContextView view = new CreatePageSetContextView(themedContext,
                            menuItems, pageSetStore, index, pageSet,
                            new PageSetListener(this), service, appConfig.getFeatureFlags().isBookmarksDialogEnabled());
                    setContentView(view);
                } else {
                    ListView view = new ListView(themedContext);
                    view.setAdapter(new MenuAdapter(themedContext, menuItems));
                    setContentView(view);
                }

                // With an anchor the popup's top-left corner is placed at the anchor's screen
                // position; otherwise it is centred on x, so x = 500 with a 540 px width puts the
                // left edge at 230.
                int width = NewsApi.dpToPx(270);
                setWidth(width);
                setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                if (anchorView != null) {
                    int[] location = new int[2];
                    anchorView.getLocationOnScreen(location);
                    showAtLocation(anchorView, Gravity.TOP | Gravity.START, location[0], location[1]);
                } else {
                    showAtLocation((View) BaseNavigator.findActivity(themedContext).findViewById(android.R.id.content),
                            Gravity.NO_GRAVITY, x - width / 2, y);
                }
            }
        }

        // Vote counts are requested for the article on every online showMenu; a null id is sent as
        // an empty string, VoteEventPublisher receives the mapped counts, and both results and
        // errors are otherwise discarded.
        if (article != null && NewsApi.isNetworkConnected()) {
            String articleId = article.getArticleId();
            JsonRequest request = new JsonRequest(service, "social/get");
            request.uriBuilder.appendQueryParameter("id", articleId == null ? "" : articleId);
            disposables.add(
                    request.execute()
                            .map(new VoteCountsMapper())
                            .doOnSuccess(new VoteEventPublisher(articleId))
                            .subscribe(io.reactivex.internal.functions.Functions.emptyConsumer(), io.reactivex.internal.functions.Functions.emptyConsumer()));
        }
    }

    /**
     * Saves an article, or the selected articles of a page set, to collections; users without
     * access are sent to sign-in.
     */
    public void showCollectionDialog(Article article, Set<Integer> articlesIndices, PageSet pageSet) {
        // && binds tighter than ||, so access means a signed-in page-set service, an authorized
        // service, or full access.
        if (pageSet != null && pageSet.service != null && pageSet.service.isSignedIn()
                || JsonUtils.isAuthorized(service) || ArticleShareHelper.hasFullAccess(service)) {
            if (appConfig.getFeatureFlags().isBookmarksDialogEnabled()) {

                // Ids from the page set take priority over the cached comments list; with neither,
                // existingIds stays null.
                Set<String> existingIds = null;
                if (pageSet != null && pageSet.items != null)
                    existingIds = collectIds(pageSet.items);
                else if (comments != null) {
                    existingIds = collectIds(comments);
                }
                ArticleMenuDialog dialog;
                // A single article uses its tags; otherwise the dialog works on the selected
                // indices and existing collection ids.
                if (article != null) {
                    dialog = new ArticleMenuDialog(themedContext, service, article.tags);
                    dialog.content = new OpinionPicker(service, article, collectionsJson, article.tags);
                } else {
                    dialog = new ArticleMenuDialog(themedContext, service, existingIds);
                    // The indices are copied so the dialog holds its own set.
                    HashSet<Integer> articleIndices = new HashSet<>(articlesIndices);
                    dialog.content = new OpinionSender(service, pageSetStore, articleIndices, pageSet, collectionsJson, existingIds);
                }
                dialog.show();
            } else if (article != null) {
                // With collections disabled the article is saved directly and an event is posted
                // afterwards; a failed save shows a network error.
                disposables.add(JsonUtils.saveArticle(service, article, new PageEventPoster(article)).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(() -> { }, error -> android.widget.Toast.makeText(themedContext, R.string.error_network_error, android.widget.Toast.LENGTH_SHORT).show()));
            }
        } else {
            ServiceLocator.getInstance().getNavigator().openSignIn(themedContext);
        }
    }

    /**
     * Duplicate ids collapse into one string entry; an empty collection gives an empty set.
     */
    public final Set<String> collectIds(Collection<CollectionItem> items) {
        Set<String> ids = new HashSet<>(items.size());
        for (CollectionItem item : items) {
            ids.add(String.valueOf(item.id));
        }
        return ids;
    }

    @Override
    public void accept(Object o) throws Exception {
        List<Article> articles = (List<Article>) o;
    }

    @Override
    public void onDismiss2() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Acts only on result code 30001 while a comments thread is showing; the returned URI is
        // attached as an image to its comment input.
        if (requestCode == 30001) {
            if (intent != null && null != intent.getData() && getContentView() instanceof CommentsThreadView) {
                BaseCommentsThreadView commentsThreadView = (CommentsThreadView) getContentView();
                Uri content = intent.getData();
                commentsThreadView.addCommentView.attachImage(content);
            }
        }
    }
}
