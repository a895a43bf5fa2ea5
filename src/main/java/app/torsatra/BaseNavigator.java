/*
 * Opens the app's screens on Conductor routers. Most open and show methods fill an argument
 * Bundle, get a controller from a factory that a subclass supplies or overrides, wrap it in a
 * RouterTransaction with change handlers and push it. navigateTo is the shared path for top-level
 * destinations. It keys each one by class and feed mode, tags its transaction with that key, and
 * reuses or replaces a tagged entry already in the backstack instead of stacking a duplicate. A
 * request code other than -1 reaches the opened screen as "requestForResult". Static helpers walk
 * a context's wrapper chain to the hosting MainActivity and its routers, and navBarModel, set from
 * outside, decides which bar button lights up.
 */
package app.torsatra;

import android.app.Activity;
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler;
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler;
import com.bluelinelabs.conductor.changehandler.VerticalChangeHandler;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.reading.seltanix.model.Collection;
import com.evsanor.pressreader.android.registration.BillingInfoUiData;
import com.evsanor.pressreader.android.registration.Subscription;
import com.evsanor.pressreader.android.view.NavigationBarButton;
import com.evsanor.pressreader.android.view.NavigationBarButtonProfile;
import com.evsanor.stlouis.android.hc.R;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import app.article.loader.ArticleLoader;
import app.logging.AppLog;
import app.di.ServiceLocator;
import app.feed.DataProvider;
import app.features.NewsApi;
import app.fragments.webviewer.CreatePostFragment;
import app.fragments.webviewer.ArticleDetailsController;
import app.fragments.webviewer.BaseController;
import app.fragments.webviewer.EmptyFragment;
import app.fragments.webviewer.DialogWrapperController;
import app.fragments.webviewer.NewsFeedController;
import app.fragments.webviewer.NewsFeedFragment;
import app.fragments.webviewer.PopupController;
import app.fragments.webviewer.SettingsController;
import app.fragments.webviewer.SimilarArticlesController;
import app.fragments.webviewer.WebViewerFragment;
import app.reader.client.main.ui.feed.model.ArticleSection;
import app.gifted.campaign.GiftedIssueCampaignFragment;
import app.issue.parse.Article;
import app.issue.parse.Page;
import app.library.reader.document.DocumentModel;
import app.library.sync.MyLibraryItem;
import pdf.scope.ArticleScope;
import app.reading.webbridge.ArticleHtmlController;
import app.service.registration.LoginPresenter;
import app.subscriptions.ixnotor.ui.IxnoTorFragment;
import com.bluelinelabs.conductor.internal.ThreadUtils;
import app.ui.NavigationBarModel;
import app.reader.common.core.activity.MainActivity;
import app.ui.transitions.ScaleTransition;
import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.ControllerChangeHandler;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;

/**
 * Subclasses fill in the abstract factories and classes. The concrete methods here only assemble
 * arguments, choose change handlers, and decide between pushing, popping back to a tagged entry or
 * re-notifying the top screen.
 */
public abstract class BaseNavigator {
    /**
     * The constants name navigation bar buttons. addNavigationButton hands one to each button, and
     * setNavigationButtonActive compares a button's action against the requested one.
     */
    public static enum NavItem {
        HOME,
        MY_LIBRARY,
        MORE,
        LOCAL_STORE,
        BOOKMARKS,
        BOOKMARKS_ANON,
        HOTSPOT_MAP,
        ACCOUNTS,
        ACCOUNTS_TABLET,
        SETTINGS,
        ABOUT,
        BLOG,
        HELP_CENTER,
        SIGNIN,
        EXIT;

        /**
         * The switch goes by ordinal, so the case numbers follow declaration order, and inserting
         * or reordering a constant shifts every later name. Ordinal 3 is LOCAL_STORE and reports
         * "Browse". BOOKMARKS and BOOKMARKS_ANON both report "Bookmarks", and ACCOUNTS and
         * ACCOUNTS_TABLET both report "Accounts". With the fifteen constants declared, ordinals 0
         * to 14 each have a case, so none of them reaches the empty default.
         */
        public String getAnalyticsName() {
            switch (ordinal()) {
                case 0:
                    return "For You";
                case 1:
                    return "Downloaded";
                case 2:
                    return "More";
                case 3:
                    return "Browse";
                case 4:
                case 5:
                    return "Bookmarks";
                case 6:
                    return "Hotspot Map";
                case 7:
                case 8:
                    return "Accounts";
                case 9:
                    return "Settings";
                case 10:
                    return "About";
                case 11:
                    return "Blog";
                case 12:
                    return "Help Center";
                case 13:
                    return "Sign in";
                case 14:
                    return "Exit";
                default:
                    return "";
            }
        }
    }

    /**
     * Held for the navigator's whole life. createIssueIntent builds explicit intents from it, and
     * openViewController starts activities with it.
     */
    public final Context context;
    /**
     * Null until assigned from outside. setNavigationButtonActive reads its items, and while it is
     * null no item counts as reached through the More button.
     */
    public NavigationBarModel navBarModel = null;
    public final Map<Integer, Object> pendingResults = new HashMap<>();

    public BaseNavigator(Context context) {
        this.context = context;
    }

    /**
     * The vertical layout flag is true only for a LinearLayout bar with vertical orientation; any
     * other ViewGroup is laid out as horizontal. Buttons are appended, so call order sets their
     * order in the bar. setNavigationButtonActive later casts every child of the bar to
     * NavigationBarButton, so the bar should hold nothing else. Only ACCOUNTS_TABLET gets the
     * profile variant.
     */
    public void addNavigationButton(int viewId, NavItem navItem, Context context, ViewGroup bar, int icon, int activeIcon, int label,
                                    View.OnClickListener listener) {
        NavigationBarButton btn;
        if (navItem == NavItem.ACCOUNTS_TABLET) {
            btn = new NavigationBarButtonProfile(context, null);
        } else {
            btn = new NavigationBarButton(context, null);
        }
        btn.configure(viewId, navItem, icon, activeIcon, label, (bar instanceof LinearLayout) && ((LinearLayout) bar).getOrientation() == LinearLayout.VERTICAL, listener);
        bar.addView(btn);
    }

    public Controller getTopController(Router currentRouter) {
        // Returns the controller of the last backstack entry, or null for an empty router. Callers
        // that dereference the result need a router with at least one screen.
        int size = currentRouter.getBackstackSize();
        return size > 0 ? currentRouter.getBackstack().get(size - 1).controller() : null;
    }

