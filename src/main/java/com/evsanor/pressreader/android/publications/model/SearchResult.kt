/*
 * Bundles a search outcome: its filter, the newspapers wrapped in a view state, and the country,
 * category and language lists. Regions and custom categories are optional and default to null.
 */
package com.evsanor.pressreader.android.publications.model

import app.core.dialogs.ViewState
import app.catalog.sync.Category
import app.catalog.sync.CountryItem
import app.catalog.sync.Language
import app.catalog.sync.Publication
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

data class SearchResult(
    val filter: NewspaperFilter,
    val newspapers: ViewState<List<Publication>>,
    val countries: List<CountryItem>,
    val categories: List<Category>,
    val languages: List<Language>,
    val regions: RegionsInfo? = null,
    val customCategories: List<Category>? = null
)
