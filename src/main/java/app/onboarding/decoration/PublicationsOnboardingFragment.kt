/*
 * Runs an onboarding screen where the user picks publications from a grid, with a second grid for
 * search results. The view model is built in onCreateView and drives everything through LiveData:
 * mode, error, selection, state and navigation go to observer classes, and the two result lists go
 * through handleSearchState into setPublications. Both grids share one setup in configureGrid and
 * are found again by id through getGridView. The continue button follows the view model's State,
 * and its tint animates between green and the inactive colour. All view references live only
 * between onCreateView and onDestroyView, and the companion helpers need viewModel to be set
 * before they are used.
 */
package app.onboarding.decoration

import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.article.share.LibraryHelper
import app.catalog.sync.Publication
import app.core.dialogs.ViewState
import app.common.utils.dpToPx
import app.common.extensions.hasValue
import app.fragments.webviewer.BaseController
import app.issues.callbacks.PublicationsViewModel
import app.issues.callbacks.PublicationsViewModel.ListMode
import app.issues.callbacks.PublicationsViewModel.State
import app.issues.callbacks.PublicationsViewModelImpl
import app.onboarding.PublicationSelector
import app.onboarding.adapter.OemOnboardingAdapter
import app.oem.onboarding.model.ListItem
import app.reader.ui.BaseListAdapter
import app.search.FunctionClickListener
import app.search.RunnableClickListener
import app.util.getThemeAttrColor
import app.common.JsonUtils
import com.google.android.material.animation.ArgbEvaluatorCompat
import com.google.android.material.appbar.AppBarLayout
import com.evsanor.pressreader.android.oem.onboarding.view.PublicationsHeaderView
import com.evsanor.pressreader.android.onboarding.PublicationCell
import com.evsanor.pressreader.android.publications.view.SearchView
import com.evsanor.pressreader.android.view.LoadingStatusView
import com.evsanor.stlouis.android.hc.R

/**
 * The args bundle goes to the base controller and is also handed to the view model factory when
 * the view model is first created.
 */
class PublicationsOnboardingFragment(args: Bundle?) : BaseController(args) {

    private var appBar: AppBarLayout? = null
    @JvmField var toolbar: Toolbar? = null
    private var searchButton: View? = null
    @JvmField var searchView: SearchView? = null
    private var continueButton: Button? = null
    private var continueButtonContainer: View? = null
    private var loadingStatusView: LoadingStatusView? = null
    @JvmField var gridView: RecyclerView? = null
    @JvmField var searchGridView: RecyclerView? = null

    /**
     * This is assigned only in onCreateView. Reading it earlier, for example through handleBack or
     * isSearchMode, throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: PublicationsViewModel

    /**
     * The view model gets the first chance to consume back, for example to leave search mode. Only
     * when it returns false does the base controller handle it.
     */
    override fun handleBack() = when {
        viewModel.onBackPressed() -> true
        else -> super.handleBack()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        // The factory ignores modelClass and always builds PublicationsViewModelImpl. Because the
        // provider returns the instance already held in viewModelStore, the application and args
        // are used only on the first creation, and later views reuse that state.
        viewModel = ViewModelProvider(
            viewModelStore,
            object : ViewModelProvider.AndroidViewModelFactory(activity?.application!!) {
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    @Suppress("UNCHECKED_CAST")
                    return PublicationsViewModelImpl(activity?.application!!, args) as T
                }
            }
        ).get(PublicationsViewModelImpl::class.java)

        val view = inflater.inflate(R.layout.oem_onboarding, container, false)

        val gridView = view.findViewById<RecyclerView>(R.id.oem_onboarding_grid)
        val searchGridView = view.findViewById<RecyclerView>(R.id.oem_onboarding_grid_search)
        val toolbar = view.findViewById<Toolbar>(R.id.oem_onboarding_toolbar)

        this.gridView = gridView
        this.searchGridView = searchGridView
        this.appBar = view.findViewById(R.id.oem_onboarding_appbar)
        this.toolbar = view.findViewById(R.id.oem_onboarding_toolbar)
        this.searchButton = view.findViewById(R.id.oem_onboarding_search_button)
        this.searchView = view.findViewById(R.id.oem_onboarding_search_view)
        this.continueButtonContainer = view.findViewById(R.id.oem_onboarding_continue_button_container)
        this.continueButton = view.findViewById(R.id.oem_onboarding_continue_button)
        this.loadingStatusView = view.findViewById(R.id.oem_onboarding_loading_status_view)