    /**
     * The key is the class's hash code as a decimal string. Only a NewsFeedController opened with
     * an Intent adds the hash of its "mode" extra, using TopNews when the extra is absent. Feeds
     * in different modes therefore get different keys, while an intent without a mode matches the
     * TopNews feed. A Bundle never adds a mode, so a NewsFeedController built from a Bundle keys
     * by class alone. The int sum may wrap on overflow, which only changes the value, since keys
     * are compared as strings.
     */
    public String controllerKey(Class clazz, Object args) {
        int hash = clazz.hashCode();
        if (clazz == NewsFeedController.class && (args instanceof Intent)) {
            String mode = ((Intent) args).getStringExtra("mode");
            if (mode == null) {
                mode = ArticleHtmlController.ViewMode.TopNews.name();
            }
            hash += mode.hashCode();
        }
        return Integer.toString(hash);
    }

    /**
     * There are three outcomes: re-notify the current top, pop back to an earlier entry with the
     * same key, or push a new instance. For example, opening the TopNews feed while it is already
     * on top with no other arguments only calls its onNavigateUp. Opening it with extra arguments
     * while it sits lower in the stack pops to it, drops it and pushes a fresh one.
     */
    public void navigateTo(Router router, Class clazz, Object args) {
        boolean onlyForceOpen;
        RouterTransaction routerTransaction;
        Bundle bundle = null;
        // Args of any other type, and null args, leave bundle null, which counts as carrying no
        // arguments. Intent.getExtras also gives null for an intent with no extras.
        if (args instanceof Intent) {
            bundle = ((Intent) args).getExtras();
        } else if (args instanceof Bundle) {
            bundle = (Bundle) args;
        }
        // true when the arguments carry nothing besides the force-open flag and the feed mode
        if (bundle != null) {
            // Example: a NewsFeedController bundle holding "forceOpenViewController" and "mode"
            // has size 2; both are subtracted, so onlyForceOpen is true. A bundle holding
            // "service_id" stays at 1, so onlyForceOpen is false and a matching screen is rebuilt
            // with the new arguments.
            int extrasCount = bundle.size();
            if (bundle.containsKey("forceOpenViewController")) {
                extrasCount--;
            }
            if (clazz == NewsFeedController.class && bundle.containsKey("mode")) {
                extrasCount--;
            }
            onlyForceOpen = extrasCount == 0;
        } else {
            onlyForceOpen = true;
        }
        String newControllerKey = controllerKey(clazz, args);
        Controller topController = getTopController(router);
        // A BaseController is keyed by the argument it was created with, so an Intent-built feed
        // keeps its mode in the key. Any other controller is keyed by its args Bundle, which never
        // adds a mode.
        boolean sameTopController = topController != null && controllerKey(topController.getClass(), topController instanceof BaseController ? ((BaseController) topController).getInitialArg() : topController.getArgs()).equals(newControllerKey);
        // The push or pop path runs unless the same destination is already on top and nothing
        // beyond the force-open flag and mode was passed.
        if (!sameTopController || !onlyForceOpen) {
            boolean isPushNeeded;
            ThreadUtils.ensureMainThread();
            ThreadUtils.ensureMainThread();
            // pop back to an instance of this controller that is already in the backstack
            Iterator it = router.getBackstack().iterator();
            boolean isContains = false;
            // Only the first entry whose tag equals the key is used. popToTag removes the entries
            // above it, and the loop stops at once because the stack has just changed.
            while (it.hasNext()) {
                routerTransaction = (RouterTransaction) it.next();
                if (newControllerKey.equals(routerTransaction.tag())) {
                    router.popToTag(newControllerKey);
                    isContains = true;
                    break;
                }
            }
            // Found with real arguments: the found entry is popped too and a new instance is
            // pushed, so the arguments reach a fresh screen. Found with none: the existing entry,
            // now on top, is kept. Not found: a new instance is pushed.
            if (isContains && !onlyForceOpen) {
                router.popCurrentController();
                isPushNeeded = true;
            } else if (isContains) {
                isPushNeeded = false;
            } else {
                isPushNeeded = true;
            }
            if (isPushNeeded) {
                Controller instance = null;
                // getConstructor matches parameter types exactly, so the first attempt needs a
                // public constructor declared with the runtime class of args, such as Bundle or
                // Intent; a constructor taking a supertype is not found. Any failure is logged and
                // the public no-arg constructor is tried, which drops the arguments. If that fails
                // too, nothing is pushed and only the log shows it.
                if (args != null) {
                    try {
                        instance = (Controller) clazz.getConstructor(args.getClass()).newInstance(args);
                    } catch (Exception e) {
                        AppLog.error("PageController", e);
                    }
                }
                if (instance == null) {
                    try {
                        instance = (Controller) clazz.getConstructor(new Class[0]).newInstance(new Object[0]);
                    } catch (Exception e) {
                        AppLog.error("PageController", e);
                    }
                }
                if (instance != null) {
                    // RETAIN_DETACH keeps this screen's view while another screen covers it, so
                    // popping back to its tag later shows the kept view instead of inflating a new
                    // one.
                    instance.setRetainViewMode(Controller.RetainViewMode.RETAIN_DETACH);
                    routerTransaction = RouterTransaction.with(instance);
                    // Storing the key on the transaction lets the backstack search above find
                    // this entry the next time the same key is requested; tag throws once the
                    // transaction is added to a router, so it is set before the push.
                    routerTransaction.tag(newControllerKey);
                    // The screen covers the window, so it goes on as popToTag sets a stack: the views a see-through
                    // top (a dialog's wrapper) kept drawn beneath it go too, which pushController leaves attached
                    java.util.List<RouterTransaction> backstack = router.getBackstack();
                    backstack.add(routerTransaction);
                    router.setBackstack(backstack, null);
                }
            }
        } else if (topController instanceof BaseController) {
            ((BaseController) topController).onNavigateUp();
        }
    }

    /** Contact us: the feedback e-mail, written from the router's activity. */
    public void showContactUs(Router router) {
        app.settings.FeedbackHelper.sendFeedbackEmail(app.settings.FeedbackHelper.INSTANCE, null, router.getActivity());
    }

    /** Opens a web page (terms, privacy policy, password recovery) outside the app. */
    public void openUrl(Context context, String url) {
        launchExternalWebViewer(context, url);
    }

    /** The registration screen, as {@link #pushControllerWithResult}. */
    public void openRegistration(Router router, Bundle args, int requestCode) {
        pushControllerWithResult(router, args, requestCode);
    }

