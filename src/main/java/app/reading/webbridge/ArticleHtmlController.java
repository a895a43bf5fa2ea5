/*
 * Hosts an article reader page inside an Android WebView and drives it in both directions. The
 * page sends commands through the JsBridge object, exposed as "jwindow", and the controller
 * answers by posting TextViewAPI scripts back through runJavaScript. A loopback ImageServer built
 * in the constructor serves page thumbnails and article region images from the local issue. The
 * page must send "init" before updateOnlineState does anything, and "ready" and the first
 * "textviewupdate" set the pageReady and jumpReady flags. showView, readingStatsStartStop,
 * openArticleWhenReady and updateDynamicArtInfo keep re-posting themselves on the handler until
 * those flags are set. Scripts sent through queueOrRunScript are held in queuedScripts until a
 * SetOnlineState script has run.
 */
package app.reading.webbridge;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.reading.seltanix.model.Collection;
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlWebViewRoot;
import com.evsanor.stlouis.android.hc.R;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipFile;

import app.torsatra.BaseNavigator;
import app.torsatra.BaseReaderActivity;
import app.torsatra.auth.ActivityResultHandler;
import app.social.ArticleAccessChecker;
import app.core.FeatureFlags;
import app.core.dialogs.TaskQueue;
import app.events.EventBus;
import app.core.events.ServiceChangedEvent;
import app.core.analytics.profile.AnalyticProfileStore;
import app.analytics.AnalyticProfile;
import app.core.analytics.profile.OjdTracker;
import app.core.analytics.profile.ProfileFallback;
import app.core.analytics.reading.ReadingStatsFallbackTask;
import app.core.analytics.reading.ReadingStatsFrames;
import app.core.analytics.reading.ReadingStatsManager;
import app.core.analytics.reading.ReadingStatsPostTask;
import app.core.analytics.reading.info.DeviceInfo;
import app.issue.imaging.BitmapLoader;
import app.library.sync.MyLibraryItem;
import app.catalog.sync.Language;
import app.logging.AppLog;
import app.issue.parse.ArticleRepository;
import app.issue.parse.Article;
import app.issue.parse.Page;
import app.account.rpc.ArticleJsonMapper;
import app.account.rpc.JsonElementListMapper;
import app.account.rpc.JsonRequest;
import app.core.net.PreloadRequest;
import app.account.rpc.HttpRequestHelper;
import app.article.share.ArticleShareHelper;
import app.article.share.LibraryHelper;
import app.di.ServiceLocator;
import app.mylibrary.CollectionArgs;
import app.reading.actions.ActionsConfig;
import app.reading.actions.ArticleArgs;
import app.search2.FullTextSearchDatabase;
import app.search2.SearchRequest;
import app.features.NewsApi;
import app.fragments.reading.flow.model.ImageServer;
import app.web.server.QueryParser;
import app.web.server.ServerThread;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.internal.operators.single.SingleJust;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Consumer of the service list so it can subscribe directly to service-change events;
 * each emission runs updateService(true), which may re-send the device-account parameter and the
 * online state to the page.
 */
public class ArticleHtmlController implements Consumer<List<Service>> {
    public final WebView webView;
    /**
     * Connectivity subscription made at the end of the constructor; every emission re-runs
     * updateOnlineState(false), whatever the emitted boolean is.
     */
    public final Disposable disposable;
    /**
     * Declared as the empty RootView marker, but every use casts it to ArticleHtmlWebViewRoot, so
     * whatever is assigned here must be that type.
     */
    public RootView webViewRoot;
    public ArticleWebChromeClient chromeClient;
    public final BaseReaderActivity context;
    /**
     * Registered on the WebView under the name "jwindow", so page script reaches these methods as
     * jwindow.call(...), jwindow.getResults(...) and so on.
     */
    public final JsBridge jsBridge = new JsBridge();
    /**
     * Created without an explicit Looper, so it binds to the looper of the thread that builds the
     * controller; all delayed retries and the posted UI tasks run there.
     */
    public final Handler handler = new Handler();
    public final ImageServer localServer;
    /**
     * Set by the page's "ready" command; showView and readingStatsStartStop keep polling until it
     * is true.
     */
    public boolean pageReady;
    /**
     * Set on the first "textviewupdate"; jumpToArticle sends its script only when this is true,
     * and updateDynamicArtInfo waits for it.
     */
    public boolean jumpReady;
    /**
     * Becomes true after any evaluated script containing SetOnlineState, including one that
     * reports the "offline" state; until then queueOrRunScript parks scripts in queuedScripts.
     */
    public boolean online;
    /**
     * Set once by the first "textviewupdate"; gates canShowToolbar and openArticleWhenReady.
     */
    public boolean textViewUpdated;
    public final MyLibraryItem articleSource;
    public final ArticleRepository articleRepository;
    /**
     * Last article passed to jumpToArticle, possibly null; findArticle checks it before asking the
     * repository.
     */
    public Article currentArticle;
    public CompositeDisposable subscriptions;
    public ViewMode viewMode;
    /**
     * Initially the title from ArticleArgs; the "ready" handler passes it once to showTopNewsView
     * and then clears it.
     */
    public String articleId;
    /**
     * Set by the page's "init" command; updateOnlineState returns early until then, so
     * connectivity and service changes before init send nothing.
     */
    public boolean initialized;
    /**
     * Read under its own lock; "gettoc" refuses to build a table of contents until loaded is true.
     */
    public final TocState tocState = new TocState();
    /**
     * Once true, runJavaScript drops every script and bridge calls return early; the polling
     * methods stop waiting and fall through to runJavaScript, where their script is dropped.
     */
    public boolean destroyed;
    /**
     * Navigation depth reported by the page's updateUI payload; 0 when the payload has no "deep"
     * value.
     */
    public int deepLevel = 1;
    public String highlightQuery;
    /**
     * Results of the last "ftsquery", read by "getftsresults"; reset to null at the start of each
     * query, and toJsonList turns null into an empty list.
     */
    public List<Article> pendingArticles;
    public Service service;
    /**
     * Preference key names; canShowToolbar reads two of them directly by the same literal strings.
     */
    public static String[] invisibilityKeys = new String[]{
            "smartflow_expand_gestures_invisibility",
            "smartflow_action_menu_invisibility",
            "smartflow_bookmark_invisibility",
            "smartflow_switch_pageview_invisibility"
    };
    /**
     * Scripts waiting for the online state; guarded by synchronizing on the list itself, and
     * drained one per evaluated script once online is true.
     */
    public final List<String> queuedScripts = new ArrayList<>();

    /**
     * View modes the page can show; each mode selects which TextViewAPI show call showView and the
     * "ready" handler send.
     */
    public enum ViewMode {
        SmartFlow, Search, TopNews, Bookmarks,
        @Deprecated Monitors,
        Opinion, Profile, Similar, None, Category
    }

    /**
     * Optional per-page document source handed to the image loader; the image server reads it at
     * request time and copes with null.
     */
    public pdf.scope.ArticleScope pageImages;
    /**
     * Posted five seconds after a text view update when the toolbar may be shown; each new update
     * removes the pending one first, so it fires only after the last update.
     */
    public Runnable textUpdateTask = new TooltipTask(this);
    public Runnable pendingTask;
    /**
     * Copied from the FeatureFlags settings value at construction, kept current by
     * TranslationToggleHandler, and sent to the page as the actions config's translation flag.
     */
    public boolean analyticsEnabled = false;
    public ActivityResultHandler authManager;

    /**
     * Screen-pixel hit areas built from the page's "getTooltipElements" reply and passed to the
     * root view to place tooltips.
     */
    public static class TooltipRects {
        public List<Rect> bookmarkRects = new ArrayList<>();
        public List<Rect> readMoreRects = new ArrayList<>();
    }

    /**
     * The pending delayed highlight, kept so a newer highlightSearch call can cancel it before
     * scheduling its own.
     */
    public Runnable highlightRunnable;

