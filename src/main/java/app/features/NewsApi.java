package app.features;

import com.evsanor.stlouis.android.hc.R;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.core.net.AuthService;

import java.text.SimpleDateFormat;
import java.util.Locale;

import app.account.rpc.HttpRequestHelper;
import app.core.dialogs.ViewState;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;

/**
 * The app's static facade: screen metrics and network state, read from the application context
 * given to {@link #initialize(Context)}.
 */
public final class NewsApi {

    public static float density = 1f;
    /** The screen layout size class (Configuration.SCREENLAYOUT_SIZE_*). */
    public static int screenSize = Configuration.SCREENLAYOUT_SIZE_NORMAL;
    /** Emits the connectivity state whenever the network receiver reports a change. */
    public static final BehaviorSubject<Boolean> connectivitySubject = BehaviorSubject.create();

    private static Context context;
    private static Handler mainHandler;

    private NewsApi() {
    }

    public static void initialize(Context appContext) {
        context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
        Resources resources = context.getResources();
        density = resources.getDisplayMetrics().density;
        screenSize = resources.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        connectivitySubject.onNext(isNetworkConnected());
    }

    /**
     * A service changed on the server's side (its credentials were refused): the services are stored
     * again and the app is told about the current one.
     */
    public static void onServicesChanged(Context context) {
        app.di.ServiceLocator.getInstance().getServiceManager().notifyChanged();
    }

    /** Whether the hub's flows show floating articles in place of the RSS feed: the experiment's setting (off in this build). */
    public static boolean isFloatingArticlesExperimentEnabled() {
        return app.di.ServiceLocator.getInstance().context.getResources().getBoolean(R.bool.floating_articles_experiment);
    }

    public static Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /** The served URL of an article's image region on its page. */
    public static String imageUrl(pdf.scope.ArticleScope scope, app.issue.parse.Page image) {
        return image.getUrl();
    }

    /** The image region's URL asking the server for the given width in pixels. */
    public static String scaledImageUrl(pdf.scope.ArticleScope scope, app.issue.parse.Page image, int width) {
        String url = imageUrl(scope, image);
        return url == null ? null : url + (url.contains("?") ? "&" : "?") + "width=" + width;
    }

    public static int dpToPx(int dp) {
        return Math.round(dp * density);
    }

