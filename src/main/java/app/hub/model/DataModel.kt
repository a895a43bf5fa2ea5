package app.hub.model

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.HubItem

/**
 * The hub's publications block: the newspapers it shows, the filter that picked them (also the
 * key its scroll state is kept under) and the base URL of their thumbnails (searchQuery: the hub's
 * LoadServiceAction and BuildHubStateCallable fill it under that name, the block's holder reads it
 * as query and the hub's adapter as section).
 */
data class DataModel(
    @JvmField var singleTitle: Boolean = false,
    @JvmField var searchQuery: String? = null,
    @JvmField var filter: NewspaperFilter? = null,
    @JvmField var issues: List<HubItem.Newspaper> = emptyList(),
    @JvmField var newspapers: List<HubItem.Newspaper> = emptyList(),
    /** The sixth value ArticleFeed passes (null); nothing reads it. */
    @JvmField var extra: String? = null
) {
    /** The latest issues of each newspaper, by its cid. */
    val issuesByCid: MutableMap<String, List<HubItem.Newspaper>> = HashMap()

    /** The blocks of the home feed list each newspaper with its issues (issuesByCid). */
    val newspapersByCid: Map<String, List<HubItem.Newspaper>> get() = issuesByCid

    /** The thumbnails' base URL, as the block's holder reads it. */
    val query: String? get() = searchQuery

    /** The base URL a newspaper's own block takes over from the hub's model. */
    val section: String? get() = searchQuery

    /** Takes over another model's content, for the views that hold this instance. */
    fun update(other: DataModel) {
        singleTitle = other.singleTitle
        searchQuery = other.searchQuery
        filter = other.filter
        issues = other.issues
        newspapers = other.newspapers
        extra = other.extra
        issuesByCid.clear()
        issuesByCid.putAll(other.issuesByCid)
    }

    companion object {
        /** Models with no content, for a state that carries none. */
        @JvmField val DEFAULT = DataModel()
        @JvmField val EMPTY = DataModel()
    }
}
