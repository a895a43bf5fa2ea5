package app.deeplink

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import app.account.rpc.GiftedAccessCallable
import app.account.rpc.ModelBase
import app.torsatra.BaseNavigator
import app.core.dialogs.Holder
import app.library.sync.MyLibraryCatalog
import app.library.sync.MyLibraryItem
import app.logging.AppLog
import app.deviceid.AppSettings
import app.reading.webbridge.ArticleHtmlController
import com.evsanor.pressreader.android.deeplinking.HotspotIntent
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

class DeepLinkHandler(appConfiguration: AppSettings,
                      pageController: BaseNavigator,
                      myLibraryCatalog: MyLibraryCatalog) {
    /**
     * Settings object that handleDeepLink reads and also changes: shared mode, feature flags, SDK
     * options and locale.
     */
    private val appConfiguration: AppSettings

    private val pageController: BaseNavigator
    /**
     * Catalog used to find library items, either by cid plus parsed date or by a "doc_id_"
     * prefixed id.
     */
    private val myLibraryCatalog: MyLibraryCatalog

    companion object {
        @Volatile
        var accessRunning = false
    }

    /**
     * Copies the constructor parameters into the private fields of the same names.
     */
    init {
        this.appConfiguration = appConfiguration
        this.pageController = pageController
        this.myLibraryCatalog = myLibraryCatalog
    }

    /**
     * Picks the screen for a newspaper issue. A locked library item opens its issue directly. An
     * "open" path or an unlocked item goes to my library. Anything else goes to the new-order
     * screen. The cid, date and forceDownload extras are added only in the two non-locked cases.
     */
    private fun buildNewspaperIntent(path: String?, cid: String?, date: String?, forceDownload: String?): Intent {
        val datedt: Date?
        datedt = if (!TextUtils.isEmpty(date)) {
            try {
                val sdf: SimpleDateFormat = SimpleDateFormat("yyyyMMdd", Locale.US)
                sdf.parse(date?.replace("/", "")?.replace("-", ""))
            } catch (e: Throwable) {
                e.printStackTrace()
                null
            }

        } else null
        var docState: MyLibraryItem? = null
        // The lookup needs both a cid and a parsed date. Without either, docState stays null and
        // only the path decides the route.
        if (!TextUtils.isEmpty(cid) && datedt != null) {
            docState = myLibraryCatalog.findByCidAndDate(cid!!, datedt)
        }

        val intent: Intent
        if (docState != null && docState.isLocked) {
            intent = pageController.createIssueIntent(docState)
        } else {
            // When the path is "purchase" (from the host branch), this resolves to new order
            // unless an unlocked item was found.
            if ("open".equals(path, ignoreCase = true) || docState != null && !docState.isLocked) {
                intent = createForceOpenIntent(pageController.myLibraryClassname)
            } else {
                intent = createForceOpenIntent(pageController.newOrderClassname)
            }

            // Only the exact string "1" gives true. Null or any other value stores false.
            intent.putExtra("forceDownload", "1" == forceDownload)
            putNonEmptyExtra(intent, "new_order_cid", cid)
            // The date goes in as received, with separators, not in its normalized form.
            putNonEmptyExtra(intent, "new_order_date", date)
        }
        return intent
    }

    /**
     * Returns an Intent with no component that only names the screen to show. A blank class name
     * adds no extra.
     */
    private fun createForceOpenIntent(classname: String): Intent {
        val intent = Intent()
        putNonEmptyExtra(intent, "forceOpenViewController", classname)
        return intent
    }

    /**
     * Resolves a deep-link Uri into a Holder wrapping an Intent. A null Uri returns an empty
     * Holder at once. Https links first pass through HttpsRedirect. Routing then tries, in order,
     * jwt or token, the core paths, the extended paths when not in shared mode, and the "purchase"
     * host. Each later stage runs only while the intent is still null.
     */
    fun handleDeepLink(deepCommandUri: Uri?): Single<Holder<Intent>> {
        if (deepCommandUri == null) {
            return Single.just(Holder())
        }
        // The query may carry tokens or passwords, so it is left out of the log
        AppLog.debug("DeepLink", "deepCommandUri: ${deepCommandUri.buildUpon().clearQuery().build()}")
        val singleUri: Single<Uri>
        if ("https" == deepCommandUri.scheme) {
            // flatMap lets HttpsRedirect replace the https Uri asynchronously before routing.
            singleUri = Single.just(deepCommandUri).flatMap(HttpsRedirect(this))
        } else {
            singleUri = Single.just(deepCommandUri)
        }

        // Everything in the map runs on an io thread, including catalog lookups and settings
        // changes.
        return singleUri
                .observeOn(Schedulers.io())
                .map { deepUri ->
                    var deepCommandUri = deepUri
                    // A non-empty pr_link replaces the whole Uri. A value containing "://" is
                    // parsed as a full Uri. Otherwise it is appended after the current scheme,
                    // host and a slash.
                    if (!TextUtils.isEmpty(deepCommandUri.getQueryParameter("pr_link"))) {
                        val prlink = deepCommandUri.getQueryParameter("pr_link")
                        deepCommandUri = if (prlink?.contains("://") == true) {
                            Uri.parse(prlink)
                        } else {
                            Uri.parse(deepCommandUri.scheme + "://" + deepCommandUri.host + "/" + prlink)
                        }
                    }


                    // Read once, before routing. A "shared" link turns shared mode on below, but
                    // that does not change this value within the same call.
                    val enablePurchase = !appConfiguration.appMode.isSharedMode
                    var intent: Intent? = null
                    val path = getNormalizedPath(deepCommandUri)
                    // Fire-and-forget. The access request runs in the background, the
                    // HotspotIntent is returned without waiting for it, and onErrorComplete
                    // swallows failures.
                    if (!TextUtils.isEmpty(deepCommandUri.getQueryParameter("jwt"))) {
                        val jwt = deepCommandUri.getQueryParameter("jwt")
                        // Set before subscribing. delay holds completion, and so the doFinally
                        // reset, for one second after a successful request.
                        accessRunning = true

                        Completable.fromSingle(Single.fromCallable(GiftedAccessCallable(ModelBase(), "jwt", jwt))
                                .subscribeOn(Schedulers.io()))
                                .delay(1, TimeUnit.SECONDS)
                                .observeOn(Schedulers.io())
                                .subscribeOn(Schedulers.io())
                                .doFinally { accessRunning = false }
                                .onErrorComplete()
                                .doOnError { AppLog.error("DeepLink", it) }
                                .subscribe()
                        intent = HotspotIntent()
                    } else if (!TextUtils.isEmpty(deepCommandUri.getQueryParameter("token"))) {
                        // The token value is sent exactly like a jwt, under the "jwt" name.
                        val jwt = deepCommandUri.getQueryParameter("token")

                        accessRunning = true

                        Completable.fromSingle(Single.fromCallable(GiftedAccessCallable(ModelBase(), "jwt", jwt))
                                .subscribeOn(Schedulers.io()))
                                .delay(1, TimeUnit.SECONDS)
                                .observeOn(Schedulers.io())
                                .subscribeOn(Schedulers.io())
                                .doFinally { accessRunning = false }
                                .onErrorComplete()
                                .doOnError { AppLog.error("DeepLink", it) }
                                .subscribe()
                        intent = HotspotIntent()
                    } else if ("download".equals(path, ignoreCase = true)) {
                        intent = createForceOpenIntent(pageController.myLibraryClassname)
                        putNonEmptyExtra(intent, "new_order_cid", deepCommandUri.getQueryParameter("cid"))
                        putNonEmptyExtra(intent, "new_order_date", deepCommandUri.getQueryParameter("date"))
                    } else if ("order".equals(path, ignoreCase = true) || "open".equals(path, ignoreCase = true)) {
                        // document-id takes priority over cid and date.
                        val documentId = deepCommandUri.getQueryParameter("document-id")
                        if (documentId != null) {
                            // Catalog ids for documents carry the "doc_id_" prefix. If there is no
                            // match, the local store opens with the raw document_id.
                            val docState = myLibraryCatalog.findByCid("doc_id_$documentId")
                            if (docState != null) {
                                intent = pageController.createIssueIntent(docState)
                            } else {
                                intent = createForceOpenIntent(pageController.localStoreClassname)
                                intent.putExtra("document_id", documentId)
                            }
                        } else {
                            // cid falls back to spcontentid. A missing date becomes "", so
                            // buildNewspaperIntent skips the lookup: "open" then goes to my
                            // library and "order" to new order.
                            var cid = deepCommandUri.getQueryParameter("cid")
                            if (cid == null) {
                                cid = deepCommandUri.getQueryParameter("spcontentid")
                            }
                            var date = deepCommandUri.getQueryParameter("date")
                            if (date == null) {
                                date = ""
                            }
                            intent = buildNewspaperIntent(path, cid, date,
                                    deepCommandUri.getQueryParameter("forceDownload"))
                        }
                    } else if ("publications".equals(path, ignoreCase = true)) {
                        intent = createForceOpenIntent(pageController.localStoreClassname)
                        // Query names are read from a set, so repeated parameters count once.
                        // Unrecognized names add nothing.
                        val pnames = deepCommandUri.queryParameterNames

                        val filterKeys = ArrayList<String>()
                        for (pname in pnames) {
                            if (pname != null) {
                                when (pname) {
                                    "language" -> {
                                        // The filter key is recorded even when the value is empty,
                                        // although putNonEmptyExtra then skips the value itself.
                                        filterKeys.add("language_iso_code")
                                        putNonEmptyExtra(intent, "language_iso_code", deepCommandUri.getQueryParameter(pname))
                                    }
                                    "region" -> {
                                        filterKeys.add("region")
                                        putNonEmptyExtra(intent, "region", deepCommandUri.getQueryParameter(pname))
                                    }
                                    "type" -> {
                                        filterKeys.add("publication_type")
                                        putNonEmptyExtra(intent, "publication_type", deepCommandUri.getQueryParameter(pname))
                                    }
                                    "category" -> {
                                        filterKeys.add("category")
                                        putNonEmptyExtra(intent, "category", deepCommandUri.getQueryParameter(pname))
                                    }
                                    "country" -> {
                                        filterKeys.add("countrycode")
                                        putNonEmptyExtra(intent, "countrycode", deepCommandUri.getQueryParameter(pname))
                                    }
                                }
                            }
                            // Rewritten on every pass, so the last write holds every collected key
                            // in iteration order. A link with no query parameters never gets
                            // "sequence".
                            val filters = filterKeys.toTypedArray()
                            intent!!.putExtra("sequence", filters)
                        }
                    }

                    // Extended routes run only when nothing above matched and the app was not in
                    // shared mode at the start.
                    if (intent == null && enablePurchase) {



                        val path = getNormalizedPath(deepCommandUri)
                        if ("opinion".equals(path, ignoreCase = true) || "opinion_trends".equals(path, ignoreCase = true)) {
                            // If opinion trends are switched off, intent stays null and the later
                            // stages may still match. The query "tag" is stored under the extra
                            // "trend".
                            if (appConfiguration.navigationOptions.isOpinionTrends) {
                                intent = createForceOpenIntent(pageController.opinionTrendsMapClassname)

                                putNonEmptyExtra(intent, "name", deepCommandUri.getQueryParameter("name"))
                                putNonEmptyExtra(intent, "trend", deepCommandUri.getQueryParameter("tag"))
                                putNonEmptyExtra(intent, "search", deepCommandUri.getQueryParameter("search"))
                                // Each bound is parsed as a Double. A non-numeric value such as
                                // "abc" throws, is printed and skipped, and the other bounds are
                                // still added.
                                val boundKeys = arrayOf("northEastLat", "northEastLng", "southWestLat", "southWestLng")
                                for (bkey in boundKeys) {
                                    val bval = deepCommandUri.getQueryParameter(bkey)
                                    if (bval != null && bval.length != 0) {
                                        try {
                                            intent!!.putExtra(bkey, java.lang.Double.valueOf(bval)!!)
                                        } catch (e: Throwable) {
                                            e.printStackTrace()
                                        }

                                    }
                                }
                            }
                        } else if ("hotspot_map".equals(path, ignoreCase = true)) {
                            // With the hotspot map disabled, this path produces no intent.
                            if (!appConfiguration.navigationOptions.isHotSpotMapEnabled) {
                                intent = null
                            } else if (appConfiguration.navigationOptions.isHotSpotMapEnabled) {
                                intent = createForceOpenIntent(pageController.hotspotMapClassname)
                                putNonEmptyExtra(intent, "search", deepCommandUri.getQueryParameter("search"))
                                val boundKeys = arrayOf("northEastLat", "northEastLng", "southWestLat", "southWestLng")
                                for (bkey in boundKeys) {
                                    val bval = deepCommandUri.getQueryParameter(bkey)
                                    if (bval != null && bval.length != 0) {
                                        try {
                                            intent!!.putExtra(bkey, java.lang.Double.valueOf(bval)!!)
                                        } catch (e: Throwable) {
                                            e.printStackTrace()
                                        }

                                    }
                                }
                            }
                        } else if ("channel".equals(path, ignoreCase = true)) {
                            intent = createForceOpenIntent(pageController.newsfeedClassname)
                            // channel opens the newsfeed in Profile mode for the given profileId
                            // and bookmarkId.
                            putNonEmptyExtra(intent, "mode", ArticleHtmlController.ViewMode.Profile.name)
                            putNonEmptyExtra(intent, "profileId", deepCommandUri.getQueryParameter("profileId"))
                            putNonEmptyExtra(intent, "bookmarkId", deepCommandUri.getQueryParameter("bookmarkId"))
                        } else if ("sign-in".equals(path, ignoreCase = true)) {
                            intent = createForceOpenIntent(pageController.authorizationClassname)
                            putNonEmptyExtra(intent, "username", deepCommandUri.getQueryParameter("user-name"))
                            putNonEmptyExtra(intent, "password", deepCommandUri.getQueryParameter("password"))
                            putNonEmptyExtra(intent, "SERVER_URL", deepCommandUri.getQueryParameter("server"))
                            putNonEmptyExtra(intent, "provider", deepCommandUri.getQueryParameter("provider"))
                        } else if ("shared".equals(path, ignoreCase = true)) {
                            // shared creates no intent. It only switches the settings into shared
                            // mode, which turns off adding accounts, sharing, votes, comments and
                            // bookmarks, so the later stages still run for this link.
                            appConfiguration.appMode.isSharedMode = true

                            val sdkModeOptions = appConfiguration.sdkModeOptions
                            sdkModeOptions.allowAddAccount = false
                            sdkModeOptions.disableSuggestInstallCompanionApp = true

                            val featureFlags = appConfiguration.featureFlags
                            featureFlags.isHideSharing = true
                            featureFlags.isVoteEnabled = false
                            featureFlags.isCommentsEnabled = false
                            featureFlags.isBookmarksEnabled = false
                        } else if ("issue_gift".equals(path, ignoreCase = true)) {
                            // issue_gift opens the same Profile view as channel and also passes
                            // campaignId and cid.
                            intent = createForceOpenIntent(pageController.newsfeedClassname)
                            putNonEmptyExtra(intent, "mode", ArticleHtmlController.ViewMode.Profile.name)
                            putNonEmptyExtra(intent, "profileId", deepCommandUri.getQueryParameter("profileId"))
                            putNonEmptyExtra(intent, "bookmarkId", deepCommandUri.getQueryParameter("bookmarkId"))
                            putNonEmptyExtra(intent, "campaignId", deepCommandUri.getQueryParameter("campaignId"))
                            putNonEmptyExtra(intent, "cid", deepCommandUri.getQueryParameter("cid"))
                        } else if ("news_feed" == path) {
                            intent = createForceOpenIntent(pageController.newsfeedClassname)
                            putNonEmptyExtra(intent, "mode", ArticleHtmlController.ViewMode.TopNews.name)
                            putNonEmptyExtra(intent, "articleId", deepCommandUri.getQueryParameter("articleId"))
                        } else if ("open-web-page".equals(path, ignoreCase = true)) {
                            // open-web-page hands the url parameter to whichever app handles
                            // ACTION_VIEW for it.
                            intent = Intent(Intent.ACTION_VIEW)
                            intent!!.data = Uri.parse(deepCommandUri.getQueryParameter("url"))
                        } else if ("campaign".equals(path, ignoreCase = true)) {
                            intent = createForceOpenIntent(pageController.campaignLandingClassname)
                            putNonEmptyExtra(intent, "id", deepCommandUri.getQueryParameter("id"))
                        } else if ("fensator-details".equals(path, ignoreCase = true)
                                || "fensator-try".equals(path, ignoreCase = true)) {
                            // Both fensator paths open the local store and pass the normalized
                            // path on as trial_path.
                            intent = createForceOpenIntent(pageController.localStoreClassname)
                            putNonEmptyExtra(intent, "trial_path", path)
                        }
                    }

                    // Matches on the host, not the path. It requires both purchase flags, and runs
                    // only when no earlier route produced an intent.
                    if (intent == null && appConfiguration.appMode.purchaseEnabled && appConfiguration.appBuild.isPurchaseAllowed) {
                        when (deepCommandUri.host) {
                            "purchase" -> {
                                // Passing "purchase" as the path sends buildNewspaperIntent to new
                                // order unless an unlocked item is found. The "order" parameter
                                // acts as forceDownload, so order=1 sets it to true.
                                val path = deepCommandUri.host!!
                                var cid = deepCommandUri.getQueryParameter("cid")
                                if (cid == null) {
                                    cid = deepCommandUri.getQueryParameter("maincid")
                                }
                                var date = deepCommandUri.getQueryParameter("date")
                                if (date == null) {
                                    date = ""
                                }
                                intent = buildNewspaperIntent(path, cid, date, deepCommandUri.getQueryParameter("order"))
                            }
                        }

                    }

                    // Deeplink language override
                    val localeParam = deepCommandUri.getQueryParameter("language")
                    // Applied whether or not any route matched. An empty value clears the
                    // override. A value like "fr-CA" is split at the first dash into language "fr"
                    // and country "CA".
                    if (localeParam != null) {
                        if (TextUtils.isEmpty(localeParam)) {
                            appConfiguration.locale = null
                            appConfiguration.applyLocale()
                        } else {
                            val indexOf = localeParam.indexOf("-", 0, false)
                            // With no dash, or a dash at index 0, the whole string is used as the
                            // language.
                            if (indexOf > 0) {
                                val language = localeParam.substring(0, indexOf)
                                val country = localeParam.substring(indexOf + 1)
                                val locale = Locale(language, country)
                                appConfiguration.locale = locale
                                appConfiguration.applyLocale()
                            } else {
                                appConfiguration.locale = Locale(localeParam)
                                appConfiguration.applyLocale()
                            }
                        }

                    }
                    // Deeplink ability to use custom text for exit button
                    val exitButton = deepCommandUri.getQueryParameter("exit_button")
                    // Only a non-empty value replaces the exit button text. Otherwise the current
                    // text is kept.
                    if (!TextUtils.isEmpty(exitButton)) {
                        appConfiguration.sdkModeOptions.exitButtonText = exitButton
                    }
                    // Deeplink option to force using wakelock
                    if ("on" == deepCommandUri.getQueryParameter("wakelock")) {
                        // Only "on" sets this, and no link ever sets it back to false.
                        appConfiguration.sdkModeOptions.forceWakeLock = true
                    }

                    if (intent != null) {
                        // reloadCatalog is added only when an intent exists and the value is
                        // exactly "1".
                        if ("1" == deepCommandUri.getQueryParameter("reloadCatalog")) {
                            intent.putExtra("reloadCatalog", true)
                        }
                    }

                    // The Holder may wrap null when no route matched, so callers must handle an
                    // empty result.
                    Holder(intent)
                }
    }

    /**
     * Null or empty values are skipped. The !! can only fail when a non-empty value is added to a
     * null intent.
     */
    private fun putNonEmptyExtra(intent: Intent?, key: String, extra: String?) {
        if (!TextUtils.isEmpty(extra)) {
            intent!!.putExtra(key, extra)
        }
    }

    /**
     * Removes every "google_index" substring and all slashes. For example, "/google_index/open"
     * becomes "open" and "/a/b" becomes "ab". A null or empty path is returned unchanged.
     */
    private fun getNormalizedPath(deepCommandUri: Uri): String? {
        val path = deepCommandUri.path
        return if (path == null || path.length == 0) path else path.replace("google_index", "").replace("/", "")
    }
}