    public static int spToPx(int sp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics()));
    }

    public static boolean isLargeScreen() {
        return screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isExtraLargeScreen() {
        return screenSize >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    /** Whether the page view uses the home-style toolbar rather than the one with bottom tools. */
    public static boolean useHomeToolbar() {
        return context.getResources().getBoolean(R.bool.use_home_toolbar);
    }

    public static boolean isTablet() {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isNetworkConnected() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    public static boolean isOnline() {
        return isNetworkConnected();
    }

    public static boolean isWifiConnected() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * True when an issue should not be fetched without asking: the user keeps downloads to Wi-Fi
     * and the device is not on Wi-Fi.
     */
    public static boolean isMobileDataAllowed() {
        return app.di.ServiceLocator.getInstance().getUserSettings().isDataAccessWifi() && !isWifiConnected();
    }

    private static NetworkInfo activeNetwork() {
        if (context == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager != null ? manager.getActiveNetworkInfo() : null;
    }

    /** Hands the consumer each later change of connectivity, not the state already reported (its callers read that themselves). */
    public static Disposable observeConnectivity(Consumer<Boolean> consumer) {
        return connectivitySubject.skip(connectivitySubject.hasValue() ? 1 : 0).subscribe(consumer);
    }

    /** The display size less the system decorations. */
    /**
     * The stored picture of a page region at the given width and scale, in the issue's cache folder
     * (the app's cache folder for no issue); the file may not exist.
     */
    public static java.io.File getArticleSliceFile(app.library.sync.MyLibraryItem issue, app.issue.parse.Page page, int width, int scale) {
        java.io.File dir = new java.io.File(issue != null ? issue.getCacheDirectory() : context.getCacheDir(), "slices");
        return new java.io.File(dir, page.pageId + "_" + width + "_" + scale + ".png");
    }

    public static Point getDisplaySize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    /** The full size of the screen, system bars included. */
    public static Point getRealScreenSize(Context context) {
        Point size = new Point();
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        manager.getDefaultDisplay().getRealSize(size);
        return size;
    }

    public static int getStatusBarHeight(Context context) {
        return dimension(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return dimension(context, "navigation_bar_height");
    }

    private static int dimension(Context context, String name) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier(name, "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public static int getActionBarHeight(Context context) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            return TypedValue.complexToDimensionPixelSize(value.data, context.getResources().getDisplayMetrics());
        }
        return 0;
    }

    /** The day format of issue dates in the service's requests and answers. */
    public static SimpleDateFormat getIssueDateFormat() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    }

    /** Fills the holder's issue-date entry from its element's attributes: publication, number, version. */
    public static void parseIssueAttributes(app.core.dialogs.Holder holder, org.xml.sax.Attributes attributes) {
        com.evsanor.pressreader.android.core.catalog.IssueDateInfo info = (com.evsanor.pressreader.android.core.catalog.IssueDateInfo) holder.value;
        info.cid = attributes.getValue("cid");
        info.issueNumber = attributes.getValue("issue-number");
        String version = attributes.getValue("version");
        if (!TextUtils.isEmpty(version)) {
            info.issueVersion = Integer.parseInt(version);
        }
    }

    /** A filter over the whole catalog. */
    public static NewspaperFilter createAllFilter() {
        return new NewspaperFilter(NewspaperFilter.Mode.All);
    }

    /** The filter a home feed's newspaper block lists its issues under: the whole catalog. */
    public static NewspaperFilter hubSettings() {
        return createAllFilter();
    }

    /** A filter over the whole catalog, as the related-publication lookups start from. */
    public static NewspaperFilter createFilter() {
        return createAllFilter();
    }

    /** The favorite publications of the given services. */
    public static NewspaperFilter createFavoritesFilter(java.util.List<Service> services) {
        NewspaperFilter filter = new NewspaperFilter(NewspaperFilter.Mode.Favorites);
        filter.services = new java.util.ArrayList<>(services);
        return filter;
    }

    /** The publications of one category, titled by it. */
    public static NewspaperFilter createCategoryFilter(app.catalog.sync.Category category, NewspaperFilter.SortType sort) {
        NewspaperFilter filter = createAllFilter();
        filter.category = category;
        filter.title = category.name;
        filter.sort = sort;
        return filter;
    }

    public static NewspaperFilter createTopNewspapersFilter(NewspaperFilter.SortType sort) {
        return createTypeFilter(app.catalog.sync.Publication.PublicationType.Newspaper, R.string.top_newspapers, sort);
    }

    public static NewspaperFilter createTopMagazinesFilter(NewspaperFilter.SortType sort) {
        return createTypeFilter(app.catalog.sync.Publication.PublicationType.Magazine, R.string.top_magazines, sort);
    }

    private static NewspaperFilter createTypeFilter(app.catalog.sync.Publication.PublicationType type, int titleId, NewspaperFilter.SortType sort) {
        NewspaperFilter filter = createAllFilter();
        filter.publicationType = type;
        filter.title = app.di.ServiceLocator.getInstance().context.getString(titleId);
        filter.sort = sort;
        return filter;
    }

    /** The categories by name for the title sort, otherwise in their catalog order. */
    public static java.util.List<app.catalog.sync.Category> sortCategories(java.util.List<app.catalog.sync.Category> categories, NewspaperFilter.SortType sort) {
        java.util.List<app.catalog.sync.Category> sorted = new java.util.ArrayList<>(categories);
        if (sort == NewspaperFilter.SortType.Title) {
            sorted.sort(java.util.Comparator.comparing((app.catalog.sync.Category c) -> c.name, java.util.Comparator.nullsLast(String.CASE_INSENSITIVE_ORDER)));
        } else {
            sorted.sort(java.util.Comparator.comparingInt((app.catalog.sync.Category c) -> c.order));
        }
        return sorted;
    }

    /** The state holds data, whatever its load state. */
    public static boolean hasValue(ViewState<?> state) {
        return state != null && state.getValue() != null;
    }

    /** The load finished with data. */
    public static boolean isLoaded(ViewState<?> state) {
        return isSuccess(state);
    }

    /** A service's subscription state before any was fetched: no subscription. */
    public static app.core.dialogs.SubscriptionState createSubscriptionState(Service service) {
        return new app.core.dialogs.SubscriptionState();
    }

    /** The service's subscription state (kept on it as serviceInfo), fetched on the io scheduler; an error when the request fails. */
    public static io.reactivex.Single<app.core.dialogs.SubscriptionState> fetchSubscriptionState(Service service) {
        return io.reactivex.Single.fromCallable(() -> getSubscriptionState(service)).subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    /** The service's subscription state, fetched in the background; empty when the request fails. */
    public static io.reactivex.Observable<app.core.dialogs.SubscriptionState> getSubscriptionStatusObservable(Service service) {
        return io.reactivex.Maybe.fromCallable(() -> getSubscriptionState(service)).toObservable()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    public static boolean isSuccess(ViewState<?> state) {
        return state instanceof ViewState.Success;
    }

    public static boolean isFailure(ViewState<?> state) {
        return state instanceof ViewState.Failure;
    }

    /** Nothing was loaded yet: the Idle state a store starts from, on which its callers start the first load. */
    public static boolean isInProgress(ViewState<?> state) {
        return state instanceof ViewState.Idle;
    }

    public static boolean isLoading(ViewState<?> state) {
        return state instanceof ViewState.Loading;
    }

    /** Nothing loaded yet (no state, or Idle): NewspaperCache, which keeps a running load apart, starts a load on it. */
    public static boolean isNullOrLoading(ViewState<?> state) {
        return state == null || isInProgress(state);
    }

    public static boolean isSuccessOrError(ViewState<?> state) {
        return isSuccess(state) || isFailure(state);
    }

    /** Whether a subscribed bundle (a trial one only when includeTrial) holds one of the publications. */
    public static boolean hasBundleAccess(java.util.List<com.evsanor.pressreader.android.core.catalog.bundles.Bundle> bundles,
            java.util.List<String> cids, boolean includeTrial) {
        for (com.evsanor.pressreader.android.core.catalog.bundles.Bundle bundle : bundles) {
            if (bundle.isSubscribed() && (includeTrial || !bundle.isTrial())
                    && !java.util.Collections.disjoint(bundle.getCids(), cids)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether one of the user's bundle products that is active (or cancelled, when includeCanceled)
     * holds one of the publications: its own items, or the catalog bundle of the same id.
     */
    public static boolean hasProductAccess(java.util.List<app.user.bundle.UserBundle> userBundles, java.util.List<String> cids,
            boolean includeCanceled, java.util.List<com.evsanor.pressreader.android.core.catalog.bundles.Bundle> bundles) {
        for (app.user.bundle.UserBundle userBundle : userBundles) {
            if (userBundle.status != app.catalog.sync.bundles.SubscriptionStatus.Active
                    && !(includeCanceled && userBundle.status == app.catalog.sync.bundles.SubscriptionStatus.Canceled)) {
                continue;
            }
            for (app.catalog.sync.Publication item : userBundle.bundleItems) {
                if (cids.contains(item.cid)) {
                    return true;
                }
            }
            for (com.evsanor.pressreader.android.core.catalog.bundles.Bundle bundle : bundles) {
                if (bundle.getBundleId() == userBundle.bundleProduct.bundleId
                        && !java.util.Collections.disjoint(bundle.getCids(), cids)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether a subscribed bundle holds one of the publications (see hasBundleAccess). */
    public static boolean isBundlePurchased(java.util.List<com.evsanor.pressreader.android.core.catalog.bundles.Bundle> bundles,
            java.util.List<String> cids, boolean includeTrial) {
        return hasBundleAccess(bundles, cids, includeTrial);
    }

    /** Whether one of the user's bundle products holds one of the publications (see hasProductAccess). */
    public static boolean isPurchased(java.util.List<app.user.bundle.UserBundle> products, java.util.List<String> cids,
            boolean includeCanceled, java.util.List<com.evsanor.pressreader.android.core.catalog.bundles.Bundle> bundles) {
        return hasProductAccess(products, cids, includeCanceled, bundles);
    }

    /** The catalog bundles a products check matches against: the loaded ones, or none. */
    public static java.util.List<com.evsanor.pressreader.android.core.catalog.bundles.Bundle> toPurchasedIds(
            ViewState<java.util.List<com.evsanor.pressreader.android.core.catalog.bundles.Bundle>> state) {
        java.util.List<com.evsanor.pressreader.android.core.catalog.bundles.Bundle> bundles = getOrNull(state);
        return bundles != null ? bundles : new java.util.ArrayList<>();
    }

    /** A failure that carries a message to show. */
    public static boolean isErrorWithMessage(ViewState<?> state) {
        return isFailure(state) && !TextUtils.isEmpty(((ViewState.Failure<?>) state).getMessage());
    }

    /** The message of the first of the two states that failed with one. */
    public static String getErrorMessage(ViewState<?> first, ViewState<?> second) {
        ViewState<?> failed = isErrorWithMessage(first) ? first : second;
        return ((ViewState.Failure<?>) failed).getMessage();
    }

    /** Whether the failure getErrorMessage reports may be tried again. */
    public static boolean getErrorTryAgain(ViewState<?> first, ViewState<?> second) {
        ViewState<?> failed = isErrorWithMessage(first) ? first : second;
        return ((ViewState.Failure<?>) failed).getRetryable();
    }

    /** Nothing was loaded yet, or the last load failed. */
    public static boolean needsReload(ViewState<?> state) {
        return state == null || state instanceof ViewState.Idle || isFailure(state);
    }

    public static <T> T getOrNull(ViewState<T> state) {
        return state != null ? state.getValue() : null;
    }

    /** Articles' comment and like counts are shown when comments or votes are on. */
    public static boolean isArticleStatsEnabled() {
        app.deviceid.AppSettings.FeatureFlags flags = app.di.ServiceLocator.getInstance().getAppSettings().getFeatureFlags();
        return flags.isCommentsEnabled() || flags.isVoteEnabled();
    }

    /** Keeps the service's user info, serialized, in the service's row. */
    public static void updateUserInfoInDb(long serviceId, String userInfo) {
        android.content.ContentValues values = new android.content.ContentValues();
        values.put("user_info", userInfo);
        app.di.ServiceLocator.getInstance().databaseHelper.getDatabase().update("services", values, "id=?", new String[]{String.valueOf(serviceId)});
    }

    /**
     * Joins two states into one holding both values: a failure of either wins, then loading; it is
     * a success only when both are.
     */
    public static <A, B> ViewState<kotlin.Pair<A, B>> mergeResults(ViewState<A> first, ViewState<B> second) {
        A a = first.getValue();
        B b = second.getValue();
        kotlin.Pair<A, B> value = a != null && b != null ? new kotlin.Pair<>(a, b) : null;
        if (first instanceof ViewState.Failure || second instanceof ViewState.Failure) {
            ViewState.Failure<?> failure = first instanceof ViewState.Failure ? (ViewState.Failure<?>) first : (ViewState.Failure<?>) second;
            return new ViewState.Failure<>(failure.getMessage(), failure.getRetryable(), value, false);
        }
        if (first instanceof ViewState.Success && second instanceof ViewState.Success) {
            return new ViewState.Success<>(value, false);
        }
        if (first instanceof ViewState.Idle && second instanceof ViewState.Idle) {
            return new ViewState.Idle<>();
        }
        return new ViewState.Loading<>(value, false);
    }

    /**
     * An article from the service's JSON ("Id" or "ArticleId", which it must have), with its
     * display type (2: shown whole), counts, votes, links, tags ("Tags", as ArticleShareHelper writes them), pictures ("Images", as
     * Page.PageParser.fromJson reads them), its issue and page, its origin (a channel's article), and related articles.
     */
    public static app.issue.parse.Article parseArticle(com.google.gson.JsonObject json) {
        app.issue.parse.Article article = new app.issue.parse.Article();
        article.articleId = app.json.JsonUtils.getFirstString(json, null, "Id", "ArticleId");
        if (article.articleId == null) {
            throw new IllegalArgumentException("Article without an id");
        }
        article.key = app.json.JsonUtils.getString(json, "Key");
        String title = app.json.JsonUtils.getString(json, "Title");
        article.title = title != null ? new app.issue.parse.ArticleText2(title) : null;
        // the language under both names the app reads it by
        article.languageIso = article.language = app.json.JsonUtils.getString(json, "Language");
        article.url = app.json.JsonUtils.getString(json, "Url");
        article.imageUrl = app.json.JsonUtils.getString(json, "ImageUrl");
        article.audioUrl = app.json.JsonUtils.getString(json, "AudioUrl");
        article.commentCount = app.json.JsonUtils.getInt(json, "CommentsCount");
        // the count under both names the app reads it by (the cards and similar-stories page, the article page)
        article.similarCount = article.moreArticlesCount = app.json.JsonUtils.getInt(json, "SimilarCount");
        article.displayType = app.json.JsonUtils.getInt(json, "DisplayType");
        article.setVotes(app.json.JsonUtils.getInt(json, "UserVote"), app.json.JsonUtils.getInt(json, "Likes"),
                app.json.JsonUtils.getInt(json, "Dislikes"));
        com.google.gson.JsonArray blocks = app.json.JsonUtils.getArray(json, "Blocks");
        for (int i = 0; blocks != null && i < blocks.size(); i++) {
            article.blocks.add(new app.issue.parse.ArticleText2(blocks.get(i).getAsString()));
        }
        com.google.gson.JsonArray links = app.json.JsonUtils.getArray(json, "Links");
        for (int i = 0; links != null && i < links.size(); i++) {
            app.issue.parse.ArticleLink link = new app.issue.parse.ArticleLink();
            link.articleId = app.json.JsonUtils.getString(links.get(i), "ArticleId");
            com.google.gson.JsonObject category = app.json.JsonUtils.getObject(links.get(i), "Category");
            link.category = category != null ? new app.reader.client.main.ui.feed.model.ArticleSection(category) : null;
            article.links.add(link);
        }
        com.google.gson.JsonArray tags = app.json.JsonUtils.getArray(json, "Tags");
        for (int i = 0; tags != null && i < tags.size(); i++) {
            app.issue.parse.Tag tag = new app.issue.parse.Tag();
            tag.id = app.json.JsonUtils.getString(tags.get(i), "id");
            tag.displayName = app.json.JsonUtils.getString(tags.get(i), "displayName");
            tag.weight = app.json.JsonUtils.getInt(tags.get(i), "weight");
            article.tags.add(tag);
        }
        com.google.gson.JsonArray images = app.json.JsonUtils.getArray(json, "Images");
        for (int i = 0; images != null && i < images.size(); i++) {
            app.issue.parse.Page image = app.issue.parse.Page.PageParser.fromJson(images.get(i).getAsJsonObject());
            image.edition = article;
            article.pages.add(image);
        }
        com.google.gson.JsonObject issue = app.json.JsonUtils.getObject(json, "Issue");
        if (issue != null) {
            article.issue = app.issue.parse.Issue.fromJson(issue);
        }
        com.google.gson.JsonObject origin = app.json.JsonUtils.getObject(json, "Origin");
        if (origin != null) {
            article.origin = app.issue.parse.ArticleOrigin.fromJson(origin);
        }
        if (json.has("Page")) {
            // the page of its issue the article stands on, and that page's section
            article.page = new app.issue.parse.Page2(app.json.JsonUtils.getInt(json, "Page"));
            article.page.sectionName = app.json.JsonUtils.getString(json, "Section");
        }
        com.google.gson.JsonArray related = app.json.JsonUtils.getArray(json, "RelatedArticles");
        if (related != null) {
            article.relatedArticles = new java.util.ArrayList<>();
            for (com.google.gson.JsonElement element : related) {
                article.relatedArticles.add(parseArticle(element.getAsJsonObject()));
            }
        }
        return article;
    }

    /**
     * The service's access token for its JSON API, asked from the service; blocks, so it must run
     * off the main thread.
     */
    public static String getAuthToken(Service service) throws AuthService.TokenRetrievalException {
        HttpRequestHelper request = new HttpRequestHelper("get-access-token", false, true);
        try {
            request.executeRequest(service, null, 30000);
        } catch (Exception e) {
            throw new AuthService.TokenRetrievalException(String.valueOf(e.getMessage()));
        }
        String token = request.response != null ? request.response.getChild("access-token").text : null;
        if (TextUtils.isEmpty(token)) {
            throw new AuthService.TokenRetrievalException("No access token for " + service.getName());
        }
        if (service == app.di.ServiceLocator.getInstance().getServiceManager().getBookService()) {
            // the token of the service books load through gives access to the store's content (the books)
            app.core.dialogs.urls.ContentStorage.instance.token = token;
        }
        return token;
    }

    /** The articles of the given pages of an issue, with their comment and like counts. */
    public static io.reactivex.Single<com.google.gson.JsonElement> getPagesMetadata(com.evsanor.pressreader.android.core.Service service, String issueId, int... pages) {
        app.account.rpc.JsonRequest request = new app.account.rpc.JsonRequest(service, "articles/GetPagesMetadata");
        request.uriBuilder.appendQueryParameter("issue", issueId);
        for (int page : pages) {
            request.uriBuilder.appendQueryParameter("page", String.valueOf(page));
        }
        return request.get();
    }

    /**
     * Follows or unfollows a profile (action "follow" or "unfollow"); the profile's new follow
     * stats are posted on the event bus as a ConsumerEvent.
     */
    @SuppressWarnings("unchecked")
    public static io.reactivex.Single<app.profile.model.FollowStats> getSocialProfile(Service service, String profileId, String action) {
        app.account.rpc.JsonRequest request = new app.account.rpc.JsonRequest(service,
                "social/profiles/" + android.net.Uri.encode(profileId) + "/" + action);
        return request.post()
                .map(json -> app.profile.model.FollowStats.parse(app.json.JsonUtils.getElement(json, "UserFollowers")))
                .doOnSuccess(new app.account.rpc.EventConsumer(profileId));
    }

    /** An issue's details, with its publication under "Newspaper". */
    public static io.reactivex.Single<com.google.gson.JsonElement> getIssueInfo(com.evsanor.pressreader.android.core.Service service, String issueId) {
        app.account.rpc.JsonRequest request = new app.account.rpc.JsonRequest(service, "issues/GetIssueInfo");
        request.uriBuilder.appendQueryParameter("issue", issueId);
        return request.get();
    }

    /** The newsstand ads of the library's issues. */
    public static java.util.List<k.a.a.a.e1.download.NewsstandEntry> fetchAdPlasticBagItems(com.evsanor.pressreader.android.core.Service service, java.util.List<app.library.sync.MyLibraryItem> items) throws Exception {
        final java.util.List<k.a.a.a.e1.download.NewsstandEntry> entries = new java.util.ArrayList<>();
        app.account.rpc.HttpRequestHelper request = new app.account.rpc.HttpRequestHelper("get-plastic-bags", false, false);
        StringBuilder issues = new StringBuilder("<issues>");
        for (app.library.sync.MyLibraryItem item : items) {
            issues.append("<issue-id>").append(request.encodeXmlValue(item.getIssueId())).append("</issue-id>");
        }
        request.extraXml = issues.append("</issues>").toString();
        request.responseElement.getChild("plastic-bag").setStartElementListener(new android.sax.StartElementListener() {
            @Override
            public void start(org.xml.sax.Attributes attributes) {
                entries.add(new k.a.a.a.e1.download.NewsstandEntry(attributes));
            }
        });
        request.executeRequest(service, null, 30000);
        return entries;
    }

    /** Tells the service that the library messages with these ids were handled. */
    public static void deleteMessages(com.evsanor.pressreader.android.core.Service service, java.util.List<Long> ids) throws Exception {
        app.account.rpc.HttpRequestHelper request = new app.account.rpc.HttpRequestHelper("delete-messages", false, false);
        StringBuilder messages = new StringBuilder("<message-ids>");
        for (Long id : ids) {
            messages.append("<id>").append(id).append("</id>");
        }
        request.extraXml = messages.append("</message-ids>").toString();
        request.executeRequest(service, null, 30000);
    }

    /** The signed-in user's details; kept on the service and in its row as they arrive. */
    @SuppressWarnings("unchecked")
    public static io.reactivex.Single<com.evsanor.pressreader.android.view.model.UserInfo> getUserInfo(com.evsanor.pressreader.android.core.Service service) {
        io.reactivex.Single single = new app.account.rpc.JsonRequest(service, "accounting/GetUserInfo").get().map(new app.account.rpc.UserInfoMapper(service));
        return single;
    }

    /** Sends the user's changed details (the e-mail added to an account without one). */
    public static io.reactivex.Completable updateEmail(com.evsanor.pressreader.android.core.Service service, com.evsanor.pressreader.android.view.model.UserInfo userInfo) {
        app.account.rpc.JsonRequest request = new app.account.rpc.JsonRequest(service, "accounting/UpdateUserInfo");
        request.setPostData(userInfo.toJson());
        return request.execute().ignoreElement();
    }

    /** Sends the user's e-mail consents: offers and promotions, and the news digest. */
    public static io.reactivex.Completable updateConsents(com.evsanor.pressreader.android.core.Service service, boolean offersConsent, boolean newsDigestConsent) {
        com.google.gson.JsonObject body = new com.google.gson.JsonObject();
        body.addProperty("OffersSubscribed", offersConsent);
        body.addProperty("NewsDigestSubscribed", newsDigestConsent);
        app.account.rpc.JsonRequest request = new app.account.rpc.JsonRequest(service, "accounting/UpdateUserInfo");
        request.setPostData(body);
        return request.execute().ignoreElement();
    }

    public static io.reactivex.Completable changePassword(com.evsanor.pressreader.android.core.Service service, String oldPassword, String newPassword) {
        com.google.gson.JsonObject body = new com.google.gson.JsonObject();
        body.addProperty("OldPassword", oldPassword);
        body.addProperty("NewPassword", newPassword);
        app.account.rpc.JsonRequest request = new app.account.rpc.JsonRequest(service, "accounting/ChangePassword");
        request.setPostData(body);
        return request.execute().ignoreElement();
    }

    /**
     * The service's data of the given articles, asked from the feed's "GetArticles" under its path
     * segment with the ids comma-separated and the extra query parameters.
     */
    public static io.reactivex.Single<com.google.gson.JsonElement> fetchArticles(com.evsanor.pressreader.android.core.Service service,
            java.util.Set<String> ids, String pathSegment, java.util.Map<String, String> params) {
        app.account.rpc.JsonRequest request = new app.account.rpc.JsonRequest(service, pathSegment + "/GetArticles");
        request.uriBuilder.appendQueryParameter("articles", android.text.TextUtils.join(",", ids));
        for (java.util.Map.Entry<String, String> param : params.entrySet()) {
            request.uriBuilder.appendQueryParameter(param.getKey(), param.getValue());
        }
        return request.get();
    }

    /** The publications in the sort's order; sortParams add nothing to the sorts there are. */
    public static java.util.List<app.catalog.sync.Publication> sortNewspapers(java.util.List<app.catalog.sync.Publication> publications, NewspaperFilter.SortType sort, Object sortParams) {
        return sortNewspapers(publications, sort);
    }

    /**
     * The publications in the sort's order: newest issue first by date, by title, or by their
     * catalog order (rating and featured lists come stored in that order).
     */
    public static java.util.List<app.catalog.sync.Publication> sortNewspapers(java.util.List<app.catalog.sync.Publication> publications, NewspaperFilter.SortType sort) {
        java.util.List<app.catalog.sync.Publication> sorted = new java.util.ArrayList<>(publications);
        if (sort == NewspaperFilter.SortType.Date) {
            sorted.sort(java.util.Comparator.comparing((app.catalog.sync.Publication p) -> p.issueDate, java.util.Comparator.nullsLast(java.util.Comparator.reverseOrder())));
        } else if (sort == NewspaperFilter.SortType.Title) {
            sorted.sort(java.util.Comparator.comparing((app.catalog.sync.Publication p) -> p.title, java.util.Comparator.nullsLast(String.CASE_INSENSITIVE_ORDER)));
        } else {
            sorted.sort(java.util.Comparator.comparing((app.catalog.sync.Publication p) -> p.order, java.util.Comparator.nullsLast(java.util.Comparator.naturalOrder())));
        }
        return sorted;
    }

    /**
     * Shows an error with its actions: the positive button runs its callback, the negative one
     * and cancelling run the negative action's (ErrorEventCancelListener).
     */
    public static void showDialog(app.core.dialogs.ErrorInfo info, android.app.Activity activity) {
        new androidx.appcompat.app.AlertDialog.Builder(activity)
                .setTitle(info.title)
                .setMessage(info.message)
                .setOnCancelListener(new app.core.dialogs.ErrorEventCancelListener(info))
                .setPositiveButton(info.positiveAction.name, (dialog, which) -> {
                    if (info.positiveAction.callback != null) info.positiveAction.callback.run();
                })
                .setNegativeButton(info.negativeAction.name, (dialog, which) -> dialog.cancel())
                .show();
    }

    /**
     * Gives the current user the gifted issue of a campaign; completes once the service granted
     * it, fails with the service's error otherwise.
     */
    public static io.reactivex.Completable allocateGift(String campaign, String issueId) {
        app.account.rpc.JsonRequest request = new app.account.rpc.JsonRequest(
                app.di.ServiceLocator.getInstance().getServiceManager().getCurrentService(),
                String.format("v1/gifts/campaigns/%s/allocate", campaign));
        request.uriBuilder.appendQueryParameter("issueId", issueId);
        return request.post().ignoreElement();
    }

    /**
     * How the current user manages the subscription of a behaviour profile: the service's answer
     * holds a title and params.url, the page that manages it.
     */
    public static io.reactivex.Single<com.google.gson.JsonObject> getManageSubscriptionCase(String profileName) {
        app.account.rpc.JsonRequest request = new app.account.rpc.JsonRequest(
                app.di.ServiceLocator.getInstance().getServiceManager().getCurrentService(),
                String.format("v1/subscriptions/behaviourprofiles/%s/manage", profileName));
        return request.get().map(com.google.gson.JsonElement::getAsJsonObject);
    }

    /**
     * Whether the account already reads without limit: its subscription, fetched anew on the io
     * scheduler, is active. False when the request fails.
     */
    public static io.reactivex.Single<Boolean> checkUnlimited(Service service) {
        return io.reactivex.Single.fromCallable(() -> {
            app.core.dialogs.SubscriptionState state = getSubscriptionState(service);
            return state != null && state.isActive();
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    /**
     * The account's subscription, from the account-status of get-user-profile; kept on the service
     * as its serviceInfo. Blocking; null when the request fails.
     */
    public static app.core.dialogs.SubscriptionState getSubscriptionState(Service service) {
        app.core.dialogs.SubscriptionState state = new app.core.dialogs.SubscriptionState();
        HttpRequestHelper request = new HttpRequestHelper("get-user-profile", false, false);
        request.responseElement.getChild("account-status").setStartElementListener(new app.account.rpc.SubscriptionAttributesListener(state));
        // its items: the bundles the subscription holds, each selected while active, with its expiry
        java.util.List<app.catalog.sync.bundles.BundleEntry> items = new java.util.ArrayList<>();
        state.items = items;
        request.responseElement.getChild("account-status").getChild("subscription-item").setStartElementListener(attributes -> {
            app.catalog.sync.bundles.BundleEntry item = new app.catalog.sync.bundles.BundleEntry(attributes.getValue("bundle-id"), "1".equals(attributes.getValue("active")));
            try {
                item.timestamp = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(attributes.getValue("expiration-date")).getTime();
            } catch (Exception e) {
                e.printStackTrace();
            }
            items.add(item);
        });
        try {
            request.send(service);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        service.serviceInfo = state;
        return state;
    }

    /**
     * The user's profile on the service (the country of the account), from its get-user-profile;
     * with additional info when asked for. Blocking; null when the request fails.
     */
    public static app.core.dialogs.UserProfile getUserProfile(Service service, boolean additionalInfo) {
        final app.core.dialogs.UserProfile profile = new app.core.dialogs.UserProfile();
        HttpRequestHelper request = new HttpRequestHelper("get-user-profile", false, false);
        if (additionalInfo) {
            request.extraXml = "<get-additional-info>1</get-additional-info>";
        }
        request.responseElement.getChild("country-code").setEndTextElementListener(body -> profile.countryCode = body);
        try {
            request.send(service);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return profile;
    }

    /** Toolbars stay put while touch exploration (a screen reader) is on. */
    public static boolean isToolbarAutoHideDisabled() {
        android.view.accessibility.AccessibilityManager accessibility = (android.view.accessibility.AccessibilityManager)
                app.di.ServiceLocator.getInstance().context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return accessibility != null && accessibility.isTouchExplorationEnabled();
    }

    /** A saved page set: its issue and pages. */
    public static io.reactivex.Single<com.google.gson.JsonElement> getPageSet(Service service, String pageSetId) {
        return new app.account.rpc.JsonRequest(service, String.format("v1/pagesets/%s", pageSetId)).get();
    }

    /** Listening to articles (the radio) is offered by this app. */
    public static boolean isListenEnabled() {
        return app.di.ServiceLocator.getInstance().getAppSettings().getFeatureFlags().isRadioSupported();
    }

    /** Offers the article's web address to the apps that share text. */
    public static void shareArticle(Context context, Service service, app.issue.parse.Article article) {
        android.content.Intent send = new android.content.Intent(android.content.Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(android.content.Intent.EXTRA_TEXT, article.url);
        context.startActivity(android.content.Intent.createChooser(send, null));
    }

    /** The web address an article (or, with no article, an issue's selected pages) is shared with. */
    public static io.reactivex.Single<String> prepareShare(android.app.Activity activity, Service service, app.issue.parse.Article article,
                                                           app.issue.parse.Issue issue, java.util.Set<Integer> selected, String comment) {
        return io.reactivex.Single.just(article != null && article.url != null ? article.url : "");
    }

    /** Offers the page set's web address to the apps that share text. */
    public static void openPageSet(android.app.Activity activity, app.article.actions.model.PageSet pageSet) {
        String url = new app.account.rpc.JsonRequest(pageSet.service, "v1/pagesets/" + pageSet.pageSetId).buildUrl();
        android.content.Intent send = new android.content.Intent(android.content.Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(android.content.Intent.EXTRA_TEXT, url);
        activity.startActivity(android.content.Intent.createChooser(send, null));
    }

    /**
     * Offers the article to the apps that share text; with no article, the issue's name and the
     * numbers of its selected articles.
     */
    public static void openArticleWithBookmark(android.app.Activity activity, Service service, app.issue.parse.Article article,
                                               app.issue.parse.Issue issue, java.util.Set<Integer> selected) {
        if (article != null) {
            shareArticle(activity, service, article);
            return;
        }
        android.content.Intent send = new android.content.Intent(android.content.Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(android.content.Intent.EXTRA_TEXT, issue.getName() + " " + selected);
        activity.startActivity(android.content.Intent.createChooser(send, null));
    }

    /** Opens an e-mail with the subject and body the article page gives. */
    public static void shareArticleByEmail(Context context, com.google.gson.JsonElement data) {
        android.content.Intent mail = new android.content.Intent(android.content.Intent.ACTION_SENDTO, android.net.Uri.parse("mailto:"))
                .putExtra(android.content.Intent.EXTRA_SUBJECT, app.json.JsonUtils.getFirstString(data, "", "subject", "Subject", "title", "Title"))
                .putExtra(android.content.Intent.EXTRA_TEXT, app.json.JsonUtils.getFirstString(data, "", "body", "Body", "text", "Text", "url", "Url"));
        context.startActivity(android.content.Intent.createChooser(mail, null));
    }

    /** Opens a link the article page hands over; one for this app's own scheme stays in the app. */
    public static void handleNotificationLink(Context context, Service service, String link) {
        android.content.Intent view = new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(link));
        if (!link.startsWith("http://") && !link.startsWith("https://")) {
            view.setPackage(context.getPackageName());
        }
        context.startActivity(view);
    }

    /**
     * What the image loader loads for a picture at a width: the picture's url, whose image the
     * loader scales to the width.
     */
    public static Object getImageSourceForSize(pdf.scope.ArticleScope scope, app.issue.parse.Page page, int width) {
        return page.getUrl();
    }

    /** An article with its full text, asked from the service by id. */
    public static io.reactivex.Single<app.issue.parse.Article> getArticle(Service service, String articleId) {
        app.account.rpc.JsonRequest request = new app.account.rpc.JsonRequest(service, "articles/GetArticle");
        request.uriBuilder.appendQueryParameter("key", articleId);
        request.uriBuilder.appendQueryParameter("options", "1");
        return request.execute().map(app.account.rpc.DetailMapper.INSTANCE).cast(app.issue.parse.Article.class);
    }

    /** Comments can be read and written when online and the app has comments turned on. */
    public static boolean isCommentingAvailable() {
        return isNetworkConnected() && app.di.ServiceLocator.getInstance().getAppSettings().getFeatureFlags().isCommentsEnabled();
    }

    /** Whether comments are read and written through the service's JSON articlecomments API (new_comments_api, on). */
    public static boolean useNewCommentsApi() {
        return app.di.ServiceLocator.getInstance().context.getResources().getBoolean(R.bool.new_comments_api);
    }

    /** The comment thread of an article, in the order the option names (0 is the default order). */
    public static io.reactivex.Single<app.article.actions.comments.CommentThread> requestThread(Service service, String articleId, int option) {
        app.account.rpc.JsonRequest request = new app.account.rpc.JsonRequest(service, "articlecomments/GetComments");
        request.uriBuilder.appendQueryParameter("articleId", articleId == null ? "" : articleId);
        request.uriBuilder.appendQueryParameter("sort", String.valueOf(option));
        return request.get().map(new app.account.rpc.CommentMapper(service));
    }

    /** Sends the user's vote on an article (1 like, -1 dislike); answers {vote, likes, dislikes}. */
    @SuppressWarnings("unchecked")
    public static io.reactivex.Single<int[]> sendVote(Service service, String articleId, int vote) {
        // the new counts go out on the event bus, where the vote widgets showing the article take them
        return app.account.rpc.ArticleComments.voteForPost(service, null, articleId, vote).map(new app.account.rpc.VoteCountsMapper())
                .doOnSuccess(new app.account.rpc.IdsConsumer(articleId));
    }

    /** Takes the article out of the service user's collections. */
    public static io.reactivex.Completable removeArticleFromCollections(Service service, String articleId) {
        return new app.account.rpc.JsonRequest(service, String.format("v1/articles/%s/collections/", articleId)).delete().ignoreElement();
    }

    /** The collections of the service's user, a list of their ids and names. */
    public static io.reactivex.Single<com.google.gson.JsonElement> getCollections(com.evsanor.pressreader.android.core.Service service) {
        return new app.account.rpc.JsonRequest(service, "v1/collections/").get();
    }

    /** Makes a collection of the service's user under the name; answers it, with its id and name. */
    public static io.reactivex.Single<com.google.gson.JsonElement> createCollection(Service service, String name) {
        com.google.gson.JsonObject body = new com.google.gson.JsonObject();
        body.addProperty("name", name);
        app.account.rpc.JsonRequest request = new app.account.rpc.JsonRequest(service, "v1/collections/");
        request.setPostData(body);
        return request.post();
    }

    /**
     * Asks the service for one issue of a title (get-issues); the answer's issue attributes
     * (result, price, request-access-result ...) become the response's properties.
     */
    public static com.evsanor.pressreader.android.core.GetIssuesResponse getIssues(String cid, java.util.Date date,
            boolean includeSupplements, Service service, app.deviceid.AppSettings settings, boolean skipMessageQueue) throws Exception {
        HttpRequestHelper request = new HttpRequestHelper("get-issues", false, false);
        request.extraXml = "<CID>" + cid + "</CID><issueDate>" + getIssueDateFormat().format(date) + "</issueDate>"
                + (includeSupplements ? "<include-supplements>1</include-supplements>" : "")
                + (skipMessageQueue ? "<skip-message-queue>1</skip-message-queue>" : "");
        final java.util.HashMap<String, String> properties = new java.util.HashMap<>();
        request.responseElement.getChild("issue").setStartElementListener(attributes -> {
            for (int i = 0; i < attributes.getLength(); i++) {
                properties.put(attributes.getLocalName(i), attributes.getValue(i));
            }
        });
        request.send(service);
        return new com.evsanor.pressreader.android.core.GetIssuesResponse(properties, new java.util.ArrayList<>(),
                new java.util.ArrayList<>(), service, false, false, includeSupplements, null);
    }

    /** An article region's image at the given scale (percent) in its issue's zooms folder; null when the region names no issue. */
    public static java.io.File getArticleImageFile(pdf.scope.ArticleScope scope, app.issue.parse.Page region, int scale) {
        app.library.sync.MyLibraryItem item = scope != null ? scope.item
                : region.edition != null && region.edition.issue != null ? region.edition.issue.getIssueData() : null;
        return item != null ? new java.io.File(item.getZoomsDirectory(), region.pageId + "-" + scale) : null;
    }

    /** The collections of a profile, as the service's JSON array; publicOnly asks for the public ones only. */
    public static io.reactivex.Single<com.google.gson.JsonElement> getCollections(com.evsanor.pressreader.android.core.Service service, String profileId, boolean publicOnly) {
        app.account.rpc.JsonRequest request = new app.account.rpc.JsonRequest(service, "users/" + java.net.URLEncoder.encode(profileId) + "/collections");
        request.uriBuilder.appendQueryParameter("publicOnly", String.valueOf(publicOnly));
        return request.get();
    }

    /** The address of an image of the service's image server at a height, once the server's address is known. */
    public static io.reactivex.Single<String> getDelayedString(String imageId, int height) {
        return app.account.rpc.ImageUrlRepository.fetchThumbnailUrls(app.di.ServiceLocator.getInstance().getServiceManager().getCurrentService())
                .map(base -> base + "?file=" + imageId + "&height=" + height);
    }

    /** The web address where the service shows its signed-in user's account: the service's application address. */
    public static String getUserInfoUrl(Service service) {
        return service.applicationUrl;
    }

    /** The signed-in account's profile as registration fields (billing details among them); an error when it cannot be read. */
    @SuppressWarnings("unchecked")
    public static io.reactivex.Single<android.util.SparseArray<app.registration2.RegistrationField>> getRegistrationFields(Service service) {
        return io.reactivex.Single.fromCallable(new app.account.rpc.UserProfileCallable(service)).subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    /** Reads the signed-in account's profile into the cached registration fields; empty when it cannot be read. */
    public static io.reactivex.Maybe<Object> updateService(Service service) {
        return io.reactivex.Maybe.fromCallable(new app.account.rpc.UserProfileCallable(service)).subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    /** Saves the article to the user's collections; its article event refreshes the views, a failure shows a network error. */
    public static void bookmarkArticle(android.app.Activity activity, Service service, app.issue.parse.Article article) {
        app.utils.JsonUtils.saveArticle(service, article, () -> {
            app.events.EventBus.instance.subject.onNext(new app.core.dialogs.events.ArticleEvent(article));
            return kotlin.Unit.INSTANCE;
        }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(() -> { },
                error -> android.widget.Toast.makeText(activity, com.evsanor.stlouis.android.hc.R.string.error_network_error, android.widget.Toast.LENGTH_SHORT).show());
    }

    /** A user's social profile (its header, followers, opinions and trends), from the current service. */
    public static io.reactivex.Single<com.google.gson.JsonElement> fetchProfile(String profileId) {
        return new app.account.rpc.JsonRequest(app.di.ServiceLocator.getInstance().getServiceManager().getCurrentService(),
                "social/profiles/" + android.net.Uri.encode(profileId)).get();
    }

    /** The signed-in user's own social profile; "ProfileId" names it. */
    public static io.reactivex.Single<com.google.gson.JsonElement> getCurrentSocialProfile() {
        return new app.account.rpc.JsonRequest(app.di.ServiceLocator.getInstance().getServiceManager().getCurrentService(), "social/profiles/current").get();
    }

    /**
     * A page of a profile's social feed: "FeedItems", and "Token" to ask for the next page from.
     * bookmarkId narrows it to one of the profile's collections; restricted asks for the public items only.
     */
    public static io.reactivex.Single<com.google.gson.JsonElement> getSocialFeed(String profileId, String bookmarkId, boolean restricted, String token, int count) {
        app.account.rpc.JsonRequest request = new app.account.rpc.JsonRequest(app.di.ServiceLocator.getInstance().getServiceManager().getCurrentService(),
                "social/profiles/" + android.net.Uri.encode(profileId) + "/feed");
        if (bookmarkId != null) {
            request.uriBuilder.appendQueryParameter("bookmarkId", bookmarkId);
        }
        request.uriBuilder.appendQueryParameter("restricted", String.valueOf(restricted));
        if (token != null) {
            request.uriBuilder.appendQueryParameter("token", token);
        }
        request.uriBuilder.appendQueryParameter("count", String.valueOf(count));
        return request.get();
    }
}