    /**
     * The WebView's context must resolve to a BaseReaderActivity, because the result of
     * findActivity is cast without a check. Setup order: image server and port, article source and
     * service, event subscriptions, then WebView settings and clients, and finally the
     * connectivity subscription.
     */
    public ArticleHtmlController(
            WebView webView,
            ArticleArgs settings,
            ViewMode viewMode
    ) {
        this.webView = webView;
        subscriptions = new CompositeDisposable();
        context = (BaseReaderActivity) BaseNavigator.findActivity(webView.getContext());
        // Answers two request forms from the page: a page thumbnail when the query has both page
        // and width, or an article region image when it has both regid and artId; any other query
        // yields null.
        localServer = new ImageServer() {

            @Override
            public File resolve(String uri) {
                // Reads the fields into locals at request time, so a pageImages value assigned
                // after construction is still used.
                pdf.scope.ArticleScope pageImages = ArticleHtmlController.this.pageImages;
                ArticleRepository repository = ArticleHtmlController.this.articleRepository;
                File outfile = null;
                // For example "?page=3&width=800" makes pno 3 and width 800 and resolves the
                // hi-res thumbnail file for page 3 at 800 pixels wide.
                Map<String, String> args = QueryParser.parseQuery(uri);
                if (args.containsKey("page") && args.containsKey("width")) {
                    int width = Integer.parseInt(args.get("width"));
                    int pno = Integer.parseInt(args.get("page"));
                    // get the hires image from cache if it is already there
                    outfile = repository.getItem()
                            .getThumbnailFile(true, pno, width, 0);
                    // A missing file or a zero-length file both count as not cached, so an empty
                    // file is rendered again instead of being served.
                    if (!outfile.exists() || outfile.length() <= 0) {
                        // we do not have it yet, generate it from the zip archive..
                        BitmapLoader.LoadOptions options = new BitmapLoader.LoadOptions();
                        options.ignoreCache = false;
                        options.keepAlive = true;
                        options.decodeOptions = new BitmapFactory.Options();
                        // RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888, halving
                        // the memory a rendered page needs.
                        options.decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
                        if (pageImages != null)
                            options.pageSource = pageImages.getDocument(pno);
                        ZipFile zip = null;
                        try {
                            // The pages archive is opened for each render and closed after it; an
                            // IOException is printed and the request resolves to null, so no image
                            // is served.
                            zip = new ZipFile(repository.getItem().getPagesDirectory());
                            BitmapLoader.render(outfile, repository.getItem(), pno, zip, width, 0, options);
                            zip.close();
                        } catch (IOException x) {
                            x.printStackTrace();
                            return null;
                        }
                    }
                } else {

                    // Region image request: the article is looked up by artId, and scale defaults
                    // to 100 when the query omits it, so "?artId=A&regid=R" asks for scale 100.
                    if (args.containsKey("regid") && args.containsKey("artId")) {
                        String articleId = args.get("artId");
                        String regionId = args.get("regid");
                        int imagesScale = 100;
                        if (args.containsKey("scale")) {
                            imagesScale = Integer.parseInt(args.get("scale"));
                        }
                        Article article = repository.find(articleId);
                        Page page = null;
                        // Picks the first page whose regionGuid string equals regid; if none
                        // matches, page stays null and is passed on as is.
                        for (Page p : article.getPages()) {
                            if (regionId.equals(p.regionGuid.toString())) {
                                page = p;
                                break;
                            }
                        }
                        return NewsApi.getArticleImageFile(pageImages, page, imagesScale);
                    }
                }
                // For page requests this is the cached or freshly rendered file; when the query
                // has neither key set it is still null.
                return outfile;
            }
        };
        if (localServer.serverSocket == null) {
            // find a free port in the range of 10000 - 65535
            int port = 10000;
            while (port < 65535) {
                try {
                    TrafficStats.setThreadStatsTag(99); // tag the socket traffic of this thread
                    localServer.serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
                    localServer.port = port;
                    break;
                } catch (IOException x) {
                    port++;
                }
            }
            // The server thread is started even when the scan ended without a socket.
            new Thread(new ServerThread(localServer)).start();
        }

        this.articleSource = settings.settings;
        this.articleId = settings.title;
        // With no article source there is no repository, so findArticle falls back to
        // currentArticle only.
        articleRepository = articleSource != null ? articleSource.regionIndex : null;
        this.viewMode = viewMode;
        if (articleSource != null) {
            // When the source names a service, that service is looked up first; updateService only
            // runs below if this lookup gave null.
            service = ServiceLocator.getInstance().getServiceManager().getService(articleSource.getServiceName());
        }
        // Each ServiceChangedEvent is mapped to the current service list and delivered to accept,
        // which re-selects the service and notifies the page.
        subscriptions.add(EventBus.listen(ServiceChangedEvent.class)
                .map(event -> ServiceLocator.getInstance().getServiceManager().getServices())
                .subscribe(this));

        FeatureFlags config = ServiceLocator.getInstance().flags;
        analyticsEnabled = config.settings.getValue();
        subscriptions.add(config.settings.subscribe(new TranslationToggleHandler(this),
                Functions.ON_ERROR_MISSING,
                Functions.EMPTY_ACTION,
                Functions.emptyConsumer()));

        // Picks a fallback service without notifying the page, since no page script has loaded
        // yet.
        if (service == null) {
            updateService(false);
        }
        WebSettings webSettings = this.webView.getSettings();
        // The controller talks to the page only through evaluateJavascript and the jwindow
        // interface, so JavaScript must be on; DOM storage is enabled for the page's own state.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowUniversalAccessFromFileURLs(true);
        this.webView.addJavascriptInterface(jsBridge, "jwindow");
        this.webView.setWebChromeClient(chromeClient = new ArticleWebChromeClient(context));
        this.webView.setWebViewClient(new ArticleWebViewClient(this));
        this.webView.setFocusable(true);
        this.webView.setFocusableInTouchMode(true);
        this.webView.setOnTouchListener(new ArticleTouchListener(this));
        // The emitted boolean is ignored; updateOnlineState checks the network again itself and
        // then sends the page online or offline.
        disposable = NewsApi.observeConnectivity(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean featuresConfig) throws Exception {
                updateOnlineState(false);
            }
        });
    }

    /**
     * Matches artId against the current article's getId, getArticleId or key before touching the
     * repository; for example an artId equal to currentArticle.key returns it directly. Otherwise
     * the repository is asked only for a non-empty id, and null is returned when there is no
     * repository.
     */
    public final Article findArticle(String artId) {
        if (currentArticle != null && artId != null && (artId.equals(currentArticle.getId()) || artId.equals(currentArticle.getArticleId()) || artId.equals(currentArticle.key))) {
            return currentArticle;
        }
        if (articleRepository != null && !TextUtils.isEmpty(artId)) {
            return articleRepository.find(artId);
        }
        return null;
    }

    @Override
    public void accept(List<Service> items) throws Exception {
        updateService(true);
    }

    /**
     * Each article becomes a JSON object carrying the loopback server's base URL, so the page
     * loads its images from localServer; null or empty input gives an empty list.
     */
    public final List<JSONObject> toJsonList(List<Article> articles) {
        List<JSONObject> html = new ArrayList<>();
        if (articles != null && !articles.isEmpty()) {
            for (Article article : articles) {
                JSONObject json = ArticleShareHelper.buildArticleJson(article, localServer.getBaseUrl());
                html.add(json);
            }
        }
        return html;
    }

    public final com.bluelinelabs.conductor.Router getRequestManager() {
        return BaseNavigator.findMainRouter(context);
    }

    /**
     * A query shorter than three characters after trimming clears highlights: " ab " trims to
     * "ab", length 2, so HighlightString(['']) is sent.
     */
    public final void highlightText() {
        if (destroyed) {
            return;
        }
        boolean hasQuery = highlightQuery != null && highlightQuery.trim().length() >= 3;
        String query;
        if (hasQuery) {
            // escape the text so it stays inside the JavaScript string literal
            String escaped = highlightQuery.replace("\\", "\\\\").replace("'", "\\'")
                    .replace("\n", "\\n").replace("\r", "\\r");
            query = String.format("TextViewAPI.HighlightString(['%s'])", escaped);

        } else {
            query = "TextViewAPI.HighlightString([''])";
        }
        runJavaScript(query);
    }

    /**
     * Before queuing or running, removes every queued script containing tag, so only the latest
     * script of one kind waits; for example two showTopNewsView calls made while offline leave
     * just the second. The index advances only when nothing is removed, because a removal shifts
     * the next item into slot i.
     */
    public final void queueOrRunScript(String script, String tag) {
        synchronized (queuedScripts) {
            for (int i = 0; i < queuedScripts.size(); ) {
                String item = queuedScripts.get(i);
                if (item.contains(tag)) {
                    queuedScripts.remove(i);
                } else {
                    i++;
                }
            }

            // When already online the script runs at once, and older queued scripts with the same
            // tag have already been dropped above.
            if (online) {
                runJavaScript(script);
            } else {
                queuedScripts.add(script);
            }
        }
    }

    /**
     * True after the first text view update, while not destroyed, unless both the bookmark and the
     * expand-gestures invisibility preferences are set; bookmark hidden with gestures shown still
     * gives true.
     */
    public final boolean canShowToolbar() {
        return textViewUpdated && !destroyed && (!ServiceLocator.getInstance().getUserSettings().preferences.getBoolean("smartflow_bookmark_invisibility", false) || !ServiceLocator.getInstance().getUserSettings().preferences.getBoolean("smartflow_expand_gestures_invisibility", false));
    }

    /**
     * Polls every 500 ms until the page is ready; %s turns the boolean into true or false inside
     * the script. Once destroyed, the call goes straight to runJavaScript, which drops it.
     */
    public void readingStatsStartStop(final boolean start) {
        if (pageReady || destroyed) {
            runJavaScript(String.format("TextViewAPI.ReadingStatStartStop(%s)", start));
        } else {
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    readingStatsStartStop(start);
                }
            }, 500);
        }
    }

    /**
     * May be called from any thread, including the WebView's bridge thread, so evaluation is
     * posted to the main handler, where WebView methods must run.
     */
    public final void runJavaScript(final String script) {
        if (destroyed) {
            return;
        }
        // the online state script carries the auth ticket, keep it out of the log
        AppLog.instance.info("ArticleHtmlController", "runJavaScript:" + (script.contains("SetOnlineState") ? "TextViewAPI.SetOnlineState(...)" : script));
        NewsApi.getMainHandler().post(new Runnable() {

            @Override
            public void run() {
                webView.evaluateJavascript(script, null);
                // Any script containing SetOnlineState, including one reporting "offline", marks
                // the page as online so that queued scripts can run.
                if (script.contains("SetOnlineState")) {
                    online = true;
                }
                // run queued scripts
                if (online) {
                    synchronized (queuedScripts) {
                        if (!queuedScripts.isEmpty()) {
                            // Only the head of the queue is taken, and its own runJavaScript post
                            // takes the next one, so queued scripts drain one per main-loop post
                            // in the order they were queued.
                            String q = queuedScripts.remove(0);
                            runJavaScript(q);
                        }
                    }
                }
            }
        });
    }

    /**
     * Polls every 500 ms until the first text view update, then jumps with focus so the page
     * scrolls to the article.
     */
    public void openArticleWhenReady(final Article article) {
        if (textViewUpdated || destroyed) {
            jumpToArticle(article, true);
        } else {
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    openArticleWhenReady(article);
                }
            }, 500);
        }
    }

    /**
     * The article is always recorded as current, even when it is null or the page is not ready;
     * the page scrolls only when an article is given, jumpReady is set and focus is asked for.
     */
    public void jumpToArticle(Article article, boolean focus) {
        currentArticle = article;
        if (article != null && jumpReady && focus) {
            runJavaScript(String.format("TextViewAPI.jumptoArticle('%s')", article.getArticleId()));
        }
    }

    /**
     * Debounces highlighting: any pending run is cancelled, so two calls 100 ms apart with a 300
     * ms delay highlight only the second query; a delay of zero or less highlights at once.
     */
    public void highlightSearch(String searchText, long delay) {
        this.highlightQuery = searchText;
        if (highlightRunnable != null) {
            handler.removeCallbacks(highlightRunnable);
            highlightRunnable = null;
        }
        if (delay > 0) {
            highlightRunnable = new Runnable() {
                @Override
                public void run() {
                    highlightText();
                }
            };
            handler.postDelayed(highlightRunnable, delay);
        } else {
            highlightText();
        }
    }

    /**
     * Polls every 500 ms until pageReady. Search and the fallback text view run their script
     * directly, while the other modes go through queueOrRunScript tagged with their function name.
     * Search and Opinion read search.toString(), so both need a non-null request.
     */
    public void showView(final ViewMode viewMode, final SearchRequest search) {
        if (!pageReady && !destroyed) {
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    showView(viewMode, search);
                }
            }, 500);
            return;
        }

        ViewMode newViewMode = viewMode;
        this.viewMode = viewMode;
        if (newViewMode.equals(ViewMode.Search)) {
            String json = search.toString();
            runJavaScript(String.format("TextViewAPI.showFtsView(%s)", json));
        } else if (newViewMode.equals(ViewMode.TopNews)) {
            queueOrRunScript(String.format("TextViewAPI.showTopNewsView()"), "showTopNewsView");
            ServiceLocator.getInstance().analyticsTracker.onScreenViewed(context);
        } else if (newViewMode.equals(ViewMode.Bookmarks)) {
            queueOrRunScript(String.format("TextViewAPI.showBookmarksView()"), "showBookmarksView");
            // The bookmarks view is reported to analytics as a collection with id "all" and name
            // "All".
            Collection collection = new Collection();
            collection.collectionId = "all";
            collection.name = "All";
            collection.type = 1;
            ServiceLocator.getInstance().analyticsTracker.onCollectionOpened(context, collection);
        } else if (newViewMode.equals(ViewMode.Monitors)) {
            queueOrRunScript(String.format("TextViewAPI.showMonitorsView()"), "showMonitorsView");
        } else if (newViewMode.equals(ViewMode.Opinion)) {
            queueOrRunScript(String.format("TextViewAPI.showOpinion(%s)", search.toString()), "showOpinion");
        } else if (newViewMode.equals(ViewMode.Profile)) {
            if (search != null) {
                queueOrRunScript(String.format("TextViewAPI.showProfileView(%s)", search.toString()), "showProfileView");
            } else {
                queueOrRunScript("TextViewAPI.showProfileView()", "showProfileView");
            }
        } else {
            // SmartFlow, Similar, None and Category all land here: show the text view and, when a
            // request is given, open its article once the text view has updated.
            runJavaScript("TextViewAPI.showTextView()");
            if (search != null) {
                openArticleWhenReady(search.article);
            }
        }
    }

    /**
     * Builds the JSON array sent to the page for analytic profiles. Each profile keeps id, type,
     * trackerId and version, and gets a config object only when entry.config is non-null. The
     * config carries a fixed ttl of "1440" and every event pattern except the three names skipped
     * below, so events {issue.open, x} yield one event, x.
     */
    public final String buildEventsJson(List<AnalyticProfile> data) {

        JsonArray result = new JsonArray();
        for (AnalyticProfile entry : data) {

            JsonObject atracker = new JsonObject();
            atracker.addProperty("id", entry.id);
            atracker.addProperty("type", entry.type);
            atracker.addProperty("trackerId", entry.trackerID);
            atracker.addProperty("version", entry.version);
            if (entry.config != null) {
                JsonObject config = new JsonObject();
                config.addProperty("version", entry.version);
                config.addProperty("ttl", "1440");
                JsonArray events = new JsonArray();
                for (String eventName : entry.config.events.keySet()) {
                    if (eventName.equals("pageview.preview")
                            || eventName.equals("pageview.zoom")
                            || eventName.equals("issue.open")) {
                        continue;
                    }
                    JsonObject evt = new JsonObject();
                    evt.addProperty("name", eventName);
                    evt.addProperty("pattern", entry.config.events.get(eventName));
                    events.add(evt);
                }

                config.add("events", events);
                atracker.add("config", config);
            }
            result.add(atracker);
        }
        return result.toString();
    }

    /**
     * Table of contents data shared with GetTocTask; loaded must be true before "gettoc" builds
     * anything.
     */
    public static class TocState {
        public List<JSONObject> tocItems;
        public String title;
        public boolean loaded;
    }

    /**
     * Polls every 250 ms until jumpReady; the json string goes into the script unquoted, so it
     * must already be a valid JavaScript value.
     */
    public void updateDynamicArtInfo(final String json) {
        if (!jumpReady && !destroyed) {
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    updateDynamicArtInfo(json);
                }
            }, 250);
        } else {
            runJavaScript(String.format("TextViewAPI.updateDynamicArtInfo(%s)", json));
        }
    }

    /**
     * No-op before the page's "init". The page is told "offline" directly when offline mode is
     * set, the offline flag is forced, or there is no network. Otherwise the auth ticket and
     * preload data are fetched on the io scheduler, and the result is sent through runJavaScript,
     * which posts to the main thread.
     */
    public final void updateOnlineState(final boolean refresh) {
        if (!initialized) {
            return;
        }
        if (ServiceLocator.getInstance().getAppSettings().getAppMode().isOfflineMode()
                || ServiceLocator.getInstance().getAppConfiguration().appFlags.forceOffline
                || !NewsApi.isNetworkConnected()) {
            JsonObject result = new JsonObject();
            result.addProperty("state", "offline");
            runJavaScript(String.format("TextViewAPI.SetOnlineState(%s)", result.toString()));
        } else {
            // get ticket and preload data, then notify page of the online state
            subscriptions.add(new SingleFromCallable<>(new Callable<JsonObject>() {

                @Override
                public JsonObject call() throws Exception {
                    JsonObject result = new JsonObject();
                    // An empty ticket makes the state "offline" even when preload data arrived;
                    // preload is attached only together with a ticket.
                    String ticket = NewsApi.getAuthToken(service);
                    JsonElement json = PreloadRequest.load(refresh, service);
                    if (!TextUtils.isEmpty(ticket)) {
                        result.addProperty("state", "online");
                        result.addProperty("ticket", ticket);
                        if (json != null) {
                            result.add("preload", json);
                        }
                    } else {
                        result.addProperty("state", "offline");
                    }
                    return result;
                }
            })
                    .subscribeOn(Schedulers.io())
                    .retry(3)
                    .subscribe(new Consumer<JsonObject>() {

                        @Override
                        public void accept(JsonObject result) throws Exception {
                            runJavaScript(String.format("TextViewAPI.SetOnlineState(%s)", result.toString()));
                        }
                    }, new Consumer<Throwable>() {

                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                            JsonObject result = new JsonObject();
                            result.addProperty("state", "offline");
                            runJavaScript(String.format("TextViewAPI.SetOnlineState(%s)", result.toString()));
                        }
                    }));
        }
    }

    /**
     * Picks the service in this order: keep the current one if it is still authorized, else the
     * manager's current service, else the only listed service, else the first authorized one. A
     * service that is no longer listed is cleared first, and when nothing matches it stays null.
     * Each return still runs the finally block.
     */
    public final void updateService(boolean notifyWeb) {
        // update service from settings
        List<Service> devices = ServiceLocator.getInstance().getServiceManager().getServices();
        if (!devices.contains(service)) {
            service = null;
        }
        Service startService = service;
        try {
            List<Service> services = ServiceLocator.getInstance().getServiceManager().getAuthorizedServices();

            // if we have explicitly selected service - return it
            if (services.contains(service)) {
                return;
            }

            Service defaultService = ServiceLocator.getInstance().getServiceManager().getCurrentService();
            if (defaultService != null) {
                // user has explicitly selected a service
                service = defaultService;
                return;
            }
            ArrayList<Service> ds = new ArrayList<>(ServiceLocator.getInstance().getServiceManager().getServices());
            if (ds.size() == 1) {
                // if content is available only from 1 device - choose this device as a current
                service = ds.get(0);
                return;
            }
            if (services.size() > 0) {
                // otherwise choose the first authorized service
                service = services.get(0);
            }
        } finally {
            // Notifies the page only when the choice changed to a non-null service and notifyWeb
            // is set; for example a removed service replaced by the manager's current one re-sends
            // IsDeviceAccount and the online state.
            if (startService != service && service != null && notifyWeb) {
                // notify web page.. if necessary
                runJavaScript(String.format("TextViewAPI.Parameters({ IsDeviceAccount:%s})", (service == null || service.isDeviceAccount()) ? "1" : "0"));
                updateOnlineState(false);
            }
        }
    }

    /**
     * Empty marker type; ArticleHtmlWebViewRoot is the only concrete type the code casts it to.
     */
    public interface RootView {}

    public class JsBridge {
        public final ArticleHtmlController controller = ArticleHtmlController.this;

        @JavascriptInterface
        public void addReadingStats(String data) {
            ReadingStatsManager stats = ServiceLocator.getInstance().readingStats();
            if (NewsApi.isNetworkConnected()) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
                TimeZone timeZone = Calendar.getInstance().getTimeZone();
                // Offset is the negated sum of raw offset and DST savings, in minutes; a zone with
                // a raw offset of +2 h and no DST saving gives "-120".
                String timeOffset = String.valueOf(-TimeUnit.MINUTES.convert(timeZone.getDSTSavings() + timeZone.getRawOffset(), TimeUnit.MILLISECONDS));
                String currentTime = format.format(System.currentTimeMillis());
                ArrayList<String> frames = new ReadingStatsFrames(stats, data);
                JsonArray framesJson = new JsonArray();
                for (String frame : frames) {
                    framesJson.add(new JsonParser().parse(frame));
                }
                JsonObject body = new JsonObject();
                body.addProperty("userCurrentTime", currentTime);
                body.addProperty("userTimeOffset", timeOffset);
                body.addProperty("view", "Articles");
                body.add("frames", framesJson);
                body.add("device", DeviceInfo.device);
                body.add("os", DeviceInfo.os);
                body.add("application", DeviceInfo.application);
                TaskQueue.commonExecutor.submit(new ReadingStatsPostTask(stats, "ReadingMapService", body.toString()));
            } else {
                TaskQueue.commonExecutor.submit(new ReadingStatsFallbackTask(stats, "ReadingMapService", 3, data));
            }
        }

        @JavascriptInterface
        public void call(String uri) {
            if (destroyed) {
                return;
            }
            AppLog.instance.info("ArticleHtmlController", "requestFromHtmlView " + uri);

            if (uri.startsWith("http://") || uri.startsWith("https://")) {
                NewsApi.getMainHandler().post(new OpenUrlTask(ArticleHtmlController.this, uri));
                return;
            }

            Map<String, String> params = QueryParser.parseQuery(uri);

            // cmd is removed so the map holds only that command's arguments; a missing or empty
            // cmd is ignored.
            String cmd = params.remove("cmd");
            if (cmd == null || cmd.length() == 0) {
                return;
            }

            if (destroyed) {
                return;
            }

            // Each update cancels the pending tooltip task. The first update also marks the text
            // view as updated and ready to jump and shows the root view. When the toolbar may be
            // shown the task is scheduled again, so it fires five seconds after the last update.
            if (cmd.equalsIgnoreCase("textviewupdate")) {
                handler.removeCallbacks(textUpdateTask);
                if (!textViewUpdated) {
                    textViewUpdated = true;
                    jumpReady = true;
                    if (webViewRoot != null) {
                        ArticleHtmlWebViewRoot root = ((ArticleHtmlWebViewRoot)webViewRoot);
                        root.show();
                    }
                }
                if (canShowToolbar()) {
                    handler.postDelayed(textUpdateTask, 5000);
                }
            } else if (cmd.equalsIgnoreCase("updateOnlineState")) {
                updateOnlineState(true);
            } else if (cmd.equalsIgnoreCase("gettoc")) {
                // The loaded flag is read under the tocState lock; the list itself is built on the
                // handler thread by GetTocTask.
                synchronized (tocState) {
                    if (!tocState.loaded) {
                        AppLog.instance.warning("ArticleHtmlController", "Unable to load data");
                        return;
                    }
                }
                handler.post(new GetTocTask(ArticleHtmlController.this));
            } else if (cmd.equalsIgnoreCase("copy")) {
                if (params.containsKey("artid")) {
                    Article a = findArticle(params.get("artid"));
                    if (a != null) {
                        StringBuilder b = new StringBuilder();
                        String title = "";
                        if (a.getTitleBlock() != null && a.getTitleBlock().text != null) {
                            title = a.getTitleBlock().text;
                            b.append(title).append("\n");
                        }
                        if (a.subtitle != null) {
                            b.append(a.subtitle.text).append("\n");
                        }
                        if (a.author != null) {
                            b.append(a.author.text).append("\n");
                        }
                        b.append(a.issue.getName()).append("\n");
                        b.append(new SimpleDateFormat("d MMMM yyyy", Locale.getDefault()).format(a.issue.getDate())).append("\n");
                        b.append("\n");
                        if (a.lead != null) {
                            b.append(a.lead.text).append(". ");
                        }
                        for (String p : a.getParagraphs(true, true, false)) {
                            b.append(p).append("\n");
                        }

                        b.append("\n\n").append(ArticleShareHelper.buildCopyrightText(
                                ServiceLocator.getInstance().context.getString(R.string.copyright_send_by_article),
                                ServiceLocator.getInstance().context.getString(R.string.copyright_receipt_article)
                        ));

                        final ClipboardManager clipboard = (ClipboardManager)
                                ServiceLocator.getInstance().context.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText(title, b.toString());
                        clipboard.setPrimaryClip(clip);
                        Toast.makeText(ServiceLocator.getInstance().context, R.string.copied_to_clipboard, Toast.LENGTH_SHORT).show();
                    }
                } else if (params.containsKey("tokens")) {
                    // Token form: only the first comma-separated token is used, and the page
                    // returns its waiting data through jwindow.copyArticle.
                    runJavaScript("jwindow.copyArticle(TextViewAPI.getWaitingData('" + params.get("tokens").split(",")[0] + "'))");
                }
            } else if (cmd.equalsIgnoreCase("changeMode")) {
                handler.post(new ChangeModeTask(ArticleHtmlController.this));
            } else if (cmd.equalsIgnoreCase("log")) {
                if (params.containsKey("message")) {
                    AppLog.instance.info("ArticleHtmlController", params.get("message"));
                }
            } else if (cmd.equalsIgnoreCase("ready")) {
                // Once the page is ready: share menu override, sharing and recommender config, the
                // actions config, the local thumbnail path when needed, the initial view for the
                // current mode, and finally the root listener's onHomeClicked.
                pageReady = true;

                runJavaScript("TextViewAPI.contextMenuOverride('share')");

                String shareConfig = String.format(
                        "TextViewAPI.ActionsConfig({config: {native: {sharing: {email: true, facebook:true, twitter:true}}, features: {recommender: {enabled: %s}}}})",
                        "false");
                runJavaScript(shareConfig);

                // Remote images are used only when offline is not forced, a service is known, it
                // is not hotzone and the app is not in offline mode; otherwise, or when there is
                // no network, ThumbsPath points the page at the loopback server.
                boolean useLocalImages = true;
                if (!ServiceLocator.getInstance().getAppConfiguration().appFlags.forceOffline && service != null && !service.hotzone && !ServiceLocator.getInstance().getAppSettings().getAppMode().isOfflineMode()) {
                    useLocalImages = false;
                }

                ActionsConfig actionsConfig = ActionsConfig.fromSettings(articleSource, service);
                actionsConfig.pageViewing = true;
                actionsConfig.translation = analyticsEnabled;
                runJavaScript(actionsConfig.toString());

                if (articleSource != null && (useLocalImages || !NewsApi.isNetworkConnected())) {
                    runJavaScript(String.format("TextViewAPI.Parameters( { ThumbsPath:'%s' } )", localServer.getBaseUrl()));
                }

                // A TopNews start with an article id passes it JSON-quoted and then clears the id,
                // so a later "ready" opens plain top news.
                if (viewMode == ViewMode.TopNews) {
                    if (TextUtils.isEmpty(articleId)) {
                        queueOrRunScript("TextViewAPI.showTopNewsView()", "showTopNewsView");
                    } else {
                        queueOrRunScript("TextViewAPI.showTopNewsView({articleId:" + JSONObject.quote(articleId) + "})", "showTopNewsView");
                        articleId = null;
                    }
                } else if (viewMode == ViewMode.Bookmarks) {
                    queueOrRunScript("TextViewAPI.showBookmarksView()", "showBookmarksView");
                } else if (viewMode == ViewMode.Monitors) {
                    queueOrRunScript("TextViewAPI.showMonitorsView()", "showMonitorsView");
                } else if (viewMode == ViewMode.Profile) {
                    queueOrRunScript("TextViewAPI.showProfileView()", "showProfileView");
                } else if (viewMode == ViewMode.SmartFlow || viewMode == ViewMode.Search) {
                    // SmartFlow and Search start the issue only when the source has a region
                    // index; loadTextView is set differently for the two modes, and the current
                    // article id defaults to an empty string.
                    if (articleSource != null && articleSource.regionIndex != null) {
                        try {
                            JSONObject init = new JSONObject();
                            init.putOpt("id", articleSource.getIssueId());
                            init.putOpt("mid", articleSource.getCacheTime());
                            init.putOpt("page", articleSource.currentPage);
                            init.putOpt("article", currentArticle != null ? currentArticle.getArticleId() : "");
                            init.putOpt("language", articleSource.getIssue().language);
                            init.putOpt("smartVersion", articleSource.getIssue().getVersion());
                            init.putOpt("loadTextView", viewMode == ViewMode.SmartFlow && articleSource.regionIndex != null ? 2 : 0);
                            init.putOpt("title", articleSource.getTitle());
                            runJavaScript(String.format("TextViewAPI.InitIssue(%s)", init.toString()));
                        } catch (JSONException ignore) {
                            ignore.printStackTrace();
                        }
                    }
                }

                if (webViewRoot != null) {
                    ArticleHtmlWebViewRoot root = (ArticleHtmlWebViewRoot)webViewRoot;
                    if (root.listener != null) {
                        root.listener.onHomeClicked();
                    }
                }

            } else if (cmd.equalsIgnoreCase("jumptopageevent")) {

                // Stores the page number the page jumped to and reports issue id and page to the
                // root listener; this branch needs a non-null articleSource.
                if (params.containsKey("pageno")) {
                    articleSource.setCurrentPageNumber(Integer.parseInt(params.get("pageno")));
                    if (webViewRoot != null) {
                        ArticleHtmlWebViewRoot root = (ArticleHtmlWebViewRoot)webViewRoot;
                        if (root.controller != null) {
                            if (root.listener != null) {
                                root.listener.onPageChanged(articleSource.getIssueId(), articleSource.currentPage);
                            }
                        }
                    }
                }
            } else if (cmd.equalsIgnoreCase("share") || cmd.startsWith("share.")) {

                // With artid, the article becomes current without scrolling and is shared
                // natively. The token form strips the prefix from the command, so "share.email"
                // hands "email" to jwindow.share.
                if (params.containsKey("artid")) {
                    Article article = findArticle(params.get("artid"));
                    if (article != null) {
                        jumpToArticle(article, false);
                        NewsApi.shareArticle(ArticleHtmlController.this.context, service, article);
                    }
                } else if (params.containsKey("tokens")) {
                    runJavaScript("jwindow.share('" + cmd.replace("share.", "") + "',TextViewAPI.getWaitingData('" + params.get("tokens") + "'))");
                }
            } else if (cmd.equalsIgnoreCase("listen")) {
                // Marks the article current and posts ListenTask only when a root view exists; the
                // token form answers through jwindow.listen.
                if (params.containsKey("artid")) {
                    Article a = findArticle(params.get("artid"));
                    if (a != null) {
                        jumpToArticle(a, false);
                        if (webViewRoot != null) {
                            handler.post(new ListenTask(ArticleHtmlController.this, a));
                        }
                    }
                } else if (params.containsKey("tokens")) {
                    runJavaScript("jwindow.listen(TextViewAPI.getWaitingData('" + params.get("tokens") + "'))");
                }
            } else if (cmd.equalsIgnoreCase("print")) {

            } else if (cmd.equalsIgnoreCase("pageview")) {
                // With neither artid nor issueid the view just refreshes. A known article becomes
                // current; a page in the same issue clears the current article and, with an
                // all-digit page, reports the page change. Both cases then refresh. Another issue
                // is opened or fetched instead, with no refresh.
                if (!params.containsKey("artid")  && !params.containsKey("issueid")) {
                    handler.post(new RefreshWebViewTask(ArticleHtmlController.this));
                    return;
                }
                String articleId = params.get("artid");
                String issueId = params.get("issueid");
                String pageNo = params.get("page");
                Article a = findArticle(articleId);
                if (a != null) {
                    jumpToArticle(a, false);
                } else if (articleSource != null && articleSource.getIssueId().equals(issueId)) {
                    jumpToArticle(null, false);
                    if (webViewRoot != null && TextUtils.isDigitsOnly(pageNo)) {
                        articleSource.setCurrentPageNumber(Integer.parseInt(pageNo));
                        ArticleHtmlWebViewRoot root = (ArticleHtmlWebViewRoot)webViewRoot;
                        if (root.controller != null) {
                            if (root.listener != null) {
                                root.listener.onPageChanged(articleSource.getIssueId(), articleSource.currentPage);
                            }
                        }
                    }
                } else {
                    // another issue: open it instead of refreshing this view
                    if (!TextUtils.isEmpty(issueId)) {
                        NewspaperInfo info = NewspaperInfo.parse(issueId);
                        info.articleId = articleId;
                        try {
                            // A page value that fails to parse is printed and leaves position as
                            // NewspaperInfo.parse set it.
                            info.position = !TextUtils.isEmpty(pageNo) ? Integer.parseInt(pageNo) : 0;
                        } catch (Throwable x) {
                            x.printStackTrace();
                        }
                        CollectionArgs.ArticleShareRequest request = new CollectionArgs.ArticleShareRequest(info);
                        request.open = true;
                        request.download = true;
                        LibraryHelper.openOrFetchIssue(context, request, null);
                    }
                    return;
                }
                handler.post(new RefreshWebViewTask(ArticleHtmlController.this));
            } else if (cmd.equalsIgnoreCase("init")) {
                // initialized is set first so that the updateOnlineState call at the end of this
                // branch actually sends the state. The device is described as a Tablet when
                // NewsApi.screenSize is greater than 3, otherwise as a Phone. uiLanguage joins the
                // normalized language with the lowercased country, so a code of "en" and country
                // "US" give "en-us".
                initialized = true;
                runJavaScript(String.format("TextViewAPI.Init(%s)",
                        String.format("{systemName:'%s', deviceModel:'%s', deviceType:'%s', deviceName:'%s', osVer:'%s', manufacturer:'%s', debug:'%s', applycss:'%s', uiLanguage:'%s'}",
                                "Android",
                                Build.MODEL,
                                NewsApi.screenSize > 3 ? "Tablet" : "Phone",
                                Build.DISPLAY,
                                Build.VERSION.RELEASE,
                                Build.MANUFACTURER,
                                "0",
                                ServiceLocator.getInstance().context.getString(R.string.smart_flow_custom_css),
                                Language.normalizeLanguageCode(Locale.getDefault().getLanguage()) + "-" + Locale.getDefault().getCountry().toLowerCase())
                ));

                runJavaScript(String.format("TextViewAPI.SetUrlsProvider({serviceUrl:'%s'})",
                        HttpRequestHelper.resolveServerUrl(service)));

                // IsDeviceAccount is "1" only for a known device-account service; enableOpinions
                // follows the app's opinion feature flag.
                runJavaScript(String.format("TextViewAPI.Parameters({ DisableFullScreen:%s, screensToBuild:%s, IsDeviceAccount:%s, noEventStream:1, enableOpinions:%s, allowDeviceAccountSharing: %s, SFisDisabled: %s})",
                        "1",
                        2,
                        service != null && service.isDeviceAccount() ? "1" : "0",
                        ServiceLocator.getInstance().getAppSettings().getFeatureFlags().isOpinionEnabled() ? "1" : "0",
                        "0",
                        "1"));

                // Registers each external authentication provider name with the page, one script
                // per provider.
                for (ArticleAccessChecker ext : ServiceLocator.getInstance().accessManager().providers.values()) {
                    runJavaScript(String.format("TextViewAPI.registerExternalAuthentication('%s')", ext.getProvider()));
                }

                updateOnlineState(false);
            } else if (cmd.equals("readingStats")) {
                runJavaScript("jwindow.addReadingStats(TextViewAPI.getWaitingData('" + params.get("tokens") + "'))");
            } else if (cmd.equalsIgnoreCase("ftsquery")) {
                // Stores the matching articles for "getftsresults", then counts matches. Every
                // record adds to the total; a record whose issue_id equals the current issue id
                // adds to midCount, and one whose first four characters equal the source's getCid
                // adds to cidCount. Empty search text sends no statistics.
                pendingArticles = null;
                String searchText = params.get("searchText");
                if (!TextUtils.isEmpty(searchText)) {
                    FullTextSearchDatabase fullTextSearch = ServiceLocator.getInstance().getFullTextSearchDatabase();
                    pendingArticles = fullTextSearch.searchArticles(new SearchRequest(searchText));
                    SearchRequest request = new SearchRequest(searchText);
                    // count all matches, matches in this issue and matches in this issue's title
                    int cidMatch = 0, midMatch = 0, total = 0;
                    List<HashMap<String, String>> mmatch = fullTextSearch.matchFullText(request);
                    MyLibraryItem source = articleSource;
                    for (HashMap<String, String> record : mmatch) {
                        String issueId = record.get("issue_id");
                        total++;
                        if (source != null && source.getIssueId().equals(issueId)) {
                            midMatch++;
                        }
                        if (source != null && issueId != null && source.getCid().equals(issueId.substring(0, 4))) {
                            cidMatch++;
                        }
                    }

                    runJavaScript(String.format("TextViewAPI.ftsPutStatistics({totalCount:%d, cidCount:%d, midCount:%d})", total, cidMatch, midMatch));
                }
            } else if (cmd.equalsIgnoreCase("getftsresults")) {
                // Sends each pending article as its own ftsPut script, then ftsFinalize(1); with
                // no pending results only the finalize is sent.
                List<JSONObject> articles = toJsonList(pendingArticles);
                for (JSONObject a : articles) {
                    runJavaScript("TextViewAPI.ftsPut(" + a.toString() + ")");
                }
                runJavaScript("TextViewAPI.ftsFinalize(1)");
            } else if (cmd.equalsIgnoreCase("updateSearchText")) {
                runJavaScript("jwindow.updateSearchText(TextViewAPI.getWaitingData('" + params.get("tokens") + "'))");
            } else if (cmd.equalsIgnoreCase("purchaseIssue")) {
                // Fetches article info for the id over the network, maps it to an article and
                // handles the result or the error on the main thread.
                if (params.containsKey("articleid")) {
                    final String id = params.get("articleid");
                    JsonRequest request = new JsonRequest(service, "articles/GetArticleInfo");
                    request.uriBuilder.appendQueryParameter("articleId", id == null ? "" : id);
                    subscriptions.add(
                            request
                                    .get()
                                    .map(ArticleJsonMapper.INSTANCE)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new PurchaseCompleteHandler(ArticleHtmlController.this), new PurchaseErrorHandler(ArticleHtmlController.this))
                    );
                }
            } else if (cmd.equalsIgnoreCase("showCatalog")) {
                // With tokens the page's data returns through getResults("showCatalog"); without
                // them the history view opens on the main thread.
                if (params.containsKey("tokens")) {
                    runJavaScript("jwindow.getResults('showCatalog', TextViewAPI.getWaitingData('" + params.get("tokens") + "'))");
                } else {
                    NewsApi.getMainHandler().post(new OpenHistoryTask(ArticleHtmlController.this));
                }
            } else if (cmd.equalsIgnoreCase("goback")) {
                if (webViewRoot != null) {
                    NewsApi.getMainHandler().post(new ResumeWebViewTask(ArticleHtmlController.this));
                }
            } else if (cmd.equalsIgnoreCase("bookmark")) {
                // Updates only the in-memory article: a type of "added" stores the page's
                // bookmarkId, and any other type clears it.
                if (params.containsKey("artid")) {
                    Article article = findArticle(params.get("artid"));
                    if (article != null) {
                        if ("added".equals(params.get("type"))) {
                            article.bookmarkId = params.get("bookmarkId");
                        } else {
                            article.bookmarkId = null;
                        }
                    }
                }
            } else if (cmd.equals("updateUI")) {
                if (params.containsKey("tokens")) {
                    runJavaScript("jwindow.updateUI(TextViewAPI.getWaitingData('" + params.get("tokens") + "'))");
                }
            } else if (cmd.equals("signIn")) {
                NewsApi.getMainHandler().post(() -> ServiceLocator.getInstance().getNavigator().pushController(getRequestManager(), null, 2008));
            } else if (cmd.equals("articleCommentsCountUpdate")) {
                // Skips a count the page sent as "undefined"; the count string is parsed with
                // Integer.valueOf before reaching the listener.
                if (webViewRoot != null && !"undefined".equals(params.get("count"))) {
                    String artId = params.get("artid");
                    int count = Integer.valueOf(params.get("count"));
                    ArticleHtmlWebViewRoot.SmartFlowListener listener = ((ArticleHtmlWebViewRoot) webViewRoot).listener;
                    if (listener != null) {
                        listener.onProgress(artId, count);
                    }
                }
            } else if (cmd.equals("bookmarked")) {
                if (webViewRoot != null) {
                    String artId = params.get("artid");
                    // The listener receives the bookmark id when action is "added" and null for
                    // any other action.
                    String bookmarkId = "added".equals(params.get("action")) ? params.get("bookmarkId") : null;
                    ArticleHtmlWebViewRoot.SmartFlowListener listener = ((ArticleHtmlWebViewRoot) webViewRoot).listener;
                    if (listener != null) {
                        listener.onUrlChanged(artId, bookmarkId);
                    }
                }
            } else if (cmd.equals("externalAuthentication")) {
                // Keeps the access manager in authManager and resolves the checker for the
                // provider; AuthResultHandler receives the auth type and provider name.
                final String provider = params.get("provider");
                final String event = params.get("authtype");
                authManager = ServiceLocator.getInstance().accessManager();
                subscriptions.add(authManager.fetchChecker(provider)
                        .subscribe(new AuthResultHandler(ArticleHtmlController.this, event, provider), Functions.ON_ERROR_MISSING));
            } else if (cmd.equals("showAccount")) {
                NewsApi.getMainHandler().post(new OpenCurrentIssueTask(ArticleHtmlController.this));
            } else if (cmd.equals("analytics")) {
                runJavaScript("jwindow.getResults('analytics', TextViewAPI.getWaitingData('" + params.get("tokens") + "'))");
            } else if (cmd.equals("openUrlInExternalBrowser")) {
                // Opens the url in whatever app handles ACTION_VIEW; when none exists the
                // exception is caught and nothing else happens.
                try {
                    Intent web = new Intent(Intent.ACTION_VIEW);
                    web.setData(Uri.parse(params.get("url")));
                    context.startActivity(web);
                } catch (ActivityNotFoundException x) {

                }
            } else if (cmd.equals("pagesetupdated")) {
                ArticleHtmlWebViewRoot.SmartFlowListener listener = ((ArticleHtmlWebViewRoot) webViewRoot).listener;
                if (listener != null) {
                    listener.onActiveControlChanged();
                }
            } else if (cmd.equals("opinionHub")) {
                NewsApi.getMainHandler().post(new TrendActivityTask(ArticleHtmlController.this, params));
            } else if (cmd.equals("hotSpotsHub")) {
                NewsApi.getMainHandler().post(new SearchFilterTask(ArticleHtmlController.this, params));
            } else if (cmd.equals("ap.getConfiguration")) {
                // hotzone services get an empty configuration. Otherwise cached "_default"
                // profiles are used if present, or the configuration is requested from the current
                // service, with ProfileFallback handling request errors. Either way the result
                // goes to AnalyticProfileLoadedHandler.
                if (service != null && service.hotzone) {
                    runJavaScript("TextViewAPI.analyticProfile('getConfiguration', [])");
                } else {
                    AnalyticProfileStore store = ServiceLocator.getInstance().analyticProfiles();
                    List<AnalyticProfile> entries = store.profilesByKey.get("_default");
                    Single<List<AnalyticProfile>> source;
                    // load configuration from backend
                    if (entries == null) {
                        source = new JsonRequest(ServiceLocator.getInstance().getServiceManager().getCurrentService(), "v1/analyticprofiles/configuration/app")
                                .get()
                                .map(JsonElementListMapper.instance)
                                .onErrorResumeNext(new ProfileFallback(store, "_default"));
                        if (entries != null) {
                            source.onErrorReturnItem(entries);
                        } else {
                            source.onErrorReturnItem(new ArrayList<>());
                        }
                    } else {
                        // Cached profiles are emitted at once, with no network request.
                        source = new SingleJust<>(entries);
                    }
                    subscriptions.add(source
                            .subscribe(new AnalyticProfileLoadedHandler(ArticleHtmlController.this), new AnalyticProfileErrorHandler(ArticleHtmlController.this))
                    );
                }
            } else if (cmd.equals("ap.getIssueConfig")) {
                // Issue-level analytic profiles are loaded only when an article source exists;
                // hotzone services again get an empty configuration.
                if (articleSource != null) {
                    if (service.hotzone) {
                        runJavaScript("TextViewAPI.analyticProfile('getConfiguration', [])");
                    } else {

                        subscriptions.add(ServiceLocator.getInstance().analyticProfiles()
                                .getProfiles(articleSource.getIssue())
                                .subscribe(new IssueConfigLoadedHandler(ArticleHtmlController.this), new IssueConfigErrorHandler(ArticleHtmlController.this))
                        );
                    }
                }
            } else if (cmd.equals("ap.ga")) {
                // Round trips: the page's data for these tokens returns through getResults with
                // the apGa or apOjd callback.
                runJavaScript("jwindow.getResults('apGa', TextViewAPI.getWaitingData('" + params.get("tokens") + "'))");
            } else if (cmd.equals("ap.ojd")) {
                runJavaScript("jwindow.getResults('apOjd', TextViewAPI.getWaitingData('" + params.get("tokens") + "'))");
            } else if (cmd.equals("onboarding")) {
                if (webViewRoot != null) {
                    NewsApi.getMainHandler().post(new SubviewTask(ArticleHtmlController.this, params));
                }
            } else if (cmd.equals("catalog")) {
                NewsApi.getMainHandler().post(new SearchIntentTask(ArticleHtmlController.this, params));
            }
        }

        /**
         * Copies the article data the page returned after a token-form "copy" command.
         */
        @JavascriptInterface
        public void copyArticle(String data) {
            ArticleShareHelper.copyToClipboard(data);
        }

        /**
         * Second half of the token round trips; the callback names here match those that call()
         * passes in its jwindow.getResults scripts.
         */
        @JavascriptInterface
        public void getResults(String callback, String data) {
            AppLog.instance.info("ArticleHtmlController", "getResult callback: " + callback + ", Data: " + data);
            if ("shareEmail".equals(callback)) {
                try {
                    NewsApi.shareArticleByEmail(ArticleHtmlController.this.context, new JsonParser().parse(data));
                } catch (Exception x) {
                    x.printStackTrace();
                }
            } else if ("getTooltipElements".equals(callback)) {
                if (!TextUtils.isEmpty(data)) {
                    try {
                        // Page coordinates are scaled by screen density, and the top is shifted
                        // down by the action bar height. Each box is 44 by 44 dp, or 28 by 22 dp
                        // for bookmarks. At density 2 with x=10, y=20 and a 112 px bar, a bookmark
                        // gets left 20, top 152, right 76, bottom 196. Kinds other than bookmark
                        // and readmore are ignored.
                        TooltipRects result = new TooltipRects();
                        JSONArray array = new JSONArray(data);
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject item = array.getJSONObject(i);
                            String kind = item.getString("kind");
                            Rect pos = new Rect(item.getInt("x"), item.getInt("y"), 0, 0);
                            pos.left *= NewsApi.density;
                            pos.top = (int) (pos.top * NewsApi.density + ServiceLocator.getInstance().context.getResources().getDimensionPixelOffset(R.dimen.abc_action_bar_default_height_material));
                            pos.right = (int)(pos.left + 44 * NewsApi.density);
                            pos.bottom = (int)(pos.top + 44 * NewsApi.density);
                            if ("bookmark".equals(kind)) {
                                pos.right = (int) (pos.left + 28 * NewsApi.density);
                                pos.bottom = (int)(pos.top + 22 * NewsApi.density);
                                result.bookmarkRects.add(pos);
                            } else if ("readmore".equals(kind)) {
                                result.readMoreRects.add(pos);
                            }
                        }
                        if (webViewRoot != null) {
                            ((ArticleHtmlWebViewRoot)webViewRoot).showTooltips(result);
                        }
                    } catch (JSONException ignore) {
                        ignore.printStackTrace();
                    }
                }
            } else if ("showCatalog".equals(callback)) {
                try {
                    // The page's search request is parsed here and handled on the handler thread
                    // by SearchJsonTask.
                    JSONObject searchRequest = new JSONObject(data);
                    handler.post(new SearchJsonTask(this, searchRequest));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if ("updateActiveControl".equals(callback)) {
                // A reply of "undefined" is ignored; missing top or height read as 0, and the root
                // view scrolls only when that area is not visible.
                if (data != null && !"undefined".equals(data)) {
                    try {
                        final JSONObject json = new JSONObject(data);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (webViewRoot != null) {
                                    int top = json.optInt("top");
                                    int height = json.optInt("height");
                                    (((ArticleHtmlWebViewRoot)webViewRoot)).scrollIfNotVisible(top, height);
                                }
                            }
                        });
                    } catch (JSONException ignore) {
                        ignore.printStackTrace();
                    }
                }
            } else if ("analytics".equals(callback)) {
                try {
                    JSONObject evt = new JSONObject(data);
                    // Only the "pageview" type reports a screen view; "event" and every other type
                    // do nothing.
                    switch (evt.optString("type")) {
                        case "pageview":
                            String page = evt.getString("page");
                            ServiceLocator.getInstance().analyticsTracker.onScreenViewed(context);
                            break;
                        case "event":
                            break;
                    }
                } catch (JSONException x) {
                    x.printStackTrace();
                }
            } else if ("apGa".equals(callback)) {
                // The data must contain trackerId and page. A Google Analytics tracker is created
                // for that id on each call and sends a screen view with page as the screen name;
                // failures from the tracker are printed.
                JsonObject evt = new JsonParser().parse(data).getAsJsonObject();
                String trackerId = evt.get("trackerId").getAsString();
                String page = evt.get("page").getAsString();
                try {
                    Tracker googleTracker = GoogleAnalytics.getInstance(ServiceLocator.getInstance().context).newTracker(trackerId);
                    googleTracker.set("&cd", page);
                    googleTracker.send(new HitBuilders.ScreenViewBuilder().build());
                } catch (Throwable x) {
                    x.printStackTrace();
                }
            } else if ("apOjd".equals(callback)) {
                // Passes the page-supplied url to OjdTracker.track; the data must contain a url
                // field.
                JsonObject evt = new JsonParser().parse(data).getAsJsonObject();
                String url = evt.get("url").getAsString();
                OjdTracker.track(url);
            }

        }

        @JavascriptInterface
        public void listen(String json) {

            Article a;
            try {
                // Any parse failure leaves no article, so nothing happens; a parsed article
                // becomes current without scrolling and is highlighted when a root view exists.
                a = NewsApi.parseArticle(new JsonParser().parse(json).getAsJsonObject());
            } catch (Throwable x) {
                x.printStackTrace();
                a = null;
            }
            if (a != null) {
                jumpToArticle(a, false);
                if (webViewRoot != null) {
                    handler.post(new ArticleHighlightTask(this, a));
                }
            }
        }

        @JavascriptInterface
        public void log(String message) {
            AppLog.instance.info("ArticleHtmlController", message);
        }

        @JavascriptInterface
        public void share(String type, String data) {
            // Hands the page's share data to ExternalLinkTask on the handler thread.
            handler.post(new ExternalLinkTask(this, data));
        }

        @JavascriptInterface
        public void updateSearchText(String s) {
            if (webViewRoot != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Objects.requireNonNull((ArticleHtmlWebViewRoot) webViewRoot);
                    }
                });
            }
        }

        @JavascriptInterface
        public void updateUI(String json) {

            try {
                final JSONObject data = new JSONObject(json);
                // Four view names are mapped case-insensitively to view modes; any other name
                // leaves viewMode unchanged. The posted title update reads viewMode when it runs.
                deepLevel = data.optInt("deep");
                String viewName = data.optString("viewName");
                ViewMode lastMode = null;
                if (!TextUtils.isEmpty(viewName)) {
                    if ("topnews".equalsIgnoreCase(viewName)) {
                        lastMode = ViewMode.TopNews;
                    } else if ("bookmarks".equalsIgnoreCase(viewName)) {
                        lastMode = ViewMode.Bookmarks;
                    } else if ("profile".equalsIgnoreCase(viewName)) {
                        lastMode = ViewMode.Profile;
                    } else if ("opinionstrend".equalsIgnoreCase(viewName)) {
                        lastMode = ViewMode.Opinion;
                    }
                }
                if (lastMode != null) {
                    ArticleHtmlController.this.viewMode = lastMode;
                }
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (webViewRoot != null) {
                            String titleBar = data.optString("titleBar");
                            // The page's "Home Feed" title is replaced by the localized for_you
                            // string; a back button is shown only in the TopNews and Bookmarks
                            // modes.
                            if ("Home Feed".equalsIgnoreCase(titleBar)) {
                                titleBar = context.getString(R.string.for_you);
                            }
                            boolean showBack = viewMode == ViewMode.TopNews || viewMode == ViewMode.Bookmarks;
                            ((ArticleHtmlWebViewRoot)webViewRoot).updateTitle(titleBar, showBack);
                        }
                    }
                });
            } catch (Throwable ignore) {
                // A payload that is not valid JSON is printed and no title update is posted.
                ignore.printStackTrace();
            }
        }
    }
}