        // The toolbar and search view content is inset by the grid padding plus the cell padding.
        // For example, 16 px plus 8 px gives 24 px, which lines up text with the content of the
        // first column.
        val horizontalPadding = view.resources.getDimensionPixelOffset(R.dimen.oem_onboarding_grid_horizontal_padding)
        val horizontalCellPadding = view.resources.getDimensionPixelOffset(R.dimen.oem_onboarding_grid_cell_horizontal_padding)
        val contentInset = horizontalPadding + horizontalCellPadding

        toolbar.setContentInsetsAbsolute(contentInset, 0)
        // Horizontal padding is zeroed so that only the content inset positions the toolbar
        // content, and the two amounts do not add up.
        toolbar.setPadding(0, toolbar.paddingTop, 0, toolbar.paddingBottom)
        // Only the end padding of the search view is replaced, using the same inset as the
        // toolbar's start.
        searchView?.setPadding(searchView!!.paddingLeft, searchView!!.paddingTop, contentInset, searchView!!.paddingBottom)

        configureGrid(gridView)
        configureGrid(searchGridView)

        // This runs after configureGrid, so it keeps the horizontal and footer padding and adds
        // only a top gap of one cell spacing.
        searchGridView.setPadding(
            searchGridView.paddingLeft,
            view.resources.getDimensionPixelOffset(R.dimen.oem_onboarding_vertical_cell_spacing),
            searchGridView.paddingRight,
            searchGridView.paddingBottom
        )

        // The main grid's scroll drives the toolbar appearance; the search grid has its own
        // listener.
        this.gridView?.addOnScrollListener(ToolbarScrollListener(this, toolbar))
        this.searchGridView?.addOnScrollListener(SearchScrollListener(this))

        searchView?.listener = SearchTextListener(this)
        searchButton?.setOnClickListener { viewModel.openSearch() }
        searchView?.run {
            findViewById<View>(R.id.search_mag_icon).setOnClickListener(FunctionClickListener { viewModel.fetchSearchResults() })
            findViewById<View>(R.id.searchClose).setOnClickListener(RunnableClickListener { viewModel.onBackPressed() })
        }
        continueButton?.setOnClickListener { viewModel.submit() }

        // Retry repeats whichever load belongs to the current mode: a refresh of the main list, or
        // the search request otherwise.
        loadingStatusView?.button?.setOnClickListener {
            if (viewModel.mode.value == ListMode.Publications) {
                viewModel.refresh()
            } else {
                viewModel.fetchSearchResults()
            }
        }

        viewModel.mode.observe(viewLifecycleOwner, SearchStateObserver(this))
        viewModel.error.observe(viewLifecycleOwner, ResultDialogObserver(this))
        viewModel.selectedItem.observe(viewLifecycleOwner, PublicationObserver(this))

        // Both lists feed handleSearchState with their own mode, and that method decides whether
        // the loading status view is also updated.
        viewModel.searchResults.observe(viewLifecycleOwner) {
            handleSearchState(this, it, PublicationsViewModel.ListMode.PublicationsSearch)
        }
        viewModel.publicationList.observe(viewLifecycleOwner) {
            handleSearchState(this, it, PublicationsViewModel.ListMode.Publications)
        }

        // The current state is applied at once so the button is correct during creation, before
        // the observer first delivers it.
        viewModel.state.value?.let(this::updateContinueButton)
        viewModel.state.observe(viewLifecycleOwner, StateObserver(this))

        viewModel.events.observe(viewLifecycleOwner, NavigationObserver(this))

