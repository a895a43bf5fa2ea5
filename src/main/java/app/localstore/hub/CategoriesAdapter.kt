package app.localstore.hub

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import app.catalog.sync.Category
import app.core.dialogs.value
import app.home.hub.FilterView
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.stlouis.android.hc.R

/**
 * The service's own categories found for the filter (one row each: its name and count); a tap opens
 * the category's publications.
 */
class CategoriesAdapter(
    viewModel: FilterView,
    owner: LifecycleOwner,
    private val listener: Listener
) : RecyclerView.Adapter<CategoriesAdapter.Holder>() {

    /** The issues screen opens a category by id and title; the hub's rows hand on the category and its filter. */
    interface Listener {
        fun openFilter(cid: String, title: String) {}

        fun onCategorySelected(category: Category, filter: NewspaperFilter) {}
    }

    private var categories: List<Category> = emptyList()

    init {
        viewModel.liveDataViewState.observe(owner) { state ->
            categories = state?.value?.customCategories.orEmpty()
            notifyDataSetChanged()
        }
    }

    override fun getItemCount() = categories.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.local_store_custom_category_item, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val category = categories[position]
        holder.title.text = category.name
        holder.count.text = category.count.toString()
        holder.itemView.setOnClickListener { listener.openFilter(category.id, category.name) }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.title)
        val count: TextView = view.findViewById(R.id.count)
    }
}
