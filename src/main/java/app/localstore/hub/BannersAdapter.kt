/*
 * Shows each hub item as one inflated banner text view. The list is fixed at construction, so the
 * count is its size, and each row's text is the banner's card value.
 */
package app.localstore.hub

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.stlouis.android.hc.R

/**
 * The hub's promotion banners (HubItem.buildBannerList), one card each, named by its card.
 */
class BannersAdapter(private val items: List<HubItem>) : RecyclerView.Adapter<BannersAdapter.Holder>() {

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.hub_banner_item, parent, false) as TextView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // Items that are not banners, and banners without a card value, get an empty title.
        holder.title.text = (items[position] as? HubItem.Banner)?.card?.value.orEmpty()
    }

    class Holder(val title: TextView) : RecyclerView.ViewHolder(title)
}