        return view
    }

    /**
     * Bottom padding equal to the footer height, with clipToPadding off, lets the last rows scroll
     * above the continue-button footer while cells still draw under that padding.
     */
    fun configureGrid(recyclerView: RecyclerView) {
        val horizontalPadding = recyclerView.resources.getDimensionPixelOffset(R.dimen.oem_onboarding_grid_horizontal_padding)
        recyclerView.setPadding(
            horizontalPadding,
            recyclerView.paddingTop,
            horizontalPadding,
            recyclerView.resources.getDimensionPixelOffset(R.dimen.oem_onboarding_footer_height)
        )
        recyclerView.clipToPadding = false

        val cellSpacing = recyclerView.resources.getDimensionPixelOffset(R.dimen.oem_onboarding_vertical_cell_spacing)
        recyclerView.addItemDecoration(
            OemOnboardingItemDecoration(cellSpacing, cellSpacing).apply {
                // Header views get no spacing from the decoration, so they sit flush across the
                // grid.
                excludedClasses = arrayListOf<Class<*>>(PublicationsHeaderView::class.java)
            }
        )

        val columnCount = recyclerView.resources.getInteger(R.integer.oem_onboarding_column_count)
        val layoutManager = GridLayoutManager(recyclerView.context, columnCount).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // For example, with a column count of 3, an item of view type 2 gets span 3 and
                // every other item gets span 1. With no adapter set, every item gets span 1.
                override fun getSpanSize(position: Int): Int {
                    // Items of view type 2 take the whole row
                    return if (recyclerView.adapter?.getItemViewType(position) == 2) columnCount else 1
                }
            }
        }

        recyclerView.layoutManager = layoutManager
    }

    /**
     * Dropping the view references after the base teardown keeps this controller from holding a
     * destroyed view hierarchy.
     */
    override fun onDestroyView(view: View) {
        super.onDestroyView(view)

        appBar = null
        toolbar = null
        gridView = null
        searchGridView = null
        searchButton = null
        searchView = null
        continueButtonContainer = null
        continueButton = null
        loadingStatusView = null
    }

    /**
     * This looks the grid up by id in the current root view rather than reading the fields, and
     * returns null when no view exists.
     */
    fun getGridView(searching: Boolean): RecyclerView? {
        val view = view ?: return null
        val id = if (searching) R.id.oem_onboarding_grid_search else R.id.oem_onboarding_grid
        return view.findViewById(id)
    }

    fun isSearchMode() = viewModel.mode.value == ListMode.PublicationsSearch

    /**
     * In search mode the title is hidden and the search view is shown. The search button appears
     * only outside search mode and only when searchResults holds a value, as hasValue decides.
     */
    fun updateToolbarVisibility() {
        val inSearchMode = isSearchMode()

        toolbar?.run {
            findViewById<TextView>(R.id.oem_onboarding_toolbar_title)?.run {
                isVisible = !inSearchMode
            }
        }

        searchView?.isVisible = inSearchMode
        searchButton?.isVisible = !inSearchMode && viewModel.searchResults.value.hasValue()
    }

    /**
     * topCellHiddenPart is the fraction of the top cell that has scrolled away. At 0 both colours
     * are transparent, at 0.5 each is a half blend, and the 4 dp elevation applies only at exactly
     * 1, so any value below 1 leaves the app bar flat.
     */
    fun updateScrollAppearance(topCellHiddenPart: Float) {
        val context = activity ?: return
        val toolbarColor = ArgbEvaluatorCompat.getInstance().evaluate(
            topCellHiddenPart,
            Color.TRANSPARENT,
            LibraryHelper.getColorCompat(context, R.color.toolbar_bg_scrolled)
        )
        val textColor = ArgbEvaluatorCompat.getInstance().evaluate(
            topCellHiddenPart,
            Color.TRANSPARENT,
            context.getThemeAttrColor(android.R.attr.textColorPrimary)
        )
        appBar?.setBackgroundColor(toolbarColor)
        appBar?.elevation = if (topCellHiddenPart == 1f) {
            dpToPx(4).toFloat()
        } else {
            0f
        }
        toolbar?.run {
            findViewById<TextView>(R.id.oem_onboarding_toolbar_title)?.setTextColor(textColor)
        }
    }

    /**
     * The adapter is created on the first data delivery. Its selector's listener knows which grid
     * it serves and also acts as the thumbnail loader callback. Nothing happens when there is no
     * view.
     */
    fun setPublications(data: List<ListItem<*>>, searching: Boolean) {
        val recyclerView = getGridView(searching) ?: return
        val adapter = recyclerView.adapter as? OemOnboardingAdapter

        if (adapter == null) {
            recyclerView.adapter = OemOnboardingAdapter(
                PublicationSelector().apply {
                    listener = PublicationClickListener(this@PublicationsOnboardingFragment, searching)
                    thumbnailLoader.callback = listener
                }
            ).apply {
                setItems(data)
            }
        } else {
            // New search results replace the previous ones instead of being merged into them
            if (searching && data.isNotEmpty()) adapter.setItems(null)
            adapter.setItems(data)
        }
    }

    /**
     * In the Idle state the container becomes invisible, keeping its layout space, and nothing
     * else changes. Active and Toggled show the container and restyle the button.
     */
    fun updateContinueButton(state: State) {
        val visible = when (state) {
            is State.Idle -> false.also {
                continueButtonContainer?.isInvisible = true
            }
            is State.Active -> true
            is State.Toggled -> true
        }

        if (visible) {
            val wasVisible = continueButtonContainer?.isVisible == true
            if (!wasVisible) {
                continueButtonContainer?.isVisible = true
            }

            val active = state is State.Active
            // && binds tighter than ||, so editing is either Active in edit mode or Toggled with
            // enabled set. For example, Toggled(enabled = true) shows the done text but the
            // inactive colour, because only Active counts as active.
            val editing = state is State.Active && state.isEditMode || state is State.Toggled && state.enabled

            continueButton?.run {
                setText(
                    when {
                        editing -> R.string.onboarding_done
                        active -> R.string.continue_reading
                        else -> R.string.onboarding_authorization_skip
                    }
                )

                val currentColor = backgroundTintList?.defaultColor
                val newColor = if (active) {
                    ContextCompat.getColor(context, R.color.pressreader_main_green)
                } else {
                    ContextCompat.getColor(context, R.color.oem_onboarding_inactive_continue_button)
                }
                // The animation always starts from the opposite colour of the target rather than
                // from currentColor.
                val initialColor = if (active) {
                    ContextCompat.getColor(context, R.color.oem_onboarding_inactive_continue_button)
                } else {
                    ContextCompat.getColor(context, R.color.pressreader_main_green)
                }

                // The tint changes only when the current default tint differs from the target. A
                // button that was just made visible gets the colour at once; one already on screen
                // fades over 200 ms.
                if (currentColor != newColor) {
                    // Animate the tint only when the button was already on screen
                    when {
                        wasVisible -> ValueAnimator.ofObject(ArgbEvaluator(), initialColor, newColor).apply {
                            addUpdateListener(ButtonTintAnimator(this@run))
                            AnimatorSet().setDuration(200).also { it.play(this) }.start()
                        }
                        else -> ViewCompat.setBackgroundTintList(this, ColorStateList.valueOf(newColor))
                    }
                }
            }
        }
    }

    companion object {

        /**
         * This exposes the private view model to Java callers such as the listener classes.
         */
        @JvmStatic
        fun getViewModel(fragment: PublicationsOnboardingFragment): PublicationsViewModel = fragment.viewModel

        @JvmStatic
        fun refreshPublicationCell(fragment: PublicationsOnboardingFragment, newspaper: Publication, searching: Boolean) {
            val recyclerView = fragment.getGridView(searching) ?: return
            val adapter = recyclerView.adapter as? BaseListAdapter<*, *> ?: return

            if (adapter is OemOnboardingAdapter) {
                val viewHolderLookup: (Int) -> RecyclerView.ViewHolder? = {
                    recyclerView.findViewHolderForAdapterPosition(it)
                }
                val itemCount = adapter.itemCount
                val position = (0 until itemCount).firstOrNull {
                    val item = adapter.getItem(it)
                    item is ListItem.PublicationItem && item.publication == newspaper
                } ?: -1

                if (position != -1) {
                    val cell = viewHolderLookup(position)?.itemView

                    // Update a bound cell in place, otherwise let the adapter rebind it
                    if (cell == null) {
                        adapter.notifyItemChanged(position)
                    } else {
                        if (cell is PublicationCell) {
                            adapter.selector.updateSelection(cell, newspaper)
                        }
                    }
                }
            }
        }

        /**
         * Only the list that matches the current mode updates the loading status view and clears
         * the search text on Idle. The other list still gets its data, so it is ready when the
         * mode switches.
         */
        fun handleSearchState(
            fragment: PublicationsOnboardingFragment,
            state: ViewState<List<ListItem<*>>?>,
            mode: ListMode
        ) {
            val searching = mode == ListMode.PublicationsSearch

            if (fragment.viewModel.mode.value == mode) {
                // The main list uses an empty loading message and a null error message. The search
                // list formats its error message with the current query.
                val loadingMessage = if (searching) {
                    fragment.activity?.getString(R.string.onboarding_searching_publications)
                } else {
                    ""
                }
                val errorMessage = if (searching) {
                    String.format(
                        fragment.getString(R.string.onboarding_error_searching_publications)!!,
                        fragment.viewModel.query
                    )
                } else {
                    null
                }

                JsonUtils.updateLoadingStatus(
                    state,
                    fragment.loadingStatusView,
                    loadingMessage,
                    errorMessage
                )
                // A missing value becomes an empty list, which clears the grid rather than leaving
                // old items in place.
                fragment.setPublications(state.getValue().orEmpty(), searching)

                when (state) {
                    is ViewState.Idle -> if (searching) fragment.searchView?.setText(null)
                    else -> {}
                }

            } else {
                fragment.setPublications(state.getValue().orEmpty(), searching)
            }
        }
    }

}
