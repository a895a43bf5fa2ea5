package app.hub.model

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.HubItem

/**
 * The hub's publications block: the newspapers it shows, the filter that picked them (also the
 * key its scroll state is kept under) and the base URL of their thumbnails.
 */
data class DataModel(
    var singleTitle: Boolean = false,
    var baseUrl: String? = null,
    var filter: NewspaperFilter? = null,
    var issues: List<HubItem.Newspaper> = emptyList(),
    var newspapers: List<HubItem.Newspaper> = emptyList(),
    var searchQuery: String? = null
)
