package app.localstore.hub

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import app.catalog.sync.Category
import app.core.dialogs.value
import app.features.NewsApi
import app.home.hub.FilterView
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.stlouis.android.hc.R

/**
 * A list of categories, one row each: its name and count. On the issues screen they are the
 * service's own categories found for the filter, and a tap opens the category's publications
 * (listener); in the hub's categories row a tap selects the category (selectionListener) with a
 * filter over the catalog for it.
 */
class CategoriesAdapter private constructor(
    private val listener: Listener?
) : RecyclerView.Adapter<CategoriesAdapter.Holder>() {

    /** The issues screen opens a category by id and title; the hub's rows hand on the category and its filter. */
    interface Listener {
        fun openFilter(cid: String, title: String) {}

        fun onCategorySelected(category: Category, filter: NewspaperFilter) {}
    }

    /** The hub row's listener; taps are ignored while it is null. */
    var selectionListener: Listener? = null

    private var categories: List<Category> = emptyList()

    constructor(viewModel: FilterView, owner: LifecycleOwner, listener: Listener) : this(listener) {
        viewModel.liveDataViewState.observe(owner) { state ->
            categories = state?.value?.customCategories.orEmpty()
            notifyDataSetChanged()
        }
    }

    /** The hub's row: the categories of the catalog loaded for the current profile. */
    constructor(items: List<HubItem.Category>, @Suppress("UNUSED_PARAMETER") profileId: String?) : this(null) {
        categories = items.map { it.category }
    }

    override fun getItemCount() = categories.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.local_store_custom_category_item, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val category = categories[position]
        holder.title.text = category.name
        holder.count.text = category.count.toString()
        holder.itemView.setOnClickListener {
            if (listener != null) listener.openFilter(category.id, category.name)
            else selectionListener?.onCategorySelected(category, NewsApi.createCategoryFilter(category, NewspaperFilter.SortType.Order))
        }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.title)
        val count: TextView = view.findViewById(R.id.count)
    }
}
