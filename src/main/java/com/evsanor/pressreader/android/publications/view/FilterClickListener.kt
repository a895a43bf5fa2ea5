/*
 * Turns a tap on one of the toolbar's filter buttons into a filter request for the hub screen. The
 * constructor's kind picks the branch. That branch casts the three untyped arguments to the state
 * source, the current NewspaperFilter, and the option list or regions data. It wraps them with the
 * tapped view, posts the result to the hub state, then clears the state.
 */
package com.evsanor.pressreader.android.publications.view

import android.view.View
import app.catalog.sync.Category
import app.catalog.sync.CountryItem
import app.catalog.sync.Language
import app.ui.filter.CountryFilter
import app.ui.filter.HubCategoryFilter
import app.ui.filter.HubCategoryGroupFilter
import app.ui.filter.LanguageFilter
import app.ui.filter.RegionFilter
import app.home.hub.HubStateSource
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.RegionsInfo

/**
 * Argument order depends on kind: CATEGORIES, COUNTRIES and LANGUAGES take state source, filter,
 * options; REGIONS and CUSTOM_CATEGORIES take data, state source, filter, matching the calls in
 * PublicationsToolbar.bindFilters.
 */
class FilterClickListener(private val kind: Int,
                          private val first: Any?,
                          private val second: Any?,
                          private val third: Any?) : View.OnClickListener {
    override fun onClick(v: View) {
        when(kind) {
            CATEGORIES -> {
                (first as HubStateSource).hubState().setValue(HubCategoryFilter(second as NewspaperFilter, (third as List<Category>).map { HubItem.Category(it) }, v))
                // Setting null right after the filter leaves the hub state empty again, so it does
                // not keep holding this request.
                first.hubState().setValue(null)
            }
            COUNTRIES -> {
                (first as HubStateSource).hubState().setValue(CountryFilter(second as NewspaperFilter, third as List<CountryItem>, v))
                first.hubState().setValue(null)
            }
            LANGUAGES -> {
                (first as HubStateSource).hubState().setValue(LanguageFilter(second as NewspaperFilter, third as List<Language>, v))
                first.hubState().setValue(null)
            }
            REGIONS -> {
                // For REGIONS and CUSTOM_CATEGORIES a null regions object or null category list
                // makes the tap do nothing.
                first?.let {
                    (second as HubStateSource).hubState().setValue(RegionFilter(third as NewspaperFilter, it as RegionsInfo, v))
                    second.hubState().setValue(null)
                }
            }
            CUSTOM_CATEGORIES -> {
                first?.let {
                    (second as HubStateSource).hubState().setValue(HubCategoryGroupFilter(third as NewspaperFilter, (it as List<Category>).map { category -> HubItem.Category(category) }, v))
                    second.hubState().setValue(null)
                }
            }
            else -> throw NullPointerException()
        }
    }

    companion object {
        const val CATEGORIES = 0
        const val COUNTRIES = 1
        const val LANGUAGES = 2
        const val REGIONS = 3
        const val CUSTOM_CATEGORIES = 4
    }

}
