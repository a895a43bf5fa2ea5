package app.hub.model

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.HubItem

/**
 * The hub's publications block: the newspapers it shows, the filter that picked them (also the
 * key its scroll state is kept under) and the base URL of their thumbnails.
 */
data class DataModel(
    @JvmField var singleTitle: Boolean = false,
    @JvmField var baseUrl: String? = null,
    @JvmField var filter: NewspaperFilter? = null,
    @JvmField var issues: List<HubItem.Newspaper> = emptyList(),
    @JvmField var newspapers: List<HubItem.Newspaper> = emptyList(),
    @JvmField var searchQuery: String? = null
) {
    /** The latest issues of each newspaper, by its cid. */
    val issuesByCid: MutableMap<String, List<HubItem.Newspaper>> = HashMap()

    /** The blocks of the home feed list each newspaper with its issues (issuesByCid). */
    val newspapersByCid: Map<String, List<HubItem.Newspaper>> get() = issuesByCid

    /** The base URL a newspaper's own block takes over from the hub's model. */
    val section: String? get() = baseUrl

    /** Takes over another model's content, for the views that hold this instance. */
    fun update(other: DataModel) {
        singleTitle = other.singleTitle
        baseUrl = other.baseUrl
        filter = other.filter
        issues = other.issues
        newspapers = other.newspapers
        searchQuery = other.searchQuery
        issuesByCid.clear()
        issuesByCid.putAll(other.issuesByCid)
    }

    companion object {
        /** Models with no content, for a state that carries none. */
        @JvmField val DEFAULT = DataModel()
        @JvmField val EMPTY = DataModel()
    }
}