    /**
     * The Custom Tabs session extra with a null binder marks the VIEW intent for a custom tab,
     * which browsers supporting the protocol honor and others ignore. The instant-apps extra lets
     * the link open an instant app. Any failure, such as no app to handle the URL or a null url at
     * Uri.parse, is logged as a warning and not rethrown, so the caller gets no sign that nothing
     * opened.
     */
    public void launchExternalWebViewer(Context context, String url) {
        Intent intent = new Intent("android.intent.action.VIEW");
        if (!intent.hasExtra("android.support.customtabs.extra.SESSION")) {
            Bundle bundle = new Bundle();
            bundle.putBinder("android.support.customtabs.extra.SESSION", null);
            intent.putExtras(bundle);
        }
        intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
        intent.putExtras(new Bundle());
        try {
            intent.setData(Uri.parse(url));
            context.startActivity(intent, null);
        } catch (Exception e) {
            AppLog.warning("launchExternalWebViewer", e.getMessage(), e);
        }
    }

    public void openRootPage(Router router, Bundle bundle) {
        // A plain push with no change handler and no retain mode, unlike most pushes in this
        // class.
        router.pushController(RouterTransaction.with(new WebViewerFragment(bundle)));
    }

    /**
     * The method is final, so a subclass changes the destination only through getDefaultClass.
     */
    public final void openServiceLibrary(Router router) {
        Service last = ServiceLocator.getInstance().getServiceManager().getCurrentService();
        // An inactive current service is treated as none. With no service the bundle stays empty,
        // so navigateTo sees no arguments and only re-notifies the default screen if it is on top.
        // With "service_id" the count is 1, so a matching screen is rebuilt.
        if (last != null && !last.isActive()) {
            last = null;
        }
        Bundle bundle = new Bundle();
        if (last != null) {
            bundle.putLong("service_id", last.id);
        }
        navigateTo(router, getDefaultClass(), bundle);
    }

    /** The subscription offer (the current service's plans), on the router of the activity the context belongs to. */
    public void showSubscription(Context context) {
        // Passes no list, no selection and -1, so the subscription list gets no "requestForResult"
        // and receives the current service as "extra_service".
        openSubscriptionList(findRouter(context), ServiceLocator.getInstance().getServiceManager().getCurrentService(), null, null, -1);
    }

    public void showRootFromContext(Context context) {
        // The page controller gets null args, since -1 skips creating a bundle.
        pushController(findNavigationHost(context).getRouter(), null, -1);
    }

    /**
     * args must be non-null when codeRequest is not -1, since it is written into without a check.
     * Only a push change handler is set here.
     */
    public void pushControllerForResult(Router currentRouter, Bundle args, int codeRequest) {
        if (codeRequest != -1) {
            args.putInt("requestForResult", codeRequest);
        }
        RouterTransaction routerTransaction = RouterTransaction.with(createAccountController(args));
        routerTransaction.pushChangeHandler(createAnimation(true));
        currentRouter.pushController(routerTransaction);
    }

    public abstract BaseController createAccountController(Bundle args);

    /** The accounts screen (the navigator's default class), on the given router. */
    public void showAccount(Router router, Bundle args) {
        // An empty Bundle counts as carrying no arguments in navigateTo, so a default screen
        // already on top is re-notified rather than rebuilt.
        navigateTo(router, getDefaultClass(), args != null ? args : new Bundle());
    }

    /** Opens the sign-in screen on the router of the activity the context belongs to. */
    public void openSignIn(Context context) {
        // The screen is the page controller built from an empty Bundle. findRouter gives null when
        // the context leads to no MainActivity.
        RouterTransaction routerTransaction = RouterTransaction.with(createPageController(new Bundle()));
        routerTransaction.pushChangeHandler(createAnimation(true));
        routerTransaction.popChangeHandler(createAnimation(true));
        findRouter(context).pushController(routerTransaction);
    }

    /** The payment screens' sign-in: the sign-in screen on the router of the activity. */
    public void openPaymentHelp(Activity activity) {
        openSignIn(activity);
    }

    public void openAuthorization(Router router, Bundle args, int codeRequest) {
        // Delegates to showSignIn, so args must be non-null when codeRequest is not -1.
        showSignIn(router, args, codeRequest);
    }

    public void openIssues(Context context, GetIssuesResponse getIssuesResponse) {
        openIssuesFromContext(context, getIssuesResponse);
    }

    public void showIssues(Router router, GetIssuesResponse getIssuesResponse, boolean navigate) {
        openIssuesResult(router, getIssuesResponse, navigate);
    }

    public LoginPresenter createMenuHelper(Activity activity) {
        // Both presenter factories build a LoginPresenter with the same flags, so they differ only
        // in which one a subclass overrides.
        return new LoginPresenter(activity, false, false);
    }

    /** A presenter for signing in from the given screen, with its progress dialog. */
    public LoginPresenter createLoginPresenter(Activity activity) {
        return new LoginPresenter(activity, false, false);
    }

    public abstract void openArticleDetail(Router router, Article article, Page page, DataProvider dataProvider,
                                           ArticleScope articleScope,
                                           ArticleLoader.LoadCallback loadCallback, Runnable runnable);

    public abstract BaseController createPageController(Bundle args);

    public BaseController createFallbackController(Bundle args) {
        return null;
    }

    /** The screen registered under a destination name (e.g. an onboarding banner); none here. */
    public BaseController createControllerByName(String screenName) {
        return null;
    }

    public ControllerChangeHandler createDefaultChangeHandler(boolean push) {
        // Conductor's VerticalChangeHandler takes removesFromViewOnPush. The negated flag
        // therefore keeps the screen beneath in view when push is true and removes it when push is
        // false.
        return new VerticalChangeHandler(!push);
    }

    public ControllerChangeHandler createAnimation(boolean push) {
        // FadeChangeHandler's flag is also removesFromViewOnPush, so createAnimation(true) passes
        // false and the screen beneath stays attached and drawn behind the pushed one. Since the
        // flag concerns removal and not direction, the transactions below pass
        // createAnimation(true) for both push and pop handlers. Large screens get a
        // ScaleTransition with the same negated flag.
        return NewsApi.isLargeScreen() ? new ScaleTransition(!push) : new FadeChangeHandler(!push);
    }

    public void openArticle(Router router, Article article) {
        // origin is explicitly left null for this entry point. Push and pop both keep the screen
        // beneath in view.
        ArticleDetailsController articleDetailsController = new ArticleDetailsController();
        articleDetailsController.article = article;
        articleDetailsController.origin = null;
        RouterTransaction routerTransaction = RouterTransaction.with(articleDetailsController);
        routerTransaction.pushChangeHandler(createAnimation(true));
        routerTransaction.popChangeHandler(createAnimation(true));
        router.pushController(routerTransaction);
    }

