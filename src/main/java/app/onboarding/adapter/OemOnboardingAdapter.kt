/*
 * Feeds the onboarding RecyclerView from a list of ListItem rows, which DIFF_CALLBACK compares
 * when a new list arrives. Each row's class picks its view type, the type picks the view built in
 * onCreateViewHolder, and onBindViewHolder fills that view. Publication cells load their thumbnail
 * and selection state through the shared selector, while event rows only set their texts.
 */
package app.onboarding.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.oem.onboarding.model.ListItem
import app.onboarding.CellBitmapSetter
import app.onboarding.CellClickListener
import app.onboarding.PublicationSelector
import app.reader.ui.BaseListAdapter
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.oem.onboarding.view.PublicationsHeaderView
import com.evsanor.pressreader.android.onboarding.PublicationCell
import com.evsanor.stlouis.android.hc.R

/**
 * The onboarding grid: publication cells (view type 1), selected through [selector], and event rows
 * (view type 2) that span the grid.
 */
class OemOnboardingAdapter(val selector: PublicationSelector) :
    BaseListAdapter<ListItem<*>, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    companion object {
        /**
         * Rows match when they are the same subclass with an equal value: the publication for a
         * cell and the title for an event. For events, equal contents also need equal subtitles,
         * so an event whose subtitle alone changed is rebound in place rather than removed and
         * inserted.
         */
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<ListItem<*>>() {
            override fun areItemsTheSame(oldItem: ListItem<*>, newItem: ListItem<*>) =
                oldItem.javaClass == newItem.javaClass && oldItem.value == newItem.value

            // The cast cannot fail, because areItemsTheSame has already required both rows to be
            // the same class.
            override fun areContentsTheSame(oldItem: ListItem<*>, newItem: ListItem<*>) =
                areItemsTheSame(oldItem, newItem) &&
                    (oldItem !is ListItem.Event || oldItem.subtitle == (newItem as ListItem.Event).subtitle)
        }
    }

    public override fun getItem(position: Int): ListItem<*> = super.getItem(position)

    override fun getItemViewType(position: Int) = if (getItem(position) is ListItem.Event) 2 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // View type 2 gets a header and any other type gets a cell. Both fill the width they are
        // given.
        val view = if (viewType == 2) PublicationsHeaderView(parent.context, null) else PublicationCell(parent.context)
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = getItem(position)) {
            is ListItem.PublicationItem -> {
                val cell = holder.itemView as PublicationCell
                val publication = item.publication
                // Cells are recycled, so the previous publication's bitmap is cleared before the
                // new thumbnail loads and CellBitmapSetter sets it.
                cell.setBitmap(null)
                selector.thumbnailLoader.loadThumbnail(cell, NewspaperInfo.create(publication.cid, publication.issueDate), CellBitmapSetter(cell))
                cell.setOnClickListener(CellClickListener(selector, publication, cell))
                selector.updateSelection(cell, publication)
            }
            is ListItem.Event -> {
                val header = holder.itemView
                header.findViewById<TextView>(R.id.oem_onboarding_header).text = item.title
                header.findViewById<TextView>(R.id.oem_onboarding_header_description).run {
                    text = item.subtitle
                    // An empty subtitle hides its view, so the header then shows only the title.
                    isVisible = item.subtitle.isNotEmpty()
                }
            }
        }
    }
}
