package com.evsanor.pressreader.android.publications.model

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

/**
 * One row of the hub list and the items it shows. The type is the adapters' view type, so each
 * kind of row keeps its own number.
 */
sealed class HubItemView<T : HubItem>(val type: Int, val items: List<T>) {

    fun firstItem(): T = items[0]

    /** Same row, perhaps with other content: what list diffing compares first. */
    open fun equalsByIds(other: HubItemView<*>): Boolean = this == other

    override fun equals(other: Any?): Boolean =
        other is HubItemView<*> && javaClass == other.javaClass && items == other.items

    override fun hashCode(): Int = type * 31 + items.hashCode()

    /** A row of one filter's publications; the filter names the row. */
    abstract class FilterRow<T : HubItem>(type: Int, items: List<T>, val haveIssues: Boolean, val filter: NewspaperFilter) :
        HubItemView<T>(type, items) {
        override fun equalsByIds(other: HubItemView<*>): Boolean =
            javaClass == other.javaClass && filter == (other as FilterRow<*>).filter
    }

    abstract class FeaturedContent<T : HubItem>(type: Int, items: List<T>) : HubItemView<T>(type, items)

    class FeaturedContentPlaceholder : FeaturedContent<HubItem>(23, emptyList())

    class FeaturedContentRow(items: List<HubItem.FeaturedContent>, showCount: Boolean, provider: NewspaperFilter) :
        FilterRow<HubItem.FeaturedContent>(20, items, showCount, provider)

    class PublicationsHeader(category: HubItem.NewspaperFilter, val title: String, seeAll: Boolean) :
        HubItemView<HubItem.NewspaperFilter>(0, listOf(category)) {
        val needShowSeeAll = seeAll
    }

    class FeaturedPublicationsHeader(category: HubItem.NewspaperFilter, val title: String, hotzone: String?, seeAll: Boolean) :
        HubItemView<HubItem.NewspaperFilter>(24, listOf(category)) {
        val featuredTitle = hotzone
        val needShowSeeAll = seeAll
    }

    class TextHeader(text: HubItem.Text) : HubItemView<HubItem.Text>(8, listOf(text))

    class Categories(items: List<HubItem.Category>) : HubItemView<HubItem.Category>(7, items)

    class Books(data: HubItem.Books) : HubItemView<HubItem.Books>(13, listOf(data))

    class AutoDownloadHeader : HubItemView<HubItem>(14, emptyList())

    class ServiceSelectionHeader : HubItemView<HubItem>(15, emptyList())

    class Loader : HubItemView<HubItem>(16, emptyList())

    /** One publication of a list; its thumbnail opens its latest issue. */
    class Publication(item: HubItem.Newspaper) : HubItemView<HubItem.Newspaper>(4, listOf(item))

    class FeaturedContentDocument(item: HubItem.FeaturedDocumentItem) : FeaturedContent<HubItem.FeaturedDocumentItem>(21, listOf(item))

    class FeaturedContentNewspaper(item: HubItem.Newspaper) : FeaturedContent<HubItem.Newspaper>(22, listOf(item))

    /** The recommended (featured) publications of the current service, as one scrolling row. */
    class FeaturedPublications(items: List<HubItem.Newspaper>, showCount: Boolean, provider: NewspaperFilter) :
        FilterRow<HubItem.Newspaper>(1, items, showCount, provider)

    /** One filter's publications as a scrolling row. */
    class PublicationsSection(items: List<HubItem.Newspaper>, showCount: Boolean, provider: NewspaperFilter) :
        FilterRow<HubItem.Newspaper>(2, items, showCount, provider)

    /** One filter's publications as a grid; the hub adapter cuts it into PublicationsRow rows. */
    class PublicationsGrid(items: List<HubItem.Newspaper>, showCount: Boolean, provider: NewspaperFilter) :
        FilterRow<HubItem.Newspaper>(5, items, showCount, provider)

    /** One row of a grid: at most a column count of publications. */
    class PublicationsRow(items: List<HubItem.Newspaper>, val haveIssues: Boolean, val isLinkedService: Boolean) :
        HubItemView<HubItem.Newspaper>(3, items)

    /** The top-level filter buttons. */
    class Filters(items: List<HubItem.Filter>) : HubItemView<HubItem.Filter>(6, items)

    /** The banners shown at the hub's fifth position. */
    class BannerSection(items: List<HubItem>) : HubItemView<HubItem>(18, items)
}