    /** Opens an article of a feed; onClosed runs when its screen closes. */
    public void openArticle(Router router, Article article, Page page, DataProvider dataProvider, ArticleScope articleScope,
                            ArticleLoader.LoadCallback loadCallback, Runnable onClosed) {
        openArticleDetail(router, article, page, dataProvider, articleScope, loadCallback, onClosed);
    }

    public void openHomeFeedSection(Router router, ArticleSection homeFeedSection) {
        // The section is set on the field before the push, so it is in place when Conductor
        // creates the screen's view.
        NewsFeedFragment newsFeedFragment = new NewsFeedFragment();
        newsFeedFragment.homeFeedSection = homeFeedSection;
        RouterTransaction routerTransaction = RouterTransaction.with(newsFeedFragment);
        routerTransaction.pushChangeHandler(createAnimation(true));
        routerTransaction.popChangeHandler(createAnimation(true));
        router.pushController(routerTransaction);
    }

    public void openArticlePage(Router router, Article article) {
        // Pushes a SimilarArticlesController built around the given article, with the same
        // handlers as openArticle.
        SimilarArticlesController similarArticlesController = new SimilarArticlesController();
        similarArticlesController.article = article;
        RouterTransaction routerTransaction = RouterTransaction.with(similarArticlesController);
        routerTransaction.pushChangeHandler(createAnimation(true));
        routerTransaction.popChangeHandler(createAnimation(true));
        router.pushController(routerTransaction);
    }

    public void openIssuesFromContext(Context context, GetIssuesResponse getIssuesResponse) {
        // Both flags are false and the issues response is attached. -1 leaves out a request code,
        // and pushController uses the subclass's page animation.
        Bundle args = new Bundle();
        args.putBoolean("toLocalStore", false);
        args.putBoolean("open_bookmarks", false);
        args.putParcelable("get_issues_result", getIssuesResponse);
        pushController(findNavigationHost(context).getRouter(), args, -1);
    }

    public void openLocalStoreWithIntent(Router router, Intent intent) {
        // A navigator with no local store class returns null here, and the call then does nothing.
        Class localStore = getLocalStoreClass();
        if (localStore != null) {
            navigateTo(router, localStore, intent);
        }
    }

    public void openLocalStoreBookmarks(Router router, boolean toLocalStore, boolean openBookmarks,
                                        GetIssuesResponse getIssuesResponse) {
        // Goes through pushController, so the page controller receives these flags with no request
        // code.
        Bundle args = new Bundle();
        args.putBoolean("toLocalStore", toLocalStore);
        args.putBoolean("open_bookmarks", openBookmarks);
        // The issues result is forwarded from the getIssuesResponse parameter.
        args.putParcelable("get_issues_result", getIssuesResponse);
        pushController(router, args, -1);
    }

    public void openFilteredList(Router router, NewspaperFilter filter, boolean hideSubscribed,
                                 boolean hideFavorites) {
        Controller controller = createFilteredListController(filter, hideSubscribed, hideFavorites);
        // RETAIN_DETACH keeps the list's view while another screen covers it. No change handlers
        // are set.
        controller.setRetainViewMode(Controller.RetainViewMode.RETAIN_DETACH);
        router.pushController(RouterTransaction.with(controller));
    }

    /** A filter picked on a publications list's toolbar: the list of its publications (titles only for a plain filter, as the local store hub opens one). */
    public void openPublicationsList(Router router, NewspaperFilter filter, boolean plain) {
        // Example: plain true gives hideSubscribed false and hideFavorites true; plain false gives
        // hideSubscribed true and hideFavorites false.
        openFilteredList(router, filter, !plain, plain);
    }

    public void openFilteredGrid(Router router, NewspaperFilter filter, boolean hideSubscribed) {
        // Same retain mode and push as openFilteredList, for the grid variant.
        Controller controller = createFilteredGridController(filter, hideSubscribed);
        controller.setRetainViewMode(Controller.RetainViewMode.RETAIN_DETACH);
        router.pushController(RouterTransaction.with(controller));
    }

    public void pushController(Router currentRouter, Bundle args, int requestCode) {
        // Only a real request code forces a bundle into existence; with -1, a null args reaches
        // createPageController unchanged. Only the push handler is set, and it comes from
        // createPageAnimation, which only this method uses.
        if (requestCode != -1) {
            if (args == null) {
                args = new Bundle();
            }
            args.putInt("requestForResult", requestCode);
        }
        RouterTransaction routerTransaction = RouterTransaction.with(createPageController(args));
        routerTransaction.pushChangeHandler(createPageAnimation(true));
        currentRouter.pushController(routerTransaction);
    }

    public abstract BaseController createSettingsController(Bundle args);

    /** The account's password screen (ChangePasswordController) on the "preferred_service" and "user_info" args. */
    public abstract BaseController createChangePasswordController(Bundle args);

    public abstract BaseController createBookmarksController(Bundle args);

    public BaseController createHelpController(Bundle args) {
        return null;
    }

    public BaseController createTopController(Bundle args) {
        return null;
    }

    public abstract BaseController createSubscriptionListController(Bundle args);

    public BaseController createIssueController(Bundle args) {
        return null;
    }

    public abstract BaseController createLocalStoreController(Bundle args);

    public abstract BaseController createSubscriptionController(Bundle args);

    public abstract BaseController createSignInController(Bundle args);

    /** The bundles that hold the publications of args' "cids", to buy one. */
    public abstract BaseController createHomeController(Bundle args);

    public void showBundles(Router router, Bundle args) {
        RouterTransaction routerTransaction = RouterTransaction.with(createHomeController(args));
        routerTransaction.pushChangeHandler(createAnimation(true));
        routerTransaction.popChangeHandler(createAnimation(true));
        router.pushController(routerTransaction);
    }

    public void openSubscriptionDialog(Router router, Subscription subscri, BillingInfoUiData billingInfoUiData,
                                       Service extraService, boolean navigate, int requestCode) {
        // Packs the plan, service, billing info and trial flag under fixed keys.
        // pushSubscriptionDialog adds the request code, and args is never null there.
        Bundle args = new Bundle();
        args.putParcelable("selected_subscription", subscri);
        args.putParcelable("extra_service", extraService);
        args.putParcelable("billing_info", billingInfoUiData);
        args.putBoolean("navigate_to_trial_dialog", navigate);
        pushSubscriptionDialog(router, args, requestCode);
    }

