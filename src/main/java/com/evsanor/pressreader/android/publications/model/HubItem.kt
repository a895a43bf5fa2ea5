package com.evsanor.pressreader.android.publications.model

/**
 * One entry of a hub section: a category, a filtered list of publications, a line of text, a
 * featured item, or the books entry.
 */
sealed class HubItem {
    data class Category(val category: app.catalog.sync.Category) : HubItem()

    data class NewspaperFilter(val filter: com.evsanor.pressreader.android.core.catalog.NewspaperFilter) : HubItem()

    data class Text(val text: String) : HubItem()

    data class FeaturedContent(val content: com.evsanor.pressreader.android.publications.model.FeaturedContent) : HubItem()

    object Books : HubItem()

    data class Filter(val filter: app.shared.android.core.filters.TopLevelFilter) : HubItem()

    /**
     * A publication's cell: with its issue date shown or not, highlighted (a regional edition) or
     * not, restricted or not, and with its image or its title only.
     */
    data class Newspaper @JvmOverloads constructor(
        val newspaper: app.catalog.sync.Publication,
        val showDate: Boolean = true,
        val highlighted: Boolean = false,
        val restricted: Boolean = false,
        val showImage: Boolean = true,
        /** A featured title: it can leave the list, and be added to the hotzone's list. */
        val shouldBeRemoved: Boolean = false,
        val canBeAddedToHot: Boolean = false
    ) : HubItem()

    data class FeaturedDocumentItem(val document: FeaturedDocument) : HubItem()
}
