/*
 * Turns a list of hub item views into one vertical list that mixes banners, publication sections,
 * featured carousels, filter buttons, categories, book shelves, headers and grid rows. submitItems
 * first splits each publications grid into fixed-width rows and then submits the flat list.
 * getItemViewType returns each item's own type, and onCreateViewHolder uses that number to pick
 * the view class. onBindViewHolder casts the holder's view to the class that matches the item, so
 * an item's type number and its class must agree. Scroll states of nested lists are stored per
 * filter in recyclerStates when section views are recycled, and they are passed back in on the
 * next bind.
 */
package app.localstore.hub

import android.content.Context
import android.graphics.Point
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.catalog.sync.Category
import app.shared.android.core.filters.TopLevelFilter
import app.home.hub.HubView
import app.search.CategoriesSelectionListener
import app.search.FeaturedHeaderClickListener
import app.reader.ui.BaseListAdapter
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.books.view.BooksView
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.model.featuredContentToHubItemView
import com.evsanor.pressreader.android.publications.model.toHubItemViewPublications
import com.evsanor.pressreader.android.publications.view.BannersView
import com.evsanor.pressreader.android.publications.view.CategoriesView
import com.evsanor.pressreader.android.publications.view.FeaturedPublicationsHeaderView
import com.evsanor.pressreader.android.publications.view.FilterButtonsView
import com.evsanor.pressreader.android.publications.view.PublicationsFeaturedView
import com.evsanor.pressreader.android.publications.view.PublicationsHeaderView
import com.evsanor.pressreader.android.publications.view.PublicationsRowView
import com.evsanor.pressreader.android.publications.view.PublicationsSectionView
import com.evsanor.stlouis.android.hc.R
import kotlin.math.min

