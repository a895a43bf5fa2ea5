/*
 * Builds the collapsing app bar of the publications list and slides and shrinks its title on every
 * scroll offset change. It inflates its layout once and keeps references to the filter buttons,
 * title, tools and web banner. bindFilters decides which filter controls show for the given data
 * and attaches listeners that post filter requests to the hub state. It then calls setupSearch so
 * the search icon and field report filters to the FilterSelectionListener. Resource flags and the
 * app's forceOffline flag steer layout: forceOffline shows the web banner, stretches the
 * background under the status bar and pins the title small.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.catalog.sync.Category
import app.catalog.sync.CountryItem
import app.catalog.sync.Language
import app.di.ServiceLocator
import app.entrypoint.FiltersEntryPoint
import app.shared.android.core.filters.TopLevelFilter
import app.home.hub.HubStateSource
import app.reader.ui.Destination
import app.features.NewsApi
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.RegionsInfo
import com.evsanor.pressreader.android.view.WebViewerLayout
import com.evsanor.stlouis.android.hc.R
import kotlin.math.abs

@Suppress("MemberVisibilityCanBePrivate")
open class PublicationsToolbar @JvmOverloads constructor(context: Context, attrs: AttributeSet?) : AppBarLayout(context, attrs) {
    /**
     * Receives the filter to open, either unchanged from the search icon or as a clone carrying a
     * typed query.
     */
    interface FilterSelectionListener {
        fun onFilterSelected(filter: NewspaperFilter)
    }

    /**
     * These view fields are assigned in init from the inflated layout.
     */
    lateinit var topLevelFilters: FilterButtonsView
    lateinit var categoriesButton: View
    lateinit var countriesButton: View
    lateinit var languagesButton: View
    lateinit var regionsButton: View
    lateinit var regionsButtonText: TextView
    lateinit var genresButton: View
    lateinit var customCategoriesButton: View
    lateinit var collapsingToolbar: CollapsingToolbarLayout
    lateinit var toolbarTitle: TextView
    lateinit var toolbarTools: Toolbar
    lateinit var webViewBanner: WebViewerLayout
    lateinit var expandedToolbar: View

    lateinit var publicationFiltersPaddingView: View
    lateinit var viewBackgroundToHideFilters: View

    /**
     * When true, the scroll listener returns at once and leaves the title transforms untouched.
     */
    private val alwaysCollapsed = context.resources.getBoolean(R.bool.publications_toolbar_always_collapsed)
    var titleOffsetX = 0f
    /**
     * With filters showing, the title sits titleOffsetY higher while fully expanded; titleOffsetX
     * is the horizontal shift reached when fully collapsed.
     */
    var titleOffsetY = context.resources.getDimension(R.dimen.publications_title_offset_y)
    var titleSmallFontSize = context.resources.getDimension(R.dimen.publications_title_small_font)
    var titleLargeFontSize = context.resources.getDimension(R.dimen.publications_title_large_font)
    var titlePadding = context.resources.getDimension(R.dimen.publications_title_padding_right)
    /**
     * The resource says whether search is minimized to an icon, so the value is inverted: true
     * means the full search field is used.
     */
    private val searchExpanded = !context.resources.getBoolean(R.bool.publications_search_minimized_to_icon)
    private val navigationIconHidden = true

    /**
     * Subclasses can override these two to change the navigation icon and search layout
     * independently of the resources.
     */
    open fun isNavigationIconHidden(): Boolean = navigationIconHidden
    open fun isSearchExpanded(): Boolean = searchExpanded

    var listener: FilterSelectionListener? = null

    private val scrollListener = OnOffsetChangedListener { appBarLayout, verticalOffset ->
        if (alwaysCollapsed) {
            return@OnOffsetChangedListener
        }
        // progress runs from 0 (fully expanded) to 1 (fully collapsed) because verticalOffset is 0
        // or negative. For example, a range of 200 and an offset of -100 give 0.5. A zero range,
        // when nothing can scroll, counts as expanded.
        val progress = if (appBarLayout.totalScrollRange != 0)
            abs(verticalOffset.toFloat() / appBarLayout.totalScrollRange)
        else 0f

        // True when the filters container shows and at least one of the categories, countries,
        // languages, regions or genres buttons or the top-level row is not GONE; only then does
        // the title move vertically.
        var filters = findViewById<View>(R.id.filters_container).visibility == View.VISIBLE
                && (categoriesButton.visibility != View.GONE
                || countriesButton.visibility != View.GONE
                || languagesButton.visibility != View.GONE
                || regionsButton.visibility != View.GONE
                || genresButton.visibility != View.GONE
                || topLevelFilters.visibility != View.GONE)


        // With filters, the title moves from titleOffsetY above its place at progress 0 down to
        // its place at progress 1; without filters it stays vertically fixed.
        if (filters) {
            toolbarTitle.translationX = titleOffsetX * progress
            toolbarTitle.translationY = titleOffsetY * (progress - 1)
        } else {
            toolbarTitle.translationX = titleOffsetX * progress
            toolbarTitle.translationY = 0f
        }

        // A pivot at the left edge and vertical middle keeps the title's start anchored while it
        // scales.
        toolbarTitle.pivotX = 0f
        toolbarTitle.pivotY = (toolbarTitle.height / 2).toFloat()
        // Scale falls linearly from 1 when expanded to 0.6 when collapsed; for example, progress
        // 0.5 gives .6 + .5 * .4 = 0.8.
        val scale = .6f + (1 - progress) * .4f
        toolbarTitle.scaleX = scale
        toolbarTitle.scaleY = scale

        // In forceOffline mode the collapsed look is forced: full X shift and 0.6 scale. The Y
        // translation of -(range + offset) goes from -range when expanded to 0 when collapsed,
        // shifting the title opposite to the bar's own scroll.
        if(ServiceLocator.getInstance().appConfiguration.appFlags.forceOffline) {
            toolbarTitle.translationX = titleOffsetX
            toolbarTitle.translationY = -(totalScrollRange + verticalOffset).toFloat()
            toolbarTitle.pivotX = 0f
            toolbarTitle.pivotY = (toolbarTitle.height / 2).toFloat()
            val scale = .6f
            toolbarTitle.scaleX = scale
            toolbarTitle.scaleY = scale
        }
    }

    init {
        val inflater = LayoutInflater.from(context)
        // Inflating with this view as root attaches the layout here and returns this toolbar, so
        // the lookups below search the inflated children.
        inflater.inflate(R.layout.publication_toolbar, this)?.let { view ->
            addOnOffsetChangedListener(scrollListener)
            topLevelFilters = view.findViewById(R.id.top_level_filters)
            categoriesButton = view.findViewById(R.id.categories)
            countriesButton = view.findViewById(R.id.countries)
            regionsButton = view.findViewById(R.id.regions)
            // The label is looked up inside the regions button so bindFilters can set it to the
            // regions title.
            regionsButtonText = regionsButton.findViewById(R.id.title)
            languagesButton = view.findViewById(R.id.languages)
            genresButton = view.findViewById(R.id.genres)
            customCategoriesButton = view.findViewById(R.id.custom_categories)
            collapsingToolbar = view.findViewById(R.id.publications_collapsing_toolbar_layout)
            toolbarTitle = view.findViewById(R.id.publication_toolbar_title)
            toolbarTools = view.findViewById(R.id.tools)
            webViewBanner = view.findViewById(R.id.webview)
            expandedToolbar = view.findViewById(R.id.expanded_toolbar)
            publicationFiltersPaddingView = view.findViewById(R.id.publication_filters_padding)
            viewBackgroundToHideFilters = view.findViewById(R.id.toolbar_background_to_hide_filters_below)

            // The navigation icon is removed unless a subclass overrides isNavigationIconHidden to
            // return false.
            if (isNavigationIconHidden())
                toolbarTools.navigationIcon = null

            // Filter visibility starts from the publications_show_filters resource; bindFilters
            // may later force it visible in forceOffline mode.
            view.findViewById<FrameLayout>(R.id.filters_container)?.let { filtersContainer ->
                filtersContainer.visibility = if (view.resources.getBoolean(R.bool.publications_show_filters)) View.VISIBLE else View.GONE
            }

            // The web banner's container shows only in forceOffline mode.
            view.findViewById<View>(R.id.web_view_container).apply {
                visibility = if (ServiceLocator.getInstance().appConfiguration.appFlags.forceOffline) View.VISIBLE else View.GONE
            }

            // The hide-filters background moves up by the status bar height and grows by the same
            // amount, so its bottom edge stays put while it also covers the status bar area. The
            // filter padding view is dropped in this mode.
            if(ServiceLocator.getInstance().appConfiguration.appFlags.forceOffline) {
                viewBackgroundToHideFilters.layoutParams.apply {
                    // The cast gives the apply block the margin fields of the collapsing layout's
                    // params, and it requires the view's params to be of that type.
                    this as CollapsingToolbarLayout.LayoutParams
                    val statusBarExtraLength = NewsApi.getStatusBarHeight(context)
                    topMargin = -statusBarExtraLength
                    height += statusBarExtraLength
                }

                publicationFiltersPaddingView.visibility = View.GONE
            }
            // Called from this constructor, so an override runs before the subclass's own property
            // initializers.
            onSetupComplete()
        }

        setBackgroundColor(context.resources.getColor(R.color.viewcontroller_bg))
    }

    open fun bindFilters(model: HubStateSource,
                         filter: NewspaperFilter,
                         countries: List<CountryItem>,
                         categories: List<Category>,
                         languages: List<Language>,
                         regions: RegionsInfo? = null,
                         topLevelFilterItems: List<TopLevelFilter>?,
                         webContentType: Destination? = null,
                         customCategories: List<Category>? = null) {

        // An unfiltered bind in forceOffline mode shows the filters container even if the resource
        // hid it in init; nothing here hides it again.
        if(ServiceLocator.getInstance().appConfiguration.appFlags.forceOffline && !filter.isFiltered) {
            findViewById<View>(R.id.filters_container).apply {
                if (this != null) visibility = View.VISIBLE
            }
        }

        val startPadding: Int
        val topLevelFiltersVisible: Boolean

        // showHubFilters chooses between the top-level row and the individual buttons. When it is
        // false, every button is hidden and its earlier click listener stays attached.
        if (filter.showHubFilters) {
            // Countries and languages become row entries only with at least two options each,
            // placed before the given items; for example, 3 countries, 1 language and 4 items give
            // a 5-entry row.
            if (!topLevelFilterItems.isNullOrEmpty()) {
                topLevelFilters.visibility = VISIBLE
                val list: MutableList<TopLevelFilter> = arrayListOf()
                // Type 6 opens the countries popup, type 7 the languages popup
                if (countries.size >= 2)
                    list.add(TopLevelFilter(6, resources.getString(R.string.countries)))
                if (languages.size >= 2)
                    list.add(TopLevelFilter(7, resources.getString(R.string.languages)))
                list.addAll(topLevelFilterItems)
                topLevelFilters.setFilters(list.map { HubItem.Filter(it) })
                topLevelFilters.listener = FilterItemClickListener(model, filter, countries, languages)
                // The row brings its own edge spacing, so the filters strip gets no start padding;
                // without the row the strip is padded by publications_edge_padding.
                startPadding = 0
                topLevelFiltersVisible = true
            } else {
                startPadding = resources.getDimensionPixelOffset(R.dimen.publications_edge_padding)
                topLevelFilters.visibility = GONE
                topLevelFiltersVisible = false
            }
            findViewById<View>(R.id.filters).setPadding(startPadding, 0, 0, 0)

            // Individual buttons show only when the top-level row is hidden and there are at least
            // two options; a single option hides its button.
            categoriesButton.visibility = if(!topLevelFiltersVisible && categories.size >= 2) VISIBLE else GONE
            countriesButton.visibility = if(!topLevelFiltersVisible && countries.size >= 2) VISIBLE else GONE
            languagesButton.visibility = if(!topLevelFiltersVisible && languages.size >= 2) VISIBLE else GONE
            // Regions stand in for countries: the button shows only with fewer than two countries
            // and a non-empty regions list.
            regionsButton.visibility = if(!topLevelFiltersVisible && countries.size < 2 && regions?.regions?.isNotEmpty() == true) VISIBLE else GONE
            customCategoriesButton.visibility = if (!topLevelFiltersVisible && customCategories != null && customCategories.size >= 2) VISIBLE else GONE

            genresButton.visibility = View.GONE

            regionsButtonText.text = regions?.title

            // Listeners are attached even to hidden buttons. The argument order for regions and
            // custom categories follows what FilterClickListener expects for those kinds.
            categoriesButton.setOnClickListener(FilterClickListener(FilterClickListener.CATEGORIES, model, filter, categories))
            countriesButton.setOnClickListener(FilterClickListener(FilterClickListener.COUNTRIES, model, filter, countries))
            languagesButton.setOnClickListener(FilterClickListener(FilterClickListener.LANGUAGES, model, filter, languages))
            regionsButton.setOnClickListener(FilterClickListener(FilterClickListener.REGIONS, regions, model, filter))
            customCategoriesButton.setOnClickListener(FilterClickListener(FilterClickListener.CUSTOM_CATEGORIES, customCategories, model, filter))
        } else {
            categoriesButton.visibility = View.GONE
            countriesButton.visibility = View.GONE
            languagesButton.visibility = View.GONE
            regionsButton.visibility = View.GONE
            genresButton.visibility = View.GONE
            customCategoriesButton.visibility = View.GONE
        }

        // Search is rewired on every bind, so the icon and query listeners always capture the
        // latest filter.
        setupSearch(filter)
    }

    /** The list screens also name the screen their filters were opened from: its web content tops the list (HOME, EXPLORE). */
    fun bindFilters(model: HubStateSource, filter: NewspaperFilter, countries: List<CountryItem>, categories: List<Category>,
                    languages: List<Language>, regions: RegionsInfo?, topLevelFilterItems: List<TopLevelFilter>?,
                    entryPoint: FiltersEntryPoint, customCategories: List<Category>? = null) =
        bindFilters(model, filter, countries, categories, languages, regions, topLevelFilterItems, Destination.valueOf(entryPoint.name), customCategories)

    fun setupSearch(filter: NewspaperFilter) {
        // The icon passes the bound filter unchanged; the listener decides what to open with it.
        findViewById<View>(R.id.icon_search).setOnClickListener {
            listener?.onFilterSelected(filter)
        }

        val searchView= findViewById<SearchView>(R.id.search)
        searchView.listener = object: SearchView.QueryListener {
            override fun onQueryChanged(query: String) {
                // Empty queries are ignored, including the empty text set when the field is
                // cleared below.
                if (query.isNotEmpty()) {
                    // A clone carries the query, so the filter bound to the toolbar keeps no query
                    // and each later search starts from it.
                    val newFilter = filter.clone()
                    newFilter.query = query
                    listener?.onFilterSelected(newFilter)
                    findViewById<SearchView>(R.id.search).apply {
                        // Inside apply this reads the SearchView's own listener. It is detached
                        // while the field is cleared and unfocused, then put back, so the reset
                        // does not call onQueryChanged.
                        val listener = listener
                        this.listener = null
                        setText("")
                        unfocus(false)
                        findViewById<View>(R.id.searchClose).visibility = GONE
                        this.listener = listener
                    }
                }
            }
        }
    }

    /**
     * Hook run once at the end of init after all view fields are assigned; empty by default.
     */
    open fun onSetupComplete() = Unit

    /**
     * With search expanded, the value toggles the whole search field while the icon and title stay
     * hidden; otherwise it toggles only the icon.
     */
    fun setSearchIconVisible(value: Boolean) {
        if (isSearchExpanded()) {
            findViewById<View>(R.id.search_container).run {
                visibility = if (!value) View.GONE else View.VISIBLE
            }
            findViewById<View>(R.id.icon_search).visibility = View.GONE
            toolbarTitle.visibility = View.GONE

            // Adjust height of the filter padding view
            publicationFiltersPaddingView.layoutParams.apply {
                // In the expanded-search layout the filter padding view is set to 16 dp.
                height = NewsApi.dpToPx(16)
            }
        }
        else {
            findViewById<View>(R.id.icon_search).run {
                visibility = if (!value) View.GONE else View.VISIBLE
            }
        }
    }
}
