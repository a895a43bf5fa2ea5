/*
 * Maps hub section sort modes onto the catalog filter's sort types.
 */
@file:JvmName("PubHubConfigurationKt")

package com.evsanor.pressreader.android.publications.model

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

fun Sort.toNewspaperFilterSortType(): NewspaperFilter.SortType =
    when (this) {
        Sort.Rate -> NewspaperFilter.SortType.Rate
        // Alphabetical sorting maps to the filter's title sort.
        Sort.Alpha -> NewspaperFilter.SortType.Title
        Sort.Date -> NewspaperFilter.SortType.Date
        Sort.Order -> NewspaperFilter.SortType.Order
    }
