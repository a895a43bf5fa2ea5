/*
 * Handles a pick in the top-level filter row by posting a filter request to the hub state. The
 * countries and languages entries open their option lists with the data given at construction, and
 * every other entry passes its own filter through as a PlainFilter.
 */
package com.evsanor.pressreader.android.publications.view

import android.view.View
import app.catalog.sync.CountryItem
import app.catalog.sync.Language
import app.shared.android.core.filters.TopLevelFilter
import app.ui.filter.CountryFilter
import app.ui.filter.LanguageFilter
import app.ui.filter.PlainFilter
import app.home.hub.HubStateSource
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

class FilterItemClickListener(private val state: HubStateSource,
                              private val filter: NewspaperFilter,
                              private val countries: List<CountryItem>,
                              private val languages: List<Language>) : FilterButtonsView.Listener {
    override fun onFilterSelected(item: TopLevelFilter, itemView: View) {
        state.hubState().setValue(
                // Type 6 is the countries item, type 7 the languages item
                when(item.type) {
                    6 -> CountryFilter(filter, countries, itemView)
                    7 -> LanguageFilter(filter, languages, itemView)
                    else -> PlainFilter(item.filter, itemView)
                }
        )
        // Clearing right away leaves the state empty between taps, the same way
        // FilterClickListener does.
        state.hubState().setValue(null)
    }
}
