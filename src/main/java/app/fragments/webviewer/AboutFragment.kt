/*
 * Builds the about screen when its view is created. The view model is injected, the layout is
 * inflated, and the logo, link buttons, optional online-view button and version label are filled
 * from the view model and from the app settings read at construction. Social and online-view
 * buttons are hidden when their URL is empty. Three quick taps on the version label open a section
 * through the navigator. Pre-draw and scroll listeners keep the gradient background vertically
 * centred on the first logo.
 */
package app.fragments.webviewer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.deviceid.AppSettings
import app.di.AppComponentHolder
import app.di.ServiceLocator
import app.servicestate.AboutInfo
import app.client.base.main.core.info.GeneralInfo
import app.settings.InformationFragment
import com.evsanor.stlouis.android.hc.R
import javax.inject.Inject

class AboutFragment : BaseController() {
    /**
     * Holds at most the three latest tap times on the version label, in milliseconds, oldest
     * first.
     */
    private val versionClickTimes: MutableList<Long> = ArrayList()
    private val appSettings: AppSettings
    @Inject
    lateinit var aboutViewModel: AboutInfo

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        // This must run before aboutViewModel is read below. If no component is available, the
        // lateinit property stays unset and its first access throws.
        AppComponentHolder.getComponent()?.inject(this)

        // Inflate the view from the layout resource
        val view = inflater.inflate(R.layout.pr_about, container, false)
        aboutViewModel.getLogoResId()?.let {
            view.findViewById<ImageView>(R.id.logo2)?.setImageResource(it)
        }
        bindLink(view.findViewById(R.id.button_facebook), appSettings.aboutInfoSettings.facebookUrl)
        bindLink(view.findViewById(R.id.button_twitter), appSettings.aboutInfoSettings.twitterUrl)
        bindLink(view.findViewById(R.id.button_instagram), appSettings.aboutInfoSettings.instagramUrl)
        bindLink(view.findViewById(R.id.button_youtube), appSettings.aboutInfoSettings.youtubeUrl)
        view.findViewById<View>(R.id.button_privacy_policy).setOnClickListener { openUrl(appSettings.aboutInfoSettings.privacyPolicyUrl) }
        view.findViewById<View>(R.id.button_legal).setOnClickListener { openUrl(appSettings.aboutInfoSettings.legalUrl) }
        val onlineView = appSettings.oemBuildParams.onlineViewParams
        // The online-view button shows here only when the OEM build places it on the about screen.
        // Otherwise it is removed from layout.
        if (onlineView.location == AppSettings.OnlineViewLocation.About) {
            view.findViewById<TextView>(R.id.button_online_view_text)?.text = onlineView.onlineViewTitle
            bindLink(view.findViewById(R.id.button_online_view), onlineView.onlineViewUrl)
        } else {
            view.findViewById<View>(R.id.button_online_view)?.visibility = View.GONE
        }
        view.findViewById<TextView>(R.id.version).text = aboutViewModel.getVersionLabel()
        view.findViewById<TextView>(R.id.version).setOnClickListener(View.OnClickListener {
            versionClickTimes.add(System.currentTimeMillis())
            while (versionClickTimes.size > 3) {
                versionClickTimes.removeAt(0)
            }
            // With three taps stored, the span from first to last is divided by three, so the
            // trigger fires when that span is at most 6000 ms. For taps at 0, 2500 and 5000 ms the
            // average is 5000 / 3 ≈ 1667, which passes. Clearing the list means the next trigger
            // needs three fresh taps.
            if (versionClickTimes.size >= 3) {
                val diff = Math.abs(versionClickTimes[0] - versionClickTimes[versionClickTimes.size - 1])
                val average = 1.0f * diff / versionClickTimes.size
                if (average <= 2000) {
                    versionClickTimes.clear()
                    InformationFragment.informationShown = true
                    ServiceLocator.getInstance().getNavigator().openSection(router)
                }
            }
        })
      // Centres gradient_background on logo1 using y = logo top in window + half the logo height −
      // half the background width, with integer halves. A top of 300, a height of 120 and a width
      // of 400 give 300 + 60 − 200 = 160.
      val updateLogoPosition = {
        val result = IntArray(2)
        view.findViewById<ImageView>(R.id.logo1).getLocationInWindow(result)

        val topLocation = result[1]
        val size = view.findViewById<ImageView>(R.id.gradient_background).width
        view.findViewById<ImageView>(R.id.gradient_background).y = topLocation.toFloat() + view.findViewById<ImageView>(R.id.logo1).height / 2 - size / 2
      }

      view.viewTreeObserver.addOnPreDrawListener {
        updateLogoPosition.invoke()
        // Returning true lets the pending draw go ahead after the position update.
        return@addOnPreDrawListener true
      }

      view.viewTreeObserver.addOnScrollChangedListener { updateLogoPosition() }
        return view
    }

    /**
     * A missing view is ignored. A null or empty URL hides the view; otherwise the view is shown
     * and opens the URL on click.
     */
    private fun bindLink(view: View?, url: String?) {
        if (view == null) {
            return
        }
        if (url == null || url.isEmpty()) {
            view.visibility = View.GONE
        } else {
            view.visibility = View.VISIBLE
            view.setOnClickListener { openUrl(url) }
        }
    }

    private fun openUrl(url: String?) {

        pageController.launchExternalWebViewer(activity, url)
    }

    init {
        appSettings = ServiceLocator.getInstance().getAppSettings()
    }
}

/** Members injection: the about screen's logo and version come from the app's own package. */
private fun app.di.Component.inject(target: AboutFragment) {
    val context = ServiceLocator.getInstance().context
    // A new AboutInfo is built from the locator's context on every call.
    target.aboutViewModel = AboutInfo(context, GeneralInfo(context))
}