    public void openSubscription(Router router, Subscription subscription, BillingInfoUiData billingInfoUiData,
                                 Service extraService, boolean navigate, int requestCode) {
        // Delegates unchanged, so overriding openSubscriptionDialog also changes this entry point
        // and showSubscriptionPayment.
        openSubscriptionDialog(router, subscription, billingInfoUiData, extraService, navigate, requestCode);
    }

    public void showSubscriptionPayment(Router router, Subscription subscription, BillingInfoUiData billingInfoUiData,
                                        Service extraService, boolean navigate, int requestCode) {
        openSubscriptionDialog(router, subscription, billingInfoUiData, extraService, navigate, requestCode);
    }

    public void showSubscriptionList(Router router, Service extraService, ArrayList<Subscription> list,
                                     String selectedSubscription, int requestCode) {
        openSubscriptionList(router, extraService, list, selectedSubscription, requestCode);
    }

    public void openSubscriptionList(Router router, Service extraService, ArrayList<Subscription> list,
                                     String selectedSubscription, int requestCode) {
        // A null list or selection is stored as null. With -1, the "requestForResult" key is left
        // out rather than stored as -1.
        Bundle args = new Bundle();
        args.putParcelable("extra_service", extraService);
        args.putString("selected_subscription", selectedSubscription);
        args.putParcelableArrayList("subscription_list", list);
        if (requestCode != -1) {
            args.putInt("requestForResult", requestCode);
        }
        RouterTransaction routerTransaction = RouterTransaction.with(createSubscriptionListController(args));
        routerTransaction.pushChangeHandler(createAnimation(true));
        routerTransaction.popChangeHandler(createAnimation(true));
        router.pushController(routerTransaction);
    }

    /** Opens the billing screen with the given arguments (a trial offer among them), for a result when requestCode is not -1. */
    public void openSubscriptionScreen(Router router, Bundle args, int requestCode) {
        // args must be non-null when requestCode is not -1, since pushControllerResult writes into
        // it without a check.
        pushControllerResult(router, args, requestCode);
    }

    public void openBilling(Router router, BillingInfoUiData billingInfoUiData,
                            Service extraService, int isSubscribe) {
        Bundle args = new Bundle();
        args.putParcelable("billing_info", billingInfoUiData);
        args.putParcelable("extra_service", extraService);
        // The isSubscribe argument is passed on as the request code, so -1 means no result is
        // requested.
        pushControllerResult(router, args, isSubscribe);
    }

    public void showBillingInfo(Router router, BillingInfoUiData billingInfoUiData, Service extraService, int requestCode) {
        openBilling(router, billingInfoUiData, extraService, requestCode);
    }

    /**
     * The method is final, so subclasses vary the billing screen only through
     * createBillingController. args must be non-null when codeRequest is not -1.
     */
    public final void pushControllerResult(Router router, Bundle args, int codeRequest) {
        if (codeRequest != -1) {
            args.putInt("requestForResult", codeRequest);
        }
        RouterTransaction routerTransaction = RouterTransaction.with(createBillingController(args));
        routerTransaction.pushChangeHandler(createAnimation(true));
        routerTransaction.popChangeHandler(createAnimation(true));
        router.pushController(routerTransaction);
    }

    public void openIssuesResult(Router router, GetIssuesResponse getIssuesResponse, boolean navigate) {
        Bundle args = new Bundle();
        args.putParcelable("get_issues_result", getIssuesResponse);
        args.putBoolean("navigate_to_trial_dialog", navigate);
        // -1 opens the subscription screen without a request code; the response and the trial flag
        // are its only arguments.
        pushControllerWithResult(router, args, -1);
    }

    public void pushControllerWithResult(Router router, Bundle args, int codeRequest) {
        // Unlike pushControllerForResult and pushControllerResult, this method creates a bundle
        // for null args when a request code is given.
        if (codeRequest != -1) {
            if (args == null) {
                args = new Bundle();
            }
            args.putInt("requestForResult", codeRequest);
        }
        RouterTransaction routerTransaction = RouterTransaction.with(createSubscriptionController(args));
        routerTransaction.pushChangeHandler(createAnimation(true));
        routerTransaction.popChangeHandler(createAnimation(true));
        router.pushController(routerTransaction);
    }

    /**
     * arg must be non-null when codeRequest is not -1. With the default createEmptyController,
     * nothing is pushed and null is returned. Otherwise the screen is wrapped in a
     * PopupController. The anchor view is held weakly, so the popup does not keep a removed view
     * alive, and a null view leaves the popup without an anchor. The caller gets the inner
     * controller, not the popup wrapper.
     */
    public BaseController openDetailController(View view, Router router, Bundle arg, int codeRequest) {
        if (codeRequest != -1) {
            arg.putInt("requestForResult", codeRequest);
        }
        BaseController controller = createEmptyController(arg);
        if (controller != null) {
            PopupController popupController = new PopupController(null);
            popupController.controller = controller;
            if (view != null) {
                popupController.anchorView = new WeakReference<>(view);
            }
            RouterTransaction routerTransaction = RouterTransaction.with(popupController);
            routerTransaction.pushChangeHandler(createAnimation(true));
            routerTransaction.popChangeHandler(createAnimation(true));
            router.pushController(routerTransaction);
        }
        return controller;
    }

    /** The channels screen for the "CHANNEL_CIDS" of the args; the picked channel's cid comes back as "SELECTED_CID". */
    public BaseController createChannelsController(Bundle args) {
        return new app.channels.ui.ChannelsActivity(args);
    }

    /** Shows the reader's collections in a popup at the anchor view; the picked collection comes back for codeRequest. */
    public void showCollectionsPopup(View view, Router router, Bundle args, int codeRequest) {
        // Unlike the other request-code methods, this writes the code even when it is -1, so args
        // must be non-null. The default createDetailsController never returns null, so a popup is
        // always pushed.
        args.putInt("requestForResult", codeRequest);
        PopupController popupController = new PopupController(null);
        popupController.controller = createDetailsController(args);
        popupController.anchorView = new WeakReference<>(view);
        RouterTransaction routerTransaction = RouterTransaction.with(popupController);
        routerTransaction.pushChangeHandler(createAnimation(true));
        routerTransaction.popChangeHandler(createAnimation(true));
        router.pushController(routerTransaction);
    }

    /**
     * Formats with pattern yyyyMMdd in Locale.US, giving eight ASCII digits (year, then month,
     * then day) whatever the device locale; the default time zone decides the day. A null date
     * sends no date, and -1 requests no result.
     */
    public void openIssueOnDate(Router router, String cid, String name, Date date) {
        String dateString = null;
        if (date != null) {
            dateString = new SimpleDateFormat("yyyyMMdd", Locale.US).format(date);
        }
        openIssueByDate(router, cid, name, dateString, -1);
    }

