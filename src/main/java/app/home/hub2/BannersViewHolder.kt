/*
 * Shows a list of hub banners in a feed card and picks the banner set from the app's
 * location-permission state. `bind` casts the holder's view to `BannersView` and asks
 * `buildBanners` for the items. It then wraps them in a `BannersAdapter` and applies fixed
 * padding, a themed background and elevation. `buildBanners` works out two flags: whether fine
 * location is granted, and whether a permission prompt could still be shown. The second flag needs
 * the hosting Activity, found by unwrapping the view's context chain, and a stored flag that
 * records an earlier request.
 */
package app.home.hub2

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.article.card.ParallaxViewHolder
import app.deviceid.AppSettings
import app.di.ServiceLocator
import app.feed.item2.SpacerItem
import app.common.utils.dpToPx
import app.common.utils.spToPx
import app.localstore.hub.BannersAdapter
import app.seltanix.handlers.FlowBlockListener
import app.opinion.ui.PreviewSizer
import app.fensator.TrialStateListener
import app.reading.webbridge.ArticleHtmlController
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.view.BannersView
import com.evsanor.stlouis.android.hc.R
import pdf.scope.ArticleScope

class BannersViewHolder(val view: View) : ParallaxViewHolder<SpacerItem>(view) {

    fun buildBanners(context: Application, isNetworkUnavailable: TrialStateListener?, networkUnavailableProgress: TrialStateListener?) : List<HubItem> {
        var hasLocationPermission = true
        // Before API 23 permissions are granted at install, so the flag stays true there. This
        // check uses the `Application` parameter, because the local `context` below is declared
        // after this line.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            hasLocationPermission = false
        }

        //Get activity from current view
        var activity: Activity? = null
        var context: Context? = view.context
        // Walks down the `ContextWrapper` base contexts until an Activity appears. If the chain
        // ends at a context that is not a wrapper, `activity` stays null and
        // `canRequestPermission` stays false.
        while (context is ContextWrapper) {
            if (context is Activity) {
                activity = context
                break
            }
            context = context.getBaseContext()
        }

        //Determine
        // if user has previously asked for permission
        var canRequestPermission = false
        if (activity != null) {
            canRequestPermission = true
            // The key is a fixed prefix joined with the permission name. A missing entry reads as
            // false, which means the permission was never asked for.
            val requestedBefore = activity.applicationContext
                .getSharedPreferences(AppSettings.databaseName, 0)
                .getBoolean("Permission.Asked." + android.Manifest.permission.ACCESS_FINE_LOCATION, false)
            if (requestedBefore) {
                // Find out if shouldShowRequestPermissionRationale == false
                val requestPermanent = !ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.ACCESS_FINE_LOCATION")
                if (requestPermanent) {
                    canRequestPermission = false
                }
            }
        }

        // For example, a denied permission, no earlier request and a found activity give `(false,
        // true)`. The last two arguments are always null here.
        return HubItem.buildBannerList(hasLocationPermission, canRequestPermission, null, null)
    }

    public override fun bindContent() {
    }

    override fun bind(service: Service, model: SpacerItem, listener: FlowBlockListener, articleScope: ArticleScope, previewSizer: PreviewSizer, viewMode: ArticleHtmlController.ViewMode) {
        val bannersView = view as BannersView
        val application = bannersView.context.applicationContext as Application
        val rebind = { bind(service, model, listener, articleScope, previewSizer, viewMode) }
        val serviceLocator: ServiceLocator = ServiceLocator.getInstance()
        val adapter = BannersAdapter(buildBanners(application, null, null))
        bannersView.adapter = adapter
        // Padding is 14 dp left and right and 16 dp top and bottom, converted to pixels for the
        // device density.
        val horizontalMargin = dpToPx(14)
        val verticalMargin = dpToPx(16)
        bannersView.setPadding(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin)
        // Reads the theme's `feedCardBackground` colour and falls back to white when the attribute
        // gives no colour. The `TypedArray` must be recycled once it has been read.
        val typedArray = bannersView.context.obtainStyledAttributes(intArrayOf(R.attr.feedCardBackground))
        val bannersBackgroundColor = typedArray.getColor(0, Color.WHITE)
        typedArray.recycle()
        bannersView.setBackgroundColor(bannersBackgroundColor)
        bannersView.elevation = spToPx(2).toFloat()
    }
}
