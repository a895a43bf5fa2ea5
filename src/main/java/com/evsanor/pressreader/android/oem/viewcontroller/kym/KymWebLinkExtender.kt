/*
 * Builds web URLs that carry device and app context for the reader's web views.
 * extendRichMediaLink adds query parameters to links that opt in with "param=1", while
 * webContentUrl builds a path-based URL from the current service, an optional publication and the
 * screen size. Both reuse the OS release, package name and locale, which are read once when the
 * object is created. Sizes are screen pixels divided by NewsApi.density.
 */
package com.evsanor.pressreader.android.oem.viewcontroller.kym

import android.content.Context
import android.graphics.Point
import android.net.Uri
import android.os.Build
import app.main.token.AppToken
import app.reader.ui.Destination
import app.core.dialogs.ServiceManager
import app.catalog.sync.Publication
import app.article.share.RichMediaLinkExtender
import app.features.NewsApi
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class KymWebLinkExtender(
    private val context: Context,
    private val appToken: AppToken,
    private val serviceManager: ServiceManager
) :
    RichMediaLinkExtender {
    private val androidVersion = Build.VERSION.RELEASE
    private val packageName = context.packageName
    /**
     * Read once at construction, so a later change of the device locale is not seen by this
     * instance.
     */
    private val locale = Locale.getDefault().toString()


    /**
     * Looks up this app's own package, so the version name is the running app's.
     */
    private val appVersionName = context.packageManager.getPackageInfo(packageName, 0).versionName

    /**
     * Gives density-independent "WxH"; for example, 1080x2340 pixels at density 3.0 gives
     * "360x780", and toInt truncates any fraction.
     */
    private fun getDimension(context: Context): String {
        val point: Point = NewsApi.getRealScreenSize(context)
        val screenWidth = (point.x / NewsApi.density).toInt().toString()
        val screenHeight: String = (point.y / NewsApi.density).toInt().toString()
        return "${screenWidth}x${screenHeight}"
    }

    override fun extendRichMediaLink(url: String, cid: String, issueDate: Date): String {
        // This is a substring test on the whole URL, and any link without it is returned
        // unchanged.
        if (!url.contains("param=1")) return url
        val uri = Uri.parse(url)
        // appendQueryParameter adds to the existing query, so the link's own parameters, including
        // param=1, are kept ahead of these.
        return uri.buildUpon().apply {
            appendQueryParameter("OS", OS_ANDROID)
            appendQueryParameter("OSVersion", androidVersion)
            appendQueryParameter("appID", packageName)
            appendQueryParameter("webviewName", "reading")
            appendQueryParameter("locale", locale)
            appendQueryParameter("dimension", getDimension(context))
            appendQueryParameter("appToken", appToken.getToken(AppToken.Type.WEBVIEW))
            // Locale.US keeps the yyyyMMdd digits ASCII whatever the device locale is.
            appendQueryParameter("issueDate", SimpleDateFormat("yyyyMMdd", Locale.US).format(issueDate))
            appendQueryParameter("cid", cid)
        }.build().toString()
    }

    fun webContentUrl(pageName: Destination, newspaper: Publication?, width: Int? = null): String {
        val service = serviceManager.getCurrentService()
        // When there is no current service, the user is treated as not pro.
        val isPro = service?.isPro() == true
        // Pro users get an empty path segment; with no service at all, the null userId becomes the
        // text "null".
        val badgeOrDomain = if (isPro) "" else service?.userId.toString()
        val issueDate = newspaper?.issueDate?.let { SimpleDateFormat("yyyyMMdd", Locale.US).format(it) } ?: ""
        // Falls back from slug to parentCid, then to empty.
        val titleSlug = newspaper?.slug ?: newspaper?.parentCid ?: ""
        val cid = newspaper?.cid ?: ""
        // A given width replaces the "WxH" pair with one number; for example, 1200 px at density
        // 2.0 gives "600".
        val dimension = width?.let {
            (it / NewsApi.density).toInt().toString()
        } ?: getDimension(context)
        // Empty values leave empty segments, such as "//", so every value keeps its position in
        // the path.
        return "https://www.reader-portal.example/apphtml/htmlview/${pageName.value}/" +
                "$locale/$dimension/$OS_ANDROID/" +
                "$androidVersion/$packageName/$appVersionName/$badgeOrDomain/$issueDate/$titleSlug/$cid/"
    }

    companion object {
        const val OS_ANDROID = "1"
    }
}
