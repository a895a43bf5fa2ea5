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
        val canBeAddedToHot: Boolean = false,
        /** The hub's cells: an arrow when no header names the row, the page count, the download state. */
        val showArrow: Boolean = false,
        val showPages: Boolean = false,
        val showDownloadState: Boolean = false
    ) : HubItem()

    data class FeaturedDocumentItem(val document: FeaturedDocument) : HubItem()

    /** A promotion banner of the hub, named by the card it reports to the trackers. */
    data class Banner(val card: app.analytics.tracking.AnalyticsTracker.CardType) : HubItem()

    companion object {
        /**
         * The hub's banners, in the order the build names them (pubhub_banners_order, card names):
         * the hotspot banner while location is not granted and may be asked for, the trial and
         * personalization banners when the server found the user eligible for them.
         */
        @JvmStatic
        fun buildBannerList(
            locationGranted: Boolean,
            locationRequestAllowed: Boolean,
            trial: app.banners.BannerEligibilityResponse?,
            onboarding: app.banners.BannerEligibilityResponse?
        ): List<HubItem> = app.di.ServiceLocator.getInstance().appSettings.publicationsHubBannersSettings
            .publicationsHubBannersOrder.split(",").map { it.trim() }.mapNotNull { name ->
                app.analytics.tracking.AnalyticsTracker.CardType.values().firstOrNull { it.name == name }
            }.filter {
                when (it) {
                    app.analytics.tracking.AnalyticsTracker.CardType.HotSpotServices -> !locationGranted && locationRequestAllowed
                    app.analytics.tracking.AnalyticsTracker.CardType.FensaTor -> trial != null
                    app.analytics.tracking.AnalyticsTracker.CardType.Personalization -> onboarding != null
                    else -> false
                }
            }.map { Banner(it) }
    }
}
