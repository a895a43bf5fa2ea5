/*
 * Adds sort and view-mode choices to the publications toolbar. buildMenuItems fills menuItems from
 * two boolean resources and the current filter. A tap on the tools icon opens a PressPopupWindow
 * over those items. Choosing a sort writes it into the NewspaperFilter and passes that filter to
 * the listener. Choosing a view mode stores it in viewMode, reports it and rebuilds the items so
 * the checked entry follows. bindFilter sets the titles, rebuilds the menu and can swap the filter
 * buttons for a genres button.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import app.catalog.sync.Category
import app.catalog.sync.CountryItem
import app.catalog.sync.Language
import app.book.model.BookGenre
import app.search.FilterSelectionClickListener
import app.home.hub.HubStateSource
import app.model.DisplayMode
import app.shared.android.core.filters.TopLevelFilter
import app.features.NewsApi
import app.di.ServiceLocator
import app.reader.ui.Destination
import app.reader.ui.PressPopupWindow
import app.feed.menu.MenuItem2
import app.feed.menu.RadioMenuAdapter
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.RegionsInfo
import com.evsanor.pressreader.android.publications.view.PublicationsToolbar.FilterSelectionListener
import com.evsanor.stlouis.android.hc.R

class PublicationsListToolbar(
    context: Context,
    attrs: AttributeSet?
) : PublicationsToolbar(context, attrs) {

    interface Listener : FilterSelectionListener {
        fun onSortChanged(filter: NewspaperFilter)
        fun onViewModeChanged(viewMode: DisplayMode)
    }

    /**
     * Starts as Grid, the mode PublicationsListView sets in its constructor, so the checked view
     * entry matches the list until the user picks another.
     */
    private var viewMode = DisplayMode.Grid
    private var optionsPopup: PressPopupWindow? = null

    /**
     * Stored in the inherited listener and read back with a cast, which throws unless that
     * listener is a Listener; menu actions read it only when tapped.
     */
    var detailsListener: Listener
        get() = listener as Listener
        set(value) {
            listener = value
        }
    private var onBackClickListener: (() -> Unit)? = null
    var menuItems = ArrayList<MenuItem2>()
    var searchViewVisible = false
    /**
     * Read from resources on each access; when true, bindFilter shows the fixed title instead of
     * toolbarTitle.
     */
    private val searchEnabled get() = resources.getBoolean(R.bool.publications_details_search_enabled)

    override fun isNavigationIconHidden(): Boolean = false

    override fun isSearchExpanded(): Boolean {
        return searchViewVisible
    }

    fun setOnBackClickListener(listener: () -> Unit) {
        onBackClickListener = listener
    }

    /** The tools icon opens the screen's filter details instead of the sort menu. */
    fun setDetailsListener(listener: () -> Unit) {
        // Replaces the click listener set in onSetupComplete, so whichever of the two runs last
        // decides what the icon does.
        findViewById<View>(R.id.icon_tools).setOnClickListener { listener() }
    }

    public override fun bindFilters(
        model: HubStateSource,
        filter: NewspaperFilter,
        countries: List<CountryItem>,
        categories: List<Category>,
        languages: List<Language>,
        regions: RegionsInfo?,
        topLevelFilters: List<TopLevelFilter>?,
        webContentType: Destination?,
        customCategories: List<Category>?
    ) {
        super.bindFilters(
            model,
            filter,
            countries,
            categories,
            languages,
            regions,
            topLevelFilters,
            webContentType,
            customCategories
        )

        // Always passes an empty genre list, so the genre branch of bindFilter is skipped here and
        // the other filter buttons stay as they are.
        bindFilter(model, filter, emptyList(), webContentType)
    }

    override fun onSetupComplete() {
        titleOffsetX = context.resources.getDimension(R.dimen.publications_title_offset_x)

        toolbarTools.setNavigationOnClickListener {
            onBackClickListener?.invoke()
        }
        val toolsView: View = findViewById(R.id.icon_tools)
        toolsView.setOnClickListener {
            // Built on each tap from the current menuItems list, so items rebuilt after a
            // view-mode choice show the next time it opens.
            val popup = PressPopupWindow.create(context).apply {
                this.setAdapter(RadioMenuAdapter(this@PublicationsListToolbar.context, menuItems))
                this.anchorView = toolsView
                this.show()
            }
            optionsPopup = popup
        }
    }

    fun bindFilter(model: HubStateSource, filter: NewspaperFilter, bookGenres: List<Pair<BookGenre, Boolean>>, webContentType: Destination?) {
        // With search enabled, the fixed title replaces toolbarTitle and the filter row gets a 16
        // dp spacer; both titles still receive the filter title below.
        if (searchEnabled) {
            findViewById<View>(R.id.publication_filters_padding)
                    .layoutParams
                    .height = NewsApi.dpToPx(16)
            (findViewById<View>(R.id.publication_toolbar_fixed_title)).visibility = View.VISIBLE
            toolbarTitle.visibility = View.GONE
        }

        toolbarTitle.text = filter.title
        (findViewById<View>(R.id.publication_toolbar_fixed_title) as TextView).text = filter.title
        buildMenuItems(filter)

        // A non-empty genre list hides the category, country, language and region buttons and
        // shows the genres button; the filter row gets edge padding on its left only.
        if (bookGenres.isNotEmpty()) {
            findViewById<View>(R.id.filters)
                    .setPadding(resources.getDimensionPixelOffset(R.dimen.publications_edge_padding), 0, 0, 0)
            categoriesButton.visibility = View.GONE
            countriesButton.visibility = View.GONE
            languagesButton.visibility = View.GONE
            regionsButton.visibility = View.GONE

            genresButton.visibility = View.VISIBLE
            genresButton.setOnClickListener(FilterSelectionClickListener(model, filter, bookGenres))
        }

        // Loads only when the app configuration enables the banner and a destination is given;
        // otherwise the banner is left untouched.
        if (ServiceLocator.getInstance().getAppConfiguration().publications.showWebViewBanner && webContentType != null) {
            webViewBanner.loadPageContent(webContentType)
        }
    }

    fun buildMenuItems(filter: NewspaperFilter) {
        // Clearing first keeps repeated calls from duplicating entries.
        menuItems.clear()
        if (resources.getBoolean(R.bool.publications_details_show_sorting)) {
            // Section header
            menuItems.add(MenuItem2(1, 0, context.getString(R.string.sorting), null, null))

            // Checked when filter.sort is already Title; a tap sets the type on the filter and
            // reports it but does not rebuild the items.
            val sortByTitle: MenuItem2 = MenuItem2(0, R.drawable.am_sorting_alphabet, context.getString(R.string.sort_alphabet), null, filter.sort === NewspaperFilter.SortType.Title) { _, _, _ ->
                filter.sort = NewspaperFilter.SortType.Title
                detailsListener.onSortChanged(filter)
            }
            menuItems.add(sortByTitle)
            val sortByRate: MenuItem2 = MenuItem2(0, R.drawable.am_sorting_popular, context.getString(R.string.most_popular),
                    null, filter.sort === NewspaperFilter.SortType.Rate) { _, _, _ ->
                filter.sort = NewspaperFilter.SortType.Rate
                detailsListener.onSortChanged(filter)
            }
            menuItems.add(sortByRate)
            val sortByDate: MenuItem2 = MenuItem2(0, R.drawable.ic_sorting_recent_black_24dp,
                    context.getString(R.string.most_current), null, filter.sort === NewspaperFilter.SortType.Date) { _, _, _ ->
                filter.sort = NewspaperFilter.SortType.Date
                detailsListener.onSortChanged(filter)
            }
            menuItems.add(sortByDate)
        }
        if (resources.getBoolean(R.bool.publications_details_show_view_modes)) {
            // Section header
            menuItems.add(MenuItem2(1, 0, context.getString(R.string.view), null, null))
            // Example: with viewMode Grid, list is unchecked and grid checked; tapping list sets
            // List, notifies the listener and rebuilds, so list is checked next time.
            val listMode: MenuItem2 = MenuItem2(0, R.drawable.am_view_list, context.getString(R.string.list), null, viewMode === DisplayMode.List) { _, _, _ ->
                viewMode = DisplayMode.List
                detailsListener.onViewModeChanged(DisplayMode.List)
                buildMenuItems(filter)
            }
            menuItems.add(listMode)

            val gridMode: MenuItem2 = MenuItem2(0, R.drawable.am_view_grid, context.getString(R.string.grid), null, viewMode === DisplayMode.Grid) { _, _, _ ->
                viewMode = DisplayMode.Grid
                detailsListener.onViewModeChanged(DisplayMode.Grid)
                buildMenuItems(filter)
            }
            menuItems.add(gridMode)
        }

        // The tools icon shows only when menu items were added.
        findViewById<View>(R.id.icon_tools).visibility = if (menuItems.isEmpty()) View.GONE else View.VISIBLE
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
