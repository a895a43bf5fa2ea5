/*
 * Feeds a RecyclerView of payment options: bundle groups, per-newspaper subscription offers, a
 * single-issue purchase cell and a footer. Each item's type picks the holder layout in
 * onCreateViewHolder, and onBindViewHolder fills it in. Price text, savings, button clicks and
 * thumbnails are handed to the shared CellButtonBinder. Bundle-style cells hold a publications
 * list whose state is saved into scrollStates when the holder is recycled, and handed back on the
 * next bind under the same key.
 */
package app.catalog.adapter

import android.os.Parcelable
import android.text.Html
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.oem.paymentoptions.view.BundlePaymentOptionsPublicationsView
import com.evsanor.pressreader.android.publications.model.toHubItemViewPublications
import com.evsanor.pressreader.android.view.PRImageView
import com.evsanor.pressreader.android.view.URLSpanNoUnderline
import com.evsanor.stlouis.android.hc.R
import app.payment.options.model.PaymentOptionsItem
import app.di.ServiceLocator
import app.features.NewsApi
import app.reader.ui.BaseListAdapter
import app.utils.layoutInflater
import androidx.recyclerview.widget.DiffUtil

class PaymentOptionsAdapter(val cellBinder: CellButtonBinder) :
    BaseListAdapter<PaymentOptionsItem<*>, RecyclerView.ViewHolder>(CELL_DIFF_CALLBACK) {

    /**
     * Maps a cell's stateKey, which is a bundle numericCode or an item indentifier, to the
     * publications list state saved on recycle; this class only adds or overwrites entries.
     */
    val scrollStates = mutableMapOf<Any, Parcelable?>()

    /** An adapter whose cells load from no thumbnail server until one is set (RecyclerSearchConsumer). */
    constructor() : this(CellButtonBinder(""))

    companion object {
        // Rows count as the same item when both type and indentifier match, so a changed bundle
        // with the same id is rebound in place; contents compare with equals, so any difference
        // triggers a rebind.
        val CELL_DIFF_CALLBACK = object : DiffUtil.ItemCallback<PaymentOptionsItem<*>>() {
            override fun areContentsTheSame(oldItem: PaymentOptionsItem<*>, newItem: PaymentOptionsItem<*>): Boolean {
                return oldItem == newItem
            }

            override fun areItemsTheSame(oldItem: PaymentOptionsItem<*>, newItem: PaymentOptionsItem<*>): Boolean {
                return oldItem.type == newItem.type && oldItem.indentifier == newItem.indentifier
            }
        }
    }

    /**
     * onCreateViewHolder maps this number to a layout, so item types must stay in step with that
     * when.
     */
    override fun getItemViewType(position: Int): Int {
        return getItem(position).type
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every holder made in onCreateViewHolder extends BaseCellViewHolder; an item of any other
        // class leaves the holder unbound.
        val cell = holder as BaseCellViewHolder
        val item = getItem(position)
        if (item is PaymentOptionsItem.BundleItem) {
            val bundleCellViewHolder = cell as BundleCellViewHolder
            // The key is set before the state lookup so that onViewRecycled later saves under the
            // same key; a key with no saved state gives null.
            bundleCellViewHolder.stateKey = item.getItem().numericCode
            val state = bundleCellViewHolder.stateKey?.let { scrollStates[it] }
            val context = bundleCellViewHolder.itemView.context
            bundleCellViewHolder.titleView.text = item.getItem().startExpression
            bundleCellViewHolder.publicationsView.bind(item.newspapers.toHubItemViewPublications(), cellBinder.baseUrl, state)
            // bindButtons indexes pricePairs by bundle position, so items, pricePairs and cheapest
            // must come from the same item.
            cellBinder.bindButtons(item.items, item.pricePairs, item.cheapest, bundleCellViewHolder, context)
        } else if (item is PaymentOptionsItem.NewspaperItem) {
            val bundleCellViewHolder = cell as BundleCellViewHolder
            bundleCellViewHolder.stateKey = item.indentifier
            val state = bundleCellViewHolder.stateKey?.let { scrollStates[it] }
            val context = bundleCellViewHolder.itemView.context
            bundleCellViewHolder.titleView.text = context.resources.getString(R.string.bundle_all_you_can_read_title)
            bundleCellViewHolder.publicationsView.bind(item.newspapers.toHubItemViewPublications(), cellBinder.baseUrl, state)
            cellBinder.bindButtons(item.items, item.pricePairs, item.cheapest, bundleCellViewHolder, context)
        } else if (item is PaymentOptionsItem.BundleInfoItem) {
            val bundleCellViewHolder = cell as BundleCellViewHolder
            bundleCellViewHolder.stateKey = item.getItem().first.numericCode
            val state = bundleCellViewHolder.stateKey?.let { scrollStates[it] }
            val context = bundleCellViewHolder.itemView.context
            // first() throws if the item has no newspapers; both the title and the schedule come
            // from that first entry.
            val newspaper = item.newspapers.first().newspaper
            val title = context.resources.getString(R.string.bundle_title_subscription_title, item.newspapers.first().newspaper.title)
            bundleCellViewHolder.titleView.text = title

            val scheduleType = newspaper.scheduleType
            // Without a schedule the subtitle is cleared, so a reused holder does not keep the
            // text of an earlier cell.
            if (scheduleType != null) {
                val scheduleText = scheduleType.toString(context)
                val subtitle = context.resources.getString(R.string.bundle_title_subscription_subtitle)
                bundleCellViewHolder.subtitleView.text = String.format(subtitle, scheduleText)
            } else {
                bundleCellViewHolder.subtitleView.text = ""
            }

            bundleCellViewHolder.publicationsView.bind(item.newspapers.toHubItemViewPublications(), cellBinder.baseUrl, state)
            val infos = item.items
            // Same flow as bindButtons, but each button is bound to a (Bundle, info) pair with
            // includePeriod true. Its text is the info price per period plus savings, and a click
            // reports onBundleInfoSelected.
            bundleCellViewHolder.setButtonCount(infos.size)
            val count = bundleCellViewHolder.buttonsContainer.childCount
            for (i in 0 until count) {
                val bundleInfo = infos[i]
                val savings = cellBinder.formatSavings(context, item.pricePairs[i], item.cheapest, bundleInfo.first.currencyOrEmpty)
                cellBinder.bindButton(bundleCellViewHolder.buttonsContainer.getChildAt(i) as MaterialButton, bundleInfo.first, bundleInfo.second, true, savings)
            }
        } else if (item is PaymentOptionsItem.NewspaperInfoItem) {
            val holderSub = cell as SubscriptionCellViewHolder
            val newspaperInfo = item.getItem()
            val selected = item.selected
            // selected picks the "latest issue" wording over the "this issue" wording for the
            // header.
            val textId = if (selected) R.string.order_buy_latest_issue else R.string.order_buy_this_issue
            holderSub.buyTitleView.text = holderSub.itemView.context.getString(textId)
            holderSub.dateView.text = CellButtonBinder.dateFormat.format(newspaperInfo.issueDate)
            // With includePeriod false and empty savings, the button shows only the info price.
            cellBinder.bindButton(holderSub.purchaseButton, item.bundle, newspaperInfo, false, "")
            holderSub.dateView.text = CellButtonBinder.dateFormat.format(newspaperInfo.issueDate)
            // The thumbnail is requested by cid and issue date, and the result goes to a
            // ThumbnailBitmapCallback built with this holder.
            cellBinder.thumbnailLoader.loadThumbnail(holderSub.imageView,
                NewspaperInfo.create(newspaperInfo.cid, newspaperInfo.issueDate), ThumbnailBitmapCallback(holderSub))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = parent.layoutInflater
        // 1-3: bundle cells, 4: single issue cell, 5: footer
        return when (viewType) {
            1,
            2,
            3 -> {
                BundleCellViewHolder(layoutInflater.inflate(R.layout.oem_payment_options_bundle_cell, parent, false))
            }
            4 -> {
                SubscriptionCellViewHolder(layoutInflater.inflate(R.layout.oem_payment_options_single_issue_cell, parent, false))
            }
            5 -> {
                SingleIssueCellViewHolder(layoutInflater.inflate(R.layout.oem_payment_options_privacy_policy, parent, false))
            }
            else -> {
                // Unknown types get an empty plain View wrapped in BaseCellViewHolder, which keeps
                // the cast in onBindViewHolder valid.
                BaseCellViewHolder(View(parent.context))
            }
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        val baseHolder = holder as BaseCellViewHolder
        // Only bundle cells have state to keep. The publications list state is stored under the
        // key from the last bind, and its subscription is cleared before the holder is reused.
        if (baseHolder is BundleCellViewHolder) {
            val stateKey = baseHolder.stateKey
            if (stateKey != null) {
                scrollStates[stateKey] = baseHolder.publicationsView.recyclerState
            }
            baseHolder.publicationsView.subscription.clear()
        }
    }

    open class BaseCellViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Holder shared by view types 1 to 3; stateKey stays null until the first bind.
     */
    class BundleCellViewHolder(itemView: View) : BaseCellViewHolder(itemView) {

        val titleView: TextView = itemView.findViewById(R.id.title)
        val subtitleView: TextView = itemView.findViewById(R.id.subtitle)
        val publicationsView: BundlePaymentOptionsPublicationsView = itemView.findViewById(R.id.list)
        val buttonsContainer = itemView.findViewById<LinearLayout>(R.id.purchase_buttons)
        var stateKey: Any? = null

        /**
         * Rebuilds the buttons from scratch on each bind, so old buttons and listeners never carry
         * over. The first button gets the selected layout, and a count of zero leaves the
         * container empty.
         */
        fun setButtonCount(count: Int) {
            buttonsContainer.removeAllViews()
            for (i in 0 until count) {
                val viewRes = if (i == 0) R.layout.payment_options_button_selected else R.layout.payment_options_button
                val button = buttonsContainer.layoutInflater.inflate(viewRes, buttonsContainer, false)
                buttonsContainer.addView(button)
            }
        }
    }

    class SingleIssueCellViewHolder(itemView: View) : BaseCellViewHolder(itemView) {
        /**
         * The footer HTML is parsed once per holder; underlines are stripped from its links, and
         * LinkMovementMethod makes those links respond to taps.
         */
        val footerView = itemView.findViewById<TextView>(R.id.text).apply {
            val footerHtml = ServiceLocator.getInstance().context.getString(R.string.bundle_footer_text)
            val span = Html.fromHtml(footerHtml) as Spannable
            URLSpanNoUnderline.removeUnderline(span)
            text = span
            movementMethod = LinkMovementMethod.getInstance()
            setLinkTextColor(androidx.core.content.ContextCompat.getColor(itemView.context, R.color.pressreader_main_green))
        }
    }

    /**
     * Holder for view type 4, with a cover thumbnail, a date and one purchase button.
     */
    class SubscriptionCellViewHolder(itemView: View) : BaseCellViewHolder(itemView) {
        val buyTitleView: TextView = itemView.findViewById(R.id.buy_title)
        val imageView: PRImageView = itemView.findViewById(R.id.image)
        val dateView: TextView = itemView.findViewById(R.id.date)
        val purchaseButton: MaterialButton = itemView.findViewById(R.id.purchase_button)

        init {
            imageView.needFillVertically = false

            // On screens that NewsApi does not report as large, the purchase button gets zero
            // width and is pinned to the parent's right edge.
            if (!NewsApi.isLargeScreen()) {
                val params = purchaseButton.layoutParams as RelativeLayout.LayoutParams
                params.width = 0
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            }
        }
    }
}
