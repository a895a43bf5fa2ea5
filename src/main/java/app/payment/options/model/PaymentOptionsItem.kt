package app.payment.options.model

import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo
import com.evsanor.pressreader.android.publications.model.HubItem

/**
 * A base class for the representation of the items in payment options view.
 *
 * Instances of this class are:
 * * The bundle header for the ones which are included in a bundle (`BundleInfoItem`)
 * * The top level bundle headers (`BundleItem`)
 * * The newspaper headers for the ones which are included in the resulting bundles (`NewspaperItem`)
 */
sealed class PaymentOptionsItem<T>(
        /**
         * An items which have custom content
         */
        var items: List<T>,
        /**
         * A view type to be reflected in the adapter
         */
        var type: Int) {

    /**
     * Wraps a single item so that getItem() and the list-based equality work the same as for
     * multi-item instances.
     */
    constructor(item: T, type: Int) : this(listOf(item), type)

    /**
     * An identifier to distinct the items which have the same basic type
     */
    abstract val indentifier: Any

    /**
     * Returns the pair with the lowest price; ties keep the earliest. An empty list yields (0,
     * Float.MAX_VALUE), so callers must treat that price as "no price". Example: [(1, 9.99), (12,
     * 4.5), (6, 4.5)] gives (12, 4.5).
     */
    fun findCheapest(map: List<Pair<Int, Float>>): Pair<Int, Float> {
        var cheapestItem = Pair(0, Float.MAX_VALUE)
        for (item in map) {
            if (cheapestItem.second > item.second) {
                cheapestItem = item
            }
        }
        return cheapestItem
    }

    /**
     * Throws NoSuchElementException when items is empty, so every identifier getter needs at least
     * one item.
     */
    fun getItem() = items.last()

    /**
     * The single string only fills the list; the identifier is the fixed view type, so all footers
     * compare as one.
     */
    class FooterItem : PaymentOptionsItem<String>("FooterItemView", 5) {
        override val indentifier get() = 5
    }

    class BundleItem(bundles: List<Bundle>, val newspapers: List<HubItem.Newspaper>) : PaymentOptionsItem<Bundle>(bundles, 1) {
        val pricePairs = toPricePairs(bundles)
        val cheapest = findCheapest(pricePairs)

        override val indentifier get() = getItem().numericCode
    }

    class NewspaperItem(bundles: List<Bundle>, val newspapers: List<HubItem.Newspaper>) : PaymentOptionsItem<Bundle>(bundles, 3) {
        val pricePairs = toPricePairs(bundles)
        val cheapest = findCheapest(pricePairs)

        override val indentifier get() = getItem().numericCode
    }

    class BundleInfoItem(
            bundles: List<Pair<Bundle, NewspaperBundleInfo>>,
            val newspapers: List<HubItem.Newspaper>
    ) : PaymentOptionsItem<Pair<Bundle, NewspaperBundleInfo>>(bundles, 2) {

        /**
         * Built in init rather than with toPricePairs because each price comes from the paired
         * NewspaperBundleInfo, not from the Bundle.
         */
        val pricePairs = mutableListOf<Pair<Int, Float>>()

        init {
            bundles.forEach { pair ->
                pricePairs.add(pair.first.getPeriodLength() to pair.second.price)
            }
        }

        /**
         * Must stay below the init block: property initializers run in declaration order, and
         * moving this up would search an empty list.
         */
        val cheapest = findCheapest(pricePairs)

        override val indentifier get() = getItem().first.numericCode
    }

    class NewspaperInfoItem(newspaperBundleInfo: NewspaperBundleInfo, val bundle: Bundle, val selected: Boolean)
        : PaymentOptionsItem<NewspaperBundleInfo>(newspaperBundleInfo, 4) {
        override val indentifier get() = getItem().cid
    }

    fun toPricePairs(bundles: List<Bundle>): List<Pair<Int, Float>> =
            bundles.mapTo(mutableListOf<Pair<Int, Float>>()) { it.getPeriodLength() to it.getPrice() }

    /**
     * Only type and items take part, so two subclasses with equal lists and type are still told
     * apart by equals through javaClass; newspapers, bundle and selected are ignored.
     */
    override fun hashCode(): Int {
        var result = type
        result = 31 * result + items.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Exact class match, so a BundleItem never equals a NewspaperItem even with the same
        // bundles.
        if (javaClass != other?.javaClass) return false

        other as PaymentOptionsItem<*>

        if (type != other.type) return false
        if (items != other.items) return false

        return true
    }
}