    public void openIssueByDate(Router router, String cid, String serviceName, String date, int codeRequest) {
        // forceDownload is always false on this path.
        openNewOrder(router, cid, serviceName, date, false, codeRequest);
    }

    public void openNewOrder(Router router, String cid, String serviceName, String date,
                             boolean forceDownload, int codeRequest) {
        // No title is set, and the subscribe button flag is true for every caller of this method.
        pushNewOrder(router, cid, serviceName, date, forceDownload, codeRequest, null, true);
    }

    public void pushNewOrder(Router router, String cid, String serviceName, String date ,
                             boolean forceDownload, int codeRequest, String title, boolean arg) {
        // Optional values are written only when present, so a reader sees a missing key rather
        // than a null; forceDownload is stored only when true. The app configuration's
        // alternative-flow flag picks the sign-in controller or the order controller, and both get
        // the same bundle. No change handlers are set.
        Bundle bundle = new Bundle();
        bundle.putString("new_order_cid", cid);
        bundle.putBoolean("subscribe_button_enabled", arg);
        if (serviceName != null) {
            bundle.putString("service_name", serviceName);
        }
        if (date != null) {
            bundle.putString("new_order_date", date);
        }
        if (forceDownload) {
            bundle.putBoolean("forceDownload", true);
        }
        if (codeRequest != -1) {
            bundle.putInt("requestForResult", codeRequest);
        }
        if (title != null) {
            bundle.putString("title", title);
        }
        router.pushController(RouterTransaction.with(ServiceLocator.getInstance().getAppConfiguration().newOrderConfig.useAlternativeFlow ? createSignInController(bundle) : createOrderController(bundle)));
    }

    public void prepareSearch(Router router, String queryText) {
        Intent intent = new Intent();
        if (!TextUtils.isEmpty(queryText)) {
            intent.putExtra("search", queryText);
        }
    }

    public abstract BaseController createOrderController(Bundle arg);

    public BaseController createEmptyController(Bundle args) {
        return null;
    }

    public abstract Intent getDefaultIntent();

    public abstract Intent getRootIntent();

