/*
 * The screen's title, filter and books flag travel in its argument bundle, but the category list
 * lives only in a field that the secondary constructor sets, so a controller rebuilt from its
 * bundle alone shows no categories. onCreateView maps those categories to hub category items for
 * the adapter and routes the adapter's pick to onCountrySelected. That method pops this screen
 * before the page controller opens the narrowed list. The region, city, language and category
 * callbacks of the filter view do nothing here.
 */
package app.publication.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import app.book.model.BookGenre
import app.catalog.sync.Category
import app.catalog.sync.CountryItem
import app.catalog.sync.Language
import app.fragments.webviewer.BaseController
import app.home.hub.FilterSource
import app.localstore.hub.CategoryAdapter
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.Region
import com.evsanor.pressreader.android.publications.view.PublicationsFilterView
import com.evsanor.stlouis.android.hc.R

/**
 * The filter screen of a publications list: the filter's name over the categories found for it;
 * a tap on one opens the filter's list narrowed to that category, closing goes back.
 */
class PublicationsFilterController(args: Bundle) : BaseController(args), PublicationsFilterView.FilterListener {

    /**
     * Null when the controller was made from its bundle only.
     */
    private var filterData: FilterSource.FilterData? = null

    constructor(title: String, filter: NewspaperFilter, filterData: FilterSource.FilterData?, isBooks: Boolean) :
        this(bundleOf("title" to title, "filter" to filter, "isBooks" to isBooks)) {
        this.filterData = filterData
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        // The "filter" parcelable must be in the arguments; without it the !! throws.
        val filter = args.getParcelable<NewspaperFilter>("filter")!!
        return PublicationsFilterView(container.context, null).apply {
            showFilter(args.getString("title"), null)
            listener = this@PublicationsFilterController
            // orEmpty turns missing filter data or a missing category list into an empty adapter
            // instead of a failure.
            val categories = filterData?.categories.orEmpty().map { HubItem.Category(it) }
            findViewById<RecyclerView>(R.id.publications_filter_items_view).adapter = CategoryAdapter(categories, filter).also {
                it.listener = CategoryAdapter.CategoryListener { category, f -> onCountrySelected(category, f) }
            }
        }
    }

    override fun onCountrySelected(city: Category?, mode: NewspaperFilter?) {
        // A null filter ends the pick with nothing done; otherwise the picked category is set on
        // the filter's clone.
        val filter = (mode ?: return).clone().apply { category = city }
        // Popping first means the filter screen is no longer on the router when the narrowed list
        // opens.
        router.popController(this)
        pageController.openFilteredList(router, filter, true, false)
    }

    override fun onRegionSelected(region: Region?) {}

    override fun onCitySelected(city: CountryItem?, mode: NewspaperFilter?) {}

    override fun onLanguageSelected(category: BookGenre?, mode: NewspaperFilter?) {}

    override fun onCategorySelected(language: Language?, mode: NewspaperFilter?) {}

    override fun onClose() {
        router.popController(this)
    }
}
