/*
 * Shows the collections popup by building a CollectionsViewModel in this controller's view model
 * store, inflating the popup layout and wiring its toolbar, list and loading view to that model.
 * The model's two result streams are observed with the view lifecycle owner, and the retry button
 * calls back into the model's loadCollections. View references live in nullable fields from
 * onCreateView until onDestroyView clears them.
 */
package app.collections.ui2

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.collections.viewmodel.CollectionsPopupModel
import app.collections.viewmodel.CollectionsViewModel
import app.di.ServiceLocator
import app.fragments.webviewer.BaseController
import com.evsanor.pressreader.android.view.LoadingStatusView
import com.evsanor.stlouis.android.hc.R

class CollectionsFragment(args: Bundle) : BaseController(args) {

    private lateinit var viewModel: CollectionsPopupModel
    /**
     * Valid only after onCreateView has run; before that the lateinit field throws.
     */
    fun getVm() = viewModel

    @JvmField var toolbar: Toolbar? = null
    @JvmField var collectionsList: RecyclerView? = null
    @JvmField var loadingStatusView: LoadingStatusView? = null

    override fun onAttach(view: View) {
        super.onAttach(view)
        activity?.let {
            ServiceLocator.getInstance().activityTracker.onActivityAttached(it)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        // The !! throws if the controller has no activity when the view is created.
        val application: Application = activity?.application!!

        // The factory ignores modelClass and always builds a CollectionsViewModel from this
        // controller's args. The provider returns any instance already in the store, so the args
        // are read only on first creation.
        fun createViewModel() = ViewModelProvider(
            getViewModelStore(),
            object : ViewModelProvider.AndroidViewModelFactory(application) {
                override fun <T: ViewModel> create(modelClass: Class<T>): T =
                    CollectionsViewModel(application, args) as T
            }
        )[CollectionsViewModel::class.java]

        viewModel = createViewModel()
        val view = inflater.inflate(R.layout.collections_popup, container, false)

        toolbar = view.findViewById(R.id.oem_collections_toolbar)
        loadingStatusView = view.findViewById(R.id.collections_loading_status_view)

        collectionsList = view.findViewById(R.id.collections_list)
        collectionsList!!.apply {
            // The scroll listener gets the same toolbar, looked up again from the inflated view.
            addOnScrollListener(ToolbarScrollListener(view.findViewById<Toolbar>(R.id.oem_collections_toolbar)))
            layoutManager = LinearLayoutManager(context)
        }

        /* Setting up the header */
        toolbar?.findViewById<TextView>(R.id.oem_collections_title)?.isVisible = !viewModel.isLoading
        toolbar?.findViewById<ImageView>(R.id.oem_collections_logo)?.isVisible = viewModel.isLoading
        toolbar?.findViewById<ImageView>(R.id.oem_collections_close)?.setOnClickListener {
            finish()
        }

        // Retry starts work only when the model's state allows it: loadCollections returns early
        // unless the state is Idle or Failure.
        loadingStatusView?.button?.setOnClickListener {
            viewModel.loadCollections()
        }

        // Observing with viewLifecycleOwner stops delivery once the view is destroyed, which
        // matches the field cleanup in onDestroyView.
        viewModel.collectionsResult.observe(viewLifecycleOwner, CollectionsObserver(this))
        viewModel.oemTitleResult.observe(viewLifecycleOwner, OemTitleObserver(this))

        return view
    }

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        // Dropping these references lets the view hierarchy be freed while the controller lives
        // on.
        toolbar = null
        collectionsList = null
        loadingStatusView = null
    }
}