internal class HubAdapter(
		private val publicationsViewModel: HubView,
		private val viewLifecycleOwner: LifecycleOwner
) : BaseListAdapter<HubItemView<*>, HubAdapter.HubViewHolder>(DIFF_CALLBACK) {

    /**
     * Holds the saved nested-list state for each filter object, which is used as the key. Only
     * onViewRecycled writes to it, for section views. Section, featured and featured-content binds
     * read from it, and a filter with no saved entry gives null.
     */
    private val recyclerStates = LinkedHashMap<Any, Parcelable?>()
    /**
     * Total width handed to each PublicationsRowView when it binds. It is 0 until the owner sets
     * it.
     */
    var width: Int = 0
    /**
     * Callbacks for filter changes, cell clicks and publication selection. Binding gives the
     * per-view listener objects this adapter instance.
     */
    var listener: HubAdapter.HubListener? = null

    /**
     * For example, a grid of 7 items with a column count of 3 has start indexes 0, 3 and 6. That
     * gives rows covering [0,3), [3,6) and [6,7), so the last row holds one item. An empty grid
     * produces no rows, and any item that is not a grid passes through unchanged.
     */
    fun submitItems(items: List<HubItemView<*>>?, context: Context) {
        // Grids are split into rows of publications_column_count items each
        submitList(when {
            // A null input is submitted as a null list rather than as an empty one.
            items == null -> null
            else -> items.flatMap { item ->
                when (item) {
                    is HubItemView.PublicationsGrid -> {
                        val columns = context.resources.getInteger(R.integer.publications_column_count)
                        (0 until item.items.size step columns).map { start ->
                            val end = min(start + columns, item.items.size)
                            // A row is flagged as having issues when the grid's filter has an
                            // issue date or the grid itself reports issues. It is flagged as a
                            // linked service when the filter id starts with the "linked_service."
                            // prefix, which is the same rule the section bind uses.
                            HubItemView.PublicationsRow(
                                    item.items.subList(start, end),
                                    item.filter.issueDate != null || item.haveIssues,
                                    item.filter.id.startsWith("linked_service."))
                        }
                    }
                    else -> listOf(item)
                }
            }
        })
    }

    /**
     * This value must be one of the numbers handled in onCreateViewHolder, or the item falls back
     * to a header view.
     */
    override fun getItemViewType(position: Int): Int {
        return currentList[position].type
    }

    /**
     * Invoked by the RecyclerView.LayoutManage when it wants to create a viewHolder of a  specified type.
     * We have to create different types of views here to reflect the different types of items in the hub.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HubViewHolder {
        val context = parent.context

        // Types 1 and 20 share the featured carousel view. Any type not listed becomes a
        // PublicationsHeaderView, which both header item kinds rely on. If a type is mapped to a
        // view class its item does not expect, the cast in onBindViewHolder throws.
        val view = when (viewType) {
            18 -> BannersView(context, null)
            1,
            20 -> PublicationsFeaturedView(context, null).apply {
                // The inner horizontal list is kept out of nested scrolling, so vertical scrolling
                // is handled by the outer list.
                itemsRecycler.isNestedScrollingEnabled = false
            }
            6 -> FilterButtonsView(context, null).apply { isNestedScrollingEnabled = false }
            7 -> CategoriesView(context, null).apply { isNestedScrollingEnabled = false }
            2 -> PublicationsSectionView(context, null).apply { itemsRecycler.isNestedScrollingEnabled = false }
            24 -> FeaturedPublicationsHeaderView(context, null).apply {
                // Views built without a parent get explicit list layout params here: the full list
                // width and a height set by their content.
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            3 -> PublicationsRowView(context, null).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            13 -> BooksView(context, null).apply { isNestedScrollingEnabled = false }
            // Any other type is shown as a plain header
            else -> PublicationsHeaderView(context, null).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }
        return HubViewHolder(view)
    }

    override fun onBindViewHolder(holder: HubViewHolder, position: Int) {
        val viewItem = currentList[position]
        // The base URL is read again on every bind, and a missing value becomes an empty string.
        val url = publicationsViewModel.getBaseUrl().orEmpty()
        when (viewItem) {
            is HubItemView.PublicationsSection -> {

                (holder.itemView as PublicationsSectionView).apply {
                    idObject = viewItem.filter
                    haveIssues = viewItem.filter.issueDate != null || viewItem.haveIssues
                    linkedService = viewItem.filter.id.startsWith("linked_service.")
                    // On the first bind for a filter the saved state is null. After the view has
                    // been recycled, the state stored under this filter restores the inner list's
                    // position.
                    bindNewspapers(viewItem.items.toHubItemViewPublications(), url, recyclerStates[viewItem.filter], viewItem.filter.mode)
                }
            }
            is HubItemView.FeaturedContentRow -> {
                (holder.itemView as PublicationsFeaturedView).apply {
                    idObject = viewItem.filter
                    haveIssues = viewItem.haveIssues
                    bindNewspapers(viewItem.items.featuredContentToHubItemView(), url, recyclerStates[viewItem.filter], viewItem.filter.mode)
                }
            }
            is HubItemView.PublicationsRow -> {

                // This is the same resource submitItems used to split grids, so a row never holds
                // more items than this count.
                val columnCount = holder.itemView.resources.getInteger(R.integer.publications_column_count)
                (holder.itemView as PublicationsRowView).apply {
                    linkedService = viewItem.isLinkedService
                    haveIssues = viewItem.haveIssues
                    bind(viewItem.items, this@HubAdapter.width, columnCount, url)

                }
            }

            is HubItemView.FeaturedPublications -> {
                (holder.itemView as PublicationsFeaturedView).apply {
                    idObject = viewItem.filter
                    haveIssues = viewItem.haveIssues
                    bindNewspapers(viewItem.items.toHubItemViewPublications(), url, recyclerStates[viewItem.filter], viewItem.filter.mode)

                }
            }

            is HubItemView.Filters -> (holder.itemView as FilterButtonsView).apply {
                setFilters(viewItem.items)
                // A new listener object is created on each bind. It replaces whatever a recycled
                // view carried from its previous item.
                this.listener = FilterButtonsListener(this@HubAdapter)
            }

            is HubItemView.PublicationsHeader -> (holder.itemView as PublicationsHeaderView).apply {
                this.showHeader(viewItem.title, viewItem.needShowSeeAll)

                this.listener = PublicationsHeaderListener(this@HubAdapter, viewItem)
            }

            is HubItemView.FeaturedPublicationsHeader -> (holder.itemView as FeaturedPublicationsHeaderView).apply header@{

                findViewById<TextView>(R.id.featured_section_name).text = viewItem.featuredTitle
                findViewById<TextView>(R.id.section_name).text = viewItem.title
                findViewById<View>(R.id.see_all).apply {
                    // The see-all control is hidden when it is not needed, but its click listener
                    // is still attached and receives the same flag.
                    visibility = if (!viewItem.needShowSeeAll) View.GONE else View.VISIBLE
                    setOnClickListener(FeaturedHeaderClickListener(this@header, viewItem.needShowSeeAll))
                }

                this.listener = FeaturedHeaderListener(this@HubAdapter, viewItem)
            }

            is HubItemView.Categories -> (holder.itemView as CategoriesView).apply categoriesView@{
                listener = CategoriesListener(this@HubAdapter)

                // A fresh categories adapter is built on each bind. It uses the profile id that is
                // current at that moment.
                adapter = CategoriesAdapter(viewItem.items, publicationsViewModel.currentProfileId).apply {
                    selectionListener = CategoriesSelectionListener(this@categoriesView)
                }
            }

            is HubItemView.Books -> (holder.itemView as BooksView).apply {
                val pageHeight = resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_height)
                val pageWidth = resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_width)
                // The page size is the publication cell's width by its height, both in pixels.
                val pageSize = Point(pageWidth, pageHeight)

                // The book view model's observers are tied to viewLifecycleOwner, and
                // onViewRecycled removes them when the view leaves the screen.
                bind(BooksAdapter(pageSize, false, publicationsViewModel.getBookViewModel().subscription),
                        viewLifecycleOwner, publicationsViewModel.getBookViewModel())
            }
            is HubItemView.BannerSection -> (holder.itemView as BannersView).apply {
                this.adapter = BannersAdapter(viewItem.items)
            }

            is HubItemView.TextHeader -> (holder.itemView as PublicationsHeaderView).apply {
                // A text header shows only its first item's text and never offers see-all.
                this.showHeader(viewItem.firstItem().text, false)
            }
            else -> {}
        }
    }

    override fun onViewRecycled(holder: HubViewHolder) {
        when (val view = holder.view) {
            is PublicationsSectionView -> {
                // State is saved only when the view has a filter. The view's subscriptions are
                // cleared so a reused view stops receiving updates for its old item.
                view.idObject?.let { recyclerStates.put(it, view.recyclerState) }
                view.subscription.clear()
            }
            is PublicationsRowView -> {
                view.recycleViews()
            }
            is BooksView -> {
                publicationsViewModel.getBookViewModel().apply {
                    // removeObservers on a LiveData drops every observer registered with this
                    // owner, not only the ones added for this view.
                    events?.removeObservers(viewLifecycleOwner)
                    bookPages?.removeObservers(viewLifecycleOwner)
                }
            }
        }
    }

    companion object {
        /**
         * DiffUtil first matches items by id through equalsByIds. Only for pairs that match does
         * it compare full contents with equals to decide whether to rebind.
         */
        val DIFF_CALLBACK: DiffUtil.ItemCallback<HubItemView<*>> = object : DiffUtil.ItemCallback<HubItemView<*>>() {
            override fun areContentsTheSame(
                    oldCellInfo: HubItemView<*>,
                    newCellInfo: HubItemView<*>): Boolean {
                return oldCellInfo.equals(newCellInfo)
            }


            override fun areItemsTheSame(
                    oldCellInfo: HubItemView<*>,
                    newCellInfo: HubItemView<*>): Boolean {
                return oldCellInfo.equalsByIds(newCellInfo)
            }
        }
    }

    /**
     * The view is exposed as a property so onViewRecycled can inspect its concrete class.
     */
    class HubViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    interface HubListener {
        fun onFilterChanged(filter: HubItem.NewspaperFilter)

        fun onCellClicked(filter: TopLevelFilter, anchor: View)

        fun onPublicationSelected(category: Category, filter: NewspaperFilter)
    }
}
