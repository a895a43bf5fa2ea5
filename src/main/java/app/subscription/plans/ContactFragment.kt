package app.subscription.plans

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import app.bundles.subscription.BundleSubscriptionViewModel
import app.fragments.webviewer.BaseController
import com.evsanor.stlouis.android.hc.R

/**
 * The subscriptions screen opened from More. Its toolbar is hidden in master/detail, where More's
 * button list stands beside it; otherwise the toolbar's back arrow closes the screen.
 */
class ContactFragment @JvmOverloads constructor(args: Bundle? = null) : BaseController(args) {
    var isMasterDetail = false
    var toolbar: Toolbar? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val view = inflater.inflate(R.layout.subscriptions_manage, container, false)
        toolbar = view.findViewById<Toolbar>(R.id.toolbar).apply {
            isVisible = !isMasterDetail
            setNavigationOnClickListener(RouterBackClickListener(this@ContactFragment))
        }
        // The screen's bundle subscriptions load from the moment it opens
        getViewModel(this)
        return view
    }

    companion object {
        /** The bundle subscriptions (billing info, bundles, the service's state) of this screen, one per screen. */
        @JvmStatic
        fun getViewModel(fragment: ContactFragment): BundleSubscriptionViewModel =
            ViewModelProvider(fragment.viewModelStore, ViewModelProvider.AndroidViewModelFactory(fragment.activity!!.application))[BundleSubscriptionViewModel::class.java]
    }
}
