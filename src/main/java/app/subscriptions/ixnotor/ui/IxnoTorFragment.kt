package app.subscriptions.ixnotor.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.fragments.webviewer.BaseController
import app.ixnotor.ui.IxnoTorAdapter
import app.subscriptions.ixnotor.viewmodel.IxnoTorViewModel
import com.evsanor.pressreader.android.view.LoadingStatusView
import com.evsanor.stlouis.android.hc.R

/**
 * Lists the auto-delivery subscriptions of a service
 */
internal class IxnoTorFragment(args: Bundle) : BaseController(args) {
    private lateinit var viewModel: IxnoTorViewModel
    private var recyclerView: RecyclerView? = null
    private var toolbar: Toolbar? = null
    private var statusView: LoadingStatusView? = null

    override fun getTitle(): String = getString(R.string.pref_ixnotor)

    private fun updateToolbarVisibility() {
        // Read again on every view creation so a recreated view keeps the same toolbar state from
        // the arguments.
        toolbar?.visibility = if (args.getBoolean("hideToolbar", false)) View.GONE else View.VISIBLE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        // Fails fast if the controller is not attached to an activity when its view is built.
        val application = activity?.application!!
        // The view model is scoped to this controller's own store, so it survives view recreation
        // and loads only once per controller.
        viewModel = ViewModelProvider(
            viewModelStore,
            object : ViewModelProvider.AndroidViewModelFactory(application) {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    return IxnoTorViewModel(application, args) as T
                }
            }
        ).get(IxnoTorViewModel::class.java)

        val parent = container.context

        // Dialog events are observed with the controller as owner, while the other observers use
        // the view lifecycle owner and are dropped with the view.
        viewModel.dialogEvent.observe(this, ErrorDialogObserver(this))
        viewModel.loading.observe(viewLifecycleOwner, LoadingStateObserver(this))
        // The empty-state message is the title and summary on two lines.
        val noSubscriptionsText = String.format(
            "%s\n%s",
            parent.getString(R.string.subscriptions_no_subscriptions_title),
            parent.getString(R.string.subscriptions_no_subscriptions_title_summary)
        )
        viewModel.subscriptionsState.observe(viewLifecycleOwner, SubscriptionsStateObserver(this, noSubscriptionsText))

        val result = inflater.inflate(R.layout.pr_ixnotor, container, false)

        result.findViewById<Toolbar>(R.id.toolbar)?.setNavigationOnClickListener { activity?.onBackPressed() }

        recyclerView = result.findViewById(R.id.ixnotor_list)
        toolbar = result.findViewById(R.id.toolbar)

        updateToolbarVisibility()

        statusView = result.findViewById(R.id.ixnotor_status_view)
        // The status view's button retries the load after an error.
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

        // Views are released here so the controller, which outlives its view, holds no stale
        // references.
        recyclerView = null
        statusView = null
    }
}