    public Intent createIssueIntent(MyLibraryItem myLibraryItem) {
        // Library items that are DocumentModel instances open the bookmarks class; all others open
        // the issue class, both with "issue_id". FLAG_ACTIVITY_NEW_TASK lets the intent start from
        // the navigator's context even when that context is not an activity.
        // FLAG_ACTIVITY_CLEAR_TOP reuses an instance of the target already in the task and
        // finishes the activities above it.
        if (myLibraryItem instanceof DocumentModel) {
            return new Intent(this.context, getBookmarksClass()).putExtra("issue_id", myLibraryItem.getIssueId()).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        return new Intent(this.context, getIssueClass()).putExtra("issue_id", myLibraryItem.getIssueId()).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    public Bundle createIssueBundle(String name, String cid, String date, String serviceName, boolean withBackPageView) {
        // All five keys are written every time, nulls included, so a reader cannot tell an omitted
        // value from a null one.
        Bundle bundle = new Bundle();
        bundle.putString("issue_title", name);
        bundle.putString("issue_cid", cid);
        bundle.putString("issue_date", date);
        bundle.putString("issue_service_name", serviceName);
        bundle.putBoolean("issue_back_pageview", withBackPageView);
        return bundle;
    }

    public IxnoTorFragment openServiceDetail(Router router, Long serviceId) {
        // serviceId must be non-null: putLong takes a primitive, so unboxing null throws
        // NullPointerException. The controller is returned after the push, so the caller can reach
        // it.
        Bundle bundle = new Bundle();
        bundle.putLong("service_id", serviceId);
        IxnoTorFragment controller = new IxnoTorFragment(bundle);
        controller.setRetainViewMode(Controller.RetainViewMode.RETAIN_DETACH);
        router.pushController(RouterTransaction.with(controller));
        return controller;
    }

    public void openIssueForDate(Router router, String cid, Date date) {
        // Same date formatting as openIssueOnDate, without a service name.
        String dateString = null;
        if (date != null) {
            dateString = new SimpleDateFormat("yyyyMMdd", Locale.US).format(date);
        }
        openIssueByDate(router, cid, null, dateString, -1);
    }

    /**
     * Returns true by default; a subclass can return false.
     */
    public boolean supportsBackNavigation() {
        return true;
    }

    public abstract void setupNavigationBar(Router mainRouter, Router currentRouter, Context context,
                                            ViewGroup navigationBar);

    public void showRoot(Router currentRouter) {
        // The root is the page controller with null args and no request code.
        pushController(currentRouter, null, -1);
    }

    /**
     * Unwraps ContextWrapper layers recursively until an Activity appears; an application context
     * or any other non-wrapper gives null. The cast to T is unchecked, so naming the wrong
     * activity type fails with ClassCastException where the caller assigns the result.
     */
    public static <T extends Activity> T findActivity(Context context) {
        if (context instanceof Activity) {
            return (T) context;
        }
        if (context instanceof ContextWrapper) {
            return findActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    public static MainActivity findNavigationHost(Context context) {
        // A MainActivity is returned directly. Otherwise its wrapper chain is searched through
        // findActivity, and a context outside any activity gives null.
        if (context instanceof MainActivity) {
            return (MainActivity) context;
        }
        if (context instanceof ContextWrapper) {
            return (MainActivity) findActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    public static Router findRouter(Context context) {
        // Returns null when no MainActivity is found, so callers of these router helpers may get
        // null.
        MainActivity host = findNavigationHost(context);
        return host != null ? host.getRouter() : null;
    }

    public static Router findMainRouter(Context context) {
        // Resolves to the same router as findRouter.
        MainActivity host = findNavigationHost(context);
        return host != null ? host.getRouter() : null;
    }

    public static Router findDialogRouter(Context context) {
        // Returns the activity's dialog router, a stack separate from the main one, which
        // pushDetachedController pushes onto.
        MainActivity host = findNavigationHost(context);
        return host != null ? host.getDialogRouter() : null;
    }

    public void openDetails(Router router, Bundle bundle) {
        // createDetailsController defaults to EmptyFragment, so by default an empty screen is
        // pushed.
        RouterTransaction routerTransaction = RouterTransaction.with(createDetailsController(bundle));
        routerTransaction.pushChangeHandler(createAnimation(true));
        routerTransaction.popChangeHandler(createAnimation(true));
        router.pushController(routerTransaction);
    }

    public void openSection(Router router) {
        // The bundle has one key, so navigateTo counts it as a real argument. A settings screen on
        // top or in the backstack is replaced by a fresh one that receives "open_section".
        Bundle bundle = new Bundle();
        bundle.putInt("open_section", 1);
        navigateTo(router, SettingsController.class, bundle);
    }

    // Screen names a force-open intent carries ("forceOpenViewController"), read by openViewController.
    public String getAuthorizationClassname() {
        return "AuthorizationViewController";
    }

    public String getLocalStoreClassname() {
        return "LocalStoreViewController";
    }

    public String getMyLibraryClassname() {
        return "MyLibraryViewController";
    }

    public String getNewsfeedClassname() {
        return "NewsfeedViewController";
    }

    public String getNewOrderClassname() {
        return "NewOrderViewController";
    }

    public String getCampaignLandingClassname() {
        return "CampaignLandingViewController";
    }

    public String getOpinionTrendsMapClassname() {
        return "OpinionTrendsMapViewController";
    }

    public String getHotspotMapClassname() {
        return "HotspotMapViewController";
    }

    public void openViewController(Router router, Router modalRouter, String name, Intent intent) {
        // A null name with an explicit component starts that activity directly.
        if (name == null && intent.getComponent() != null) {
            context.startActivity(intent);
            return;
        }
        // The names are matched as literals, not through the getters above, so overriding a getter
        // does not change which branch runs; a name matching none does nothing. Authorization
        // copies the intent's extras into a new bundle and opens the page controller on the modal
        // router.
        if (name.equals("AuthorizationViewController")) {
            Bundle bundle = new Bundle();
            bundle.putAll(intent.getExtras());
            pushController(modalRouter, bundle, -1);
        } else if (name.equals("LocalStoreViewController")) {
            Class localStore = getLocalStoreClass();
            if (localStore != null) {
                navigateTo(router, localStore, intent);
            }
        } else if (name.equals("MyLibraryViewController")) {
            navigateTo(router, getMyLibraryClass(), intent);
        } else if (name.equals("NewsfeedViewController")) {
            navigateTo(router, getHomeClass(), intent);
        } else if (name.equals("NewOrderViewController")) {
            // The new order opens on the modal router with no service name and no request code; a
            // missing forceDownload extra reads as false.
            openNewOrder(modalRouter, intent.getStringExtra("new_order_cid"), null, intent.getStringExtra("new_order_date"),
                    intent.getBooleanExtra("forceDownload", false), -1);
        } else if (name.equals("CampaignLandingViewController")) {
            Bundle bundle = new Bundle();
            bundle.putString("id", intent.getStringExtra("id"));
            RouterTransaction routerTransaction = RouterTransaction.with(new GiftedIssueCampaignFragment(bundle));
            routerTransaction.pushChangeHandler(createAnimation(true));
            modalRouter.pushController(routerTransaction);
        }
    }

    public Class getHomeClass() {
        // The default home is the news feed. openHome builds its intent differently when a
        // subclass returns another class.
        return NewsFeedController.class;
    }

    public void setNavigationButtonActive(BaseController controller, NavItem navItem) {
        // Only a controller on the main router touches the bar; screens on other routers leave it
        // unchanged.
        if (controller.getRouter() != null && controller.getRouter().equals(controller.getMainRouter())) {
            if (controller.getActivity() == null) {
                AppLog.debug("setNavigationButtonActive", "View controller is not attached to activity");
                return;
            }
            ViewGroup navigationBar = (ViewGroup) controller.getActivity().findViewById(R.id.navigation_bar);
            if (navigationBar == null) {
                AppLog.debug("setNavigationButtonActive", "Cannot find navigationBar");
                return;
            }
            // items listed in the model are reached through the "More" button
            NavigationBarModel model = navBarModel;
            boolean inMoreMenu = false;
            if (model != null) {
                for (NavigationBarModel.Item item : model.items) {
                    if (item.navItem == navItem) {
                        inMoreMenu = true;
                    }
                }
            }
            // Example: with SETTINGS listed in the model and a bar of HOME and MORE buttons, a
            // request for SETTINGS lights MORE and turns HOME off, while a request for HOME lights
            // HOME only. Every other button is set inactive on each call.
            for (int i = 0; i < navigationBar.getChildCount(); i++) {
                // Each child is cast to NavigationBarButton, so any other view in the bar throws
                // ClassCastException here.
                NavigationBarButton button = (NavigationBarButton) navigationBar.getChildAt(i);
                NavItem buttonItem = button.action;
                button.setActive(buttonItem == navItem || inMoreMenu && buttonItem == NavItem.MORE);
            }
        }
    }

    public void openBookmarks(Router router) {
        // The intent carries only "mode", which navigateTo subtracts, so a bookmarks feed already
        // on top is re-notified. Its key differs from the TopNews feed's because the mode is
        // hashed in.
        Intent intent = new Intent();
        intent.putExtra("mode", ArticleHtmlController.ViewMode.Bookmarks.name());
        navigateTo(router, NewsFeedController.class, intent);
    }

    public void openArticleById(Router router, String articleId) {
        // A null id leaves the bundle empty. The post screen is wrapped in a
        // DialogWrapperController before the push.
        Bundle bundle = new Bundle();
        if (articleId != null) {
            bundle.putString("article_id", articleId);
        }
        CreatePostFragment articleController = new CreatePostFragment(bundle);
        RouterTransaction routerTransaction = RouterTransaction.with(new DialogWrapperController(articleController));
        routerTransaction.pushChangeHandler(createAnimation(true));
        routerTransaction.popChangeHandler(createAnimation(true));
        router.pushController(routerTransaction);
    }

    public BaseController openDialog(Router router, Bundle bundle, int codeRequest) {
        // bundle must be non-null when codeRequest is not -1. The wrapper is set to full screen.
        // When the subclass's factory returns null, nothing is pushed and null is returned.
        if (codeRequest != -1) {
            bundle.putInt("requestForResult", codeRequest);
        }
        BaseController controller = createDialogController(bundle);
        if (controller != null) {
            DialogWrapperController wrapper = new DialogWrapperController(controller);
            wrapper.fullScreen = true;
            RouterTransaction routerTransaction = RouterTransaction.with(wrapper);
            routerTransaction.pushChangeHandler(createAnimation(true));
            routerTransaction.popChangeHandler(createAnimation(true));
            router.pushController(routerTransaction);
        }
        return controller;
    }

    /** Pushes the sign-in screen on the given router; navigateToTrial has it go on to the trial offer after signing in. */
    public void openSignIn(Router router, Bundle args, boolean navigateToTrial) {
        // A null args is replaced by a new bundle, so showSignIn always receives one; -1 means no
        // request code.
        args = args != null ? args : new Bundle();
        args.putBoolean("navigate_to_trial_dialog", navigateToTrial);
        showSignIn(router, args, -1);
    }

    /** Pushes the sign-in screen on the given router, for a result when codeRequest is not -1. */
    public void showSignIn(Router router, Bundle args, int codeRequest) {
        // args must be non-null when codeRequest is not -1. The page controller serves as the
        // sign-in screen here.
        if (codeRequest != -1) {
            args.putInt("requestForResult", codeRequest);
        }
        RouterTransaction routerTransaction = RouterTransaction.with(createPageController(args));
        routerTransaction.pushChangeHandler(createAnimation(true));
        routerTransaction.popChangeHandler(createAnimation(true));
        router.pushController(routerTransaction);
    }

    /**
     * Shows the email consent dialog on the activity's dialog router, detached from the given router's stack, so
     * screens the caller opens there next stay beneath it; the caller's screen (the router's top) keeps its view
     * under them until the consent's answer ends it. The caller sets its listener.
     */
    public BaseController pushDetachedController(Router router, Bundle bundle, int codeRequest) {
        // bundle must be non-null when codeRequest is not -1. The given router must hold at least
        // one controller, since its top is dereferenced. The dialog router is looked up through
        // the router's activity.
        if (codeRequest != -1) {
            bundle.putInt("requestForResult", codeRequest);
        }
        BaseController controller = new app.auth.authorization.EmailConsentDialog(bundle);
        RouterTransaction routerTransaction = RouterTransaction.with(new DialogWrapperController(controller));
        routerTransaction.pushChangeHandler(createAnimation(true));
        routerTransaction.popChangeHandler(createAnimation(true));
        getTopController(router).setRetainViewMode(Controller.RetainViewMode.RETAIN_DETACH);
        findDialogRouter(router.getActivity()).pushController(routerTransaction);
        return controller;
    }

    /** The email consent dialog, as {@link #pushDetachedController}. */
    public BaseController showEmailConsentDialog(Router router, Bundle bundle, int codeRequest) {
        return pushDetachedController(router, bundle, codeRequest);
    }

    public void openHome(Router router) {
        // Example: with the default home, the intent holds only "mode" TopNews, which navigateTo
        // subtracts, so a TopNews feed on top is re-notified. For any other home class, "IS_HOME"
        // counts as an argument, so each call rebuilds the home screen, popping back to it first
        // if it is in the backstack.
        Intent intent = getHomeClass() == NewsFeedController.class ? new Intent().putExtra("mode", ArticleHtmlController.ViewMode.TopNews.name())
                : new Intent().putExtra("IS_HOME", true);
        navigateTo(router, getHomeClass(), intent);
    }

    /** The news feed; the home button and the end of the onboarding open it. */
    public void openNewsfeed(Router router) {
        openHome(router);
    }

    public BaseController createDetailsController(Bundle bundle) {
        // Never null by default, so openDetails and showCollectionsPopup always have a screen to
        // push.
        return new EmptyFragment();
    }

    public void openLocalStore(Router router) {
        // Passes null args, so navigateTo sees no arguments and only re-notifies a local store
        // screen already on top.
        Class localStore = getLocalStoreClass();
        if (localStore != null) {
            navigateTo(router, localStore, null);
        }
    }

    /**
     * bundle must be non-null when codeRequest is not -1. The default createIssueController
     * returns null, so nothing is pushed unless a subclass overrides it. Push and pop use fixed
     * handlers here instead of createAnimation.
     */
    public BaseController openOverlay(Router router, Bundle bundle, int codeRequest) {
        if (codeRequest != -1) {
            bundle.putInt("requestForResult", codeRequest);
        }
        BaseController controller = createIssueController(bundle);
        if (controller != null) {
            RouterTransaction routerTransaction = RouterTransaction.with(controller);
            routerTransaction.pushChangeHandler(new ScaleTransition(false));
            routerTransaction.popChangeHandler(new HorizontalChangeHandler(false));
            router.pushController(routerTransaction);
        }
        return controller;
    }

    /**
     * The method is final. args must be non-null when codeRequest is not -1, which
     * openSubscriptionDialog guarantees.
     */
    public final void pushSubscriptionDialog(Router router, Bundle args, int codeRequest) {
        if (codeRequest != -1) {
            args.putInt("requestForResult", codeRequest);
        }
        RouterTransaction routerTransaction = RouterTransaction.with(createSubscriptionDialogController(args));
        routerTransaction.pushChangeHandler(createAnimation(true));
        routerTransaction.popChangeHandler(createAnimation(true));
        router.pushController(routerTransaction);
    }

    /**
     * navigateTo instantiates classes by reflection, so this class needs a public constructor
     * taking Bundle or Intent, or a public no-arg one. openServiceLibrary and showAccount open it.
     */
    public abstract Class getDefaultClass();

    public abstract Class getBookmarksClass();

    /**
     * May return null; openLocalStore, openLocalStoreWithIntent and openViewController check for
     * null before navigating.
     */
    public abstract Class getLocalStoreClass();

    public abstract Class getMyLibraryClass();

    /** The screen of the downloaded issues, or null where the app has none. */
    public Class getDownloadedControllerClass() {
        return null;
    }

    public Class getOptionalPageClass() {
        return null;
    }

    /**
     * createIssueIntent uses this class as the component of an explicit Intent, as it does
     * getBookmarksClass.
     */
    public abstract Class getIssueClass();

    /**
     * Used only by pushController, for the push handler of page screens.
     */
    public abstract ControllerChangeHandler createPageAnimation(boolean push);

    public abstract BaseController createBillingController(Bundle args);

    public abstract void openLink(Router router, String url);

    public abstract BaseController createDialogController(Bundle args);

    public abstract void openCollection(Router router, String id, Collection collection, String title);

    public abstract BaseController createSearchController(String query);

    public abstract BaseController createSubscriptionDialogController(Bundle args);

    public abstract BaseController createFilteredController(NewspaperFilter filter);

    public abstract BaseController createFilteredListController(NewspaperFilter filter, boolean hideSubscribed, boolean hideFavorites);

    public abstract BaseController createFilteredGridController(NewspaperFilter filter, boolean hideSubscribed);

    public abstract BaseController createMoreController();
}
