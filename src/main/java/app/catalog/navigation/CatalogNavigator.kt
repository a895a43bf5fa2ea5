/*
 * Reports a catalog page view to the analytics tracker. The tag is built from the filter's alias,
 * or its name when the alias is empty, plus the list id. For example, alias Daily with list id 42
 * gives /daily/filter=42.
 */
package app.catalog.navigation

import android.app.Activity
import android.text.TextUtils
import app.di.ServiceLocator
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import java.util.Locale
import kotlin.math.min

class CatalogNavigator {

    companion object {

        /** A restored list reports its catalog page as a fresh one does. */
        fun navigateOnRestoreCatalog(activity: Activity, filter: NewspaperFilter?, listIdString: String?) =
            openFilteredCatalog(activity, filter, listIdString)

        fun openFilteredCatalog(
            activity: Activity,
            filter: NewspaperFilter?,
            listIdString: String?,
        ) {
            val tagBuilder = StringBuilder()
            // Null when there is no filter.
            val catalogId = filter?.let {
                if (TextUtils.isEmpty(it.alias)) it.name else it.alias
            }

            // Despite its name, this is true only when catalogId is non-null and non-empty.
            val emptyCatalogId = !(!("" == catalogId).not() && (
                    catalogId != null && catalogId.isNotEmpty()).not()) &&
                    catalogId != null && catalogId.isNotEmpty()
            if (emptyCatalogId && catalogId != null) {
                tagBuilder.append("/").append(catalogId)
            }
            if (listIdString != null && listIdString.isNotEmpty()) {
                tagBuilder.append("/").append("filter=")
                    .append(listIdString)
            }
            // With no catalog id and no list id, the tag is a single slash.
            if (tagBuilder.isEmpty()) tagBuilder.append("/")

            // The path is cut to at most 100 characters after lower-casing
            val tag = tagBuilder.toString().lowercase(Locale.US).let { it.substring(0, min(100, it.length)) }
            ServiceLocator.instance.analyticsTracker.trackPageView(tag)
        }
    }
}
