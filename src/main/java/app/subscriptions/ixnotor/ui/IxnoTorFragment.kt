/*
 * Shows one service's auto-delivery subscriptions in a vertical list, backed by an
 * IxnoTorViewModel built from the fragment's args. onCreateView attaches three observers. The
 * subscription state drives both the status view and the adapter's list. The loading flag shows or
 * hides a progress dialog, and each error info becomes a dialog. A tapped row goes to the view
 * model's toggleIxnoTor, and the status view's button reruns loadSubscriptions. View references
 * live in nullable fields, so observers and updateToolbarVisibility do nothing when no view
 * exists.
 */
package app.subscriptions.ixnotor.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.fragments.webviewer.BaseController
import app.core.dialogs.ErrorInfo
import app.core.dialogs.ViewState
import app.features.NewsApi
import app.ixnotor.model.IxnoTorSubscription
import app.ixnotor.ui.IxnoTorAdapter
import app.subscriptions.ixnotor.viewmodel.IxnoTorViewModel
import com.evsanor.pressreader.android.view.LoadingStatusView
import com.evsanor.stlouis.android.hc.R

/**
 * Lists the auto-delivery subscriptions of a service
 */
internal class IxnoTorFragment(args: Bundle) : BaseController(args) {
    /**
     * Assigned in onCreateView before any observer or row click that reads it is attached.
     */
    private lateinit var viewModel: IxnoTorViewModel
    private var recyclerView: RecyclerView? = null
    private var toolbar: Toolbar? = null
    private var statusView: LoadingStatusView? = null

    override val title: String? get() = getString(R.string.pref_ixnotor)

    /** Applies arguments set after the fragment was made (its toolbar's visibility). */
    fun applyArguments() = updateToolbarVisibility()

    private fun updateToolbarVisibility() {
        // The toolbar shows unless args set "hideToolbar" to true; before the view is inflated the
        // toolbar is null and this does nothing.
        toolbar?.visibility = if (args.getBoolean("hideToolbar", false)) View.GONE else View.VISIBLE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        // Throws if the fragment is not attached to an activity.
        val application = activity?.application!!
        // ViewModelProvider returns the instance already in the store when there is one, so args
        // reach the constructor only on first creation and the loaded list survives a rebuilt
        // view.
        viewModel = ViewModelProvider(
            getViewModelStore(),
            object : ViewModelProvider.AndroidViewModelFactory(application) {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    return IxnoTorViewModel(application, args) as T
                }
            }
        ).get(IxnoTorViewModel::class.java)

        val parent = container.context

        viewModel.dialogEvent.observe(this, ErrorDialogObserver(this))
        viewModel.loading.observe(viewLifecycleOwner, LoadingStateObserver(this))
        // Title and summary joined by a newline, shown as a non-retryable message when a load
        // succeeds with no subscriptions.
        val noSubscriptionsText = String.format(
            "%s\n%s",
            parent.getString(R.string.subscriptions_no_subscriptions_title),
            parent.getString(R.string.subscriptions_no_subscriptions_title_summary)
        )
        viewModel.subscriptionsState.observe(viewLifecycleOwner, SubscriptionsStateObserver(this, noSubscriptionsText))

        val result = inflater.inflate(R.layout.pr_ixnotor, container, false)

        // The toolbar's navigation icon acts as the back button.
        result.findViewById<Toolbar>(R.id.toolbar)?.setNavigationOnClickListener { activity?.onBackPressed() }

        recyclerView = result.findViewById(R.id.ixnotor_list)
        toolbar = result.findViewById(R.id.toolbar)

        // Called once the toolbar reference is set, so the args apply on first display.
        updateToolbarVisibility()

        statusView = result.findViewById(R.id.ixnotor_status_view)
        // The status view's button reloads the list, which is how a retryable failure is retried.
        statusView?.button?.setOnClickListener {
            viewModel.loadSubscriptions()
        }

        recyclerView?.run {
            val layoutManager = LinearLayoutManager(result.context, RecyclerView.VERTICAL, false)
            setLayoutManager(layoutManager)
            setAdapter(IxnoTorAdapter().also { it.listener = SubscriptionsItemClickListener(this@IxnoTorFragment) })
        }

        return result
    }

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)

        recyclerView = null
        statusView = null
    }

    private class ErrorDialogObserver(private val fragment: IxnoTorFragment) : Observer<ErrorInfo?> {
        override fun onChanged(info: ErrorInfo?) {
            val activity = fragment.activity
            if (info != null && activity != null) {
                // Nulls are skipped; the view model posts null right after each dialog, and a
                // detached fragment shows nothing.
                NewsApi.showDialog(info, activity)
            }
        }
    }

    /** A delete in progress shows the progress dialog. */
    private class LoadingStateObserver(private val fragment: IxnoTorFragment) : Observer<Boolean> {
        override fun onChanged(loading: Boolean?) {
            // A null value counts as not loading, so the dialog is hidden.
            if (loading == true) fragment.showProgressDialog(null) else fragment.hideProgressDialog()
        }
    }

    private class SubscriptionsStateObserver(private val fragment: IxnoTorFragment, private val emptyText: String) :
        Observer<ViewState<List<IxnoTorSubscription>>> {
        override fun onChanged(state: ViewState<List<IxnoTorSubscription>>?) {
            val list = state?.getValue()
            // Loading clears the message, Failure shows its message with its retry flag, an empty
            // Success shows emptyText without retry, and any other state resets the view.
            when (state) {
                is ViewState.Loading -> fragment.statusView?.showMessage(null)
                is ViewState.Failure -> fragment.statusView?.showError(state.message, state.retryable)
                is ViewState.Success -> if (list.isNullOrEmpty()) fragment.statusView?.showError(emptyText, false) else fragment.statusView?.reset()
                else -> fragment.statusView?.reset()
            }
            (fragment.recyclerView?.adapter as? IxnoTorAdapter)?.submitList(list)
        }
    }

    /** Tapping a subscription turns its auto-delivery off. */
    private class SubscriptionsItemClickListener(private val fragment: IxnoTorFragment) : IxnoTorAdapter.OnItemClickListener {
        override fun onClick(item: IxnoTorSubscription) {
            fragment.viewModel.toggleIxnoTor(item)
        }
    }
}
