/*
 * Inflates the subscriptions layout once, then rebuilds its whole row list from the bundle view
 * model whenever either of two observed values changes. The rows hold no state of their own:
 * switch checks and visibility come from the model on each rebuild, and every click goes to a
 * listener object handed this fragment, plus the publication and service for switches or the block
 * and product for cancel.
 */
package app.subscription.plans

import ContactClickListener
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import app.bundles.subscription.BundleSubscriptionViewModel
import app.di.ServiceLocator
import app.fragments.webviewer.BaseController
import com.evsanor.pressreader.android.accounts.payment.view.SettingsActionView
import com.evsanor.pressreader.android.accounts.payment.view.SettingsBlockView
import com.evsanor.pressreader.android.accounts.payment.view.SettingsPropertyView
import com.evsanor.pressreader.android.accounts.payment.view.SettingsSwitchView
import com.evsanor.stlouis.android.hc.R

/**
 * The subscriptions screen opened from More: the account's plan, each bundle it bought (its cancel, and each of its
 * titles with the title's auto-delivery switch) and the phone and mail rows to contact. Its toolbar is hidden in
 * master/detail, where More's button list stands beside it; otherwise the toolbar's back arrow closes the screen.
 */
class ContactFragment @JvmOverloads constructor(args: Bundle? = null) : BaseController(args) {
    /**
     * Read only while the view is built, so it must be set before onCreateView; a later change
     * leaves the toolbar as it is.
     */
    var isMasterDetail = false
    var toolbar: Toolbar? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        // attachToRoot is false because the caller adds the returned view to the container itself.
        val view = inflater.inflate(R.layout.subscriptions_manage, container, false)
        toolbar = view.findViewById<Toolbar>(R.id.toolbar).apply {
            isVisible = !isMasterDetail
            setNavigationOnClickListener(RouterBackClickListener(this@ContactFragment))
        }
        // The screen's bundle subscriptions load from the moment it opens; the rows follow them
        val model = getViewModel(this)
        val rows = view.findViewById<LinearLayout>(R.id.subscriptions_rows)
        // Both observers run the same full rebuild, so a change to either value redraws the rows
        // from the latest state of both.
        model.compositeData.observe(viewLifecycleOwner) { showRows(rows, model) }
        model.catalogBundles.observe(viewLifecycleOwner) { showRows(rows, model) }
        return view
    }

    private fun showRows(rows: LinearLayout, model: BundleSubscriptionViewModel) {
        // Clearing first keeps repeated rebuilds from stacking duplicate rows.
        rows.removeAllViews()
        val service = model.service
        // Null until compositeData has a value; the plan and bundle rows are then skipped, leaving
        // only the two contact rows.
        val state = model.compositeData.value?.getValue()
        // A plan row appears only when a user subscription exists and reports hasSubscription.
        state?.userSubscription?.takeIf { it.hasSubscription }?.let { plan ->
            rows.addView(SettingsPropertyView(rows.context).apply {
                name.setText(R.string.subscription_plan)
                value.text = plan.planName
            })
        }
        // Each entry's second component is unused; only the product drives its block.
        for ((product, _) in state?.bundleSubscriptions.orEmpty()) {
            val block = SettingsBlockView(rows.context)
            block.addView(SettingsPropertyView(rows.context).apply {
                name.text = product.bundleProduct.title
                value.text = product.bundleProduct.price
            })
            for (publication in product.bundleItems) {
                block.addView(SettingsSwitchView(rows.context).apply {
                    // The provider's publication, found by cid, gives the title; when none is
                    // found, the bundle item's own title is used.
                    switch.text = (ServiceLocator.getInstance().newspaperProvider.findPublicationByCid(publication.cid) ?: publication).title
                    // With no service, every switch shows off and gets no click listener.
                    switch.isChecked = service != null && model.hasBundle(publication.cid, service.name)
                    // The switch ignores taps so the row's listener handles them; its checked
                    // state changes only through hasBundle on a rebuild.
                    switch.isClickable = false
                    if (service != null) setOnClickListener(SettingsSwitchClickListener(this, this@ContactFragment, publication, service))
                })
            }
            block.addView(SettingsActionView(rows.context).apply {
                name.setText(R.string.btn_cancel)
                setOnClickListener(ProductCancelClickListener(this@ContactFragment, block, product))
            })
            rows.addView(block)
        }
        rows.addView(TextView(rows.context).apply {
            setText(R.string.subscriptions_contact_phone)
            // The first argument tells the listener which contact this is: 0 for phone here, 1 for
            // mail below.
            setOnClickListener(ContactClickListener(0, this@ContactFragment))
        })
        rows.addView(TextView(rows.context).apply {
            setText(R.string.subscriptions_contact_mail)
            setOnClickListener(ContactClickListener(1, this@ContactFragment))
        })
    }

    /**
     * Scoped to the fragment's own viewModelStore, so repeated calls for one fragment return the
     * same model; activity!! throws when no activity is attached.
     */
    companion object {
        /** The bundle subscriptions (billing info, bundles, the service's state) of this screen, one per screen. */
        @JvmStatic
        fun getViewModel(fragment: ContactFragment): BundleSubscriptionViewModel =
            ViewModelProvider(fragment.viewModelStore, ViewModelProvider.AndroidViewModelFactory(fragment.activity!!.application))[BundleSubscriptionViewModel::class.java]
    }
}
