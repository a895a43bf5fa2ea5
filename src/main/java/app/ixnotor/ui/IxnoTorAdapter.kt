/*
 * Shows each IxnoTorSubscription as a row with its title and a language–country summary, using a
 * preference row layout. Rows are matched by id and compared by equals, so a new list updates only
 * the rows that changed. Each bound row view gets an IxnoTorClickListener built from the adapter
 * and its item, and the listener field is where the owner installs its OnItemClickListener.
 */
package app.ixnotor.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.reader.ui.BaseListAdapter
import app.ixnotor.model.IxnoTorSubscription
import com.evsanor.stlouis.android.hc.R

internal class IxnoTorAdapter : BaseListAdapter<IxnoTorSubscription, IxnoTorAdapter.ItemViewHolder>(
    DIFF_CALLBACK
) {
    companion object {
        /**
         * Rows with the same id count as the same item, so an item whose fields change is redrawn
         * in place rather than removed and re-added.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<IxnoTorSubscription>() {
            override fun areItemsTheSame(s1: IxnoTorSubscription, s2: IxnoTorSubscription): Boolean {
                return s1.id == s2.id
            }

            override fun areContentsTheSame(s1: IxnoTorSubscription, s2: IxnoTorSubscription): Boolean {
                return s1 == s2
            }
        }
    }

    var listener: OnItemClickListener? = null

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.pr_preference, viewGroup, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ItemViewHolder, position: Int) {
        val item = getItem(position)

        viewHolder.titleView.text = item.title
        // For example, language "en" and country "CA" give "en ⋅ CA".
        viewHolder.summaryView.text = "${item.language} \u22c5 ${item.country}"

        // The click listener is replaced on every bind, because a recycled view would otherwise
        // keep the listener of the item it showed before.
        viewHolder.itemView.setOnClickListener(IxnoTorClickListener(this, item))
    }

    interface OnItemClickListener {
        fun onClick(item: IxnoTorSubscription)
    }

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The row layout must hold TextViews with both ids, or the cast throws when the holder is
         * created.
         */
        val titleView: TextView = itemView.findViewById<View>(R.id.pref_title) as TextView
        val summaryView: TextView = itemView.findViewById<View>(R.id.pref_summary) as TextView
    }
}
