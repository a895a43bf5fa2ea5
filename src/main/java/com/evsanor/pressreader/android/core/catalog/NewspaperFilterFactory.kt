package com.evsanor.pressreader.android.core.catalog

import com.evsanor.pressreader.android.core.Service

/**
 * Builds a filter from named arguments, as the Kotlin callers write it. [cidFilter] narrows the
 * filter to one publication, [cids] to several; the provider has no condition for restricted
 * publications, so [hasRestriction] is taken for the callers' sake only.
 */
fun NewspaperFilter(
    filterType: NewspaperFilter.Mode,
    name: String = "",
    sort: NewspaperFilter.SortType = NewspaperFilter.SortType.Order,
    cidFilter: String? = null,
    isCidFiltered: Boolean = false,
    services: List<Service> = emptyList(),
    hasRestriction: Boolean = false,
    cids: List<String> = emptyList()
): NewspaperFilter = NewspaperFilter(filterType).apply {
    title = name
    this.sort = sort
    cid = cidFilter
    filterByCid = isCidFiltered
    this.services = ArrayList(services)
    cidList = ArrayList(cids)
    if (cidFilter != null) cidList.add(cidFilter)
}

/** The hub's form: one mode's list under a title, in one sort order. */
fun NewspaperFilter(_type: NewspaperFilter.Mode, _title: String, _sort: NewspaperFilter.SortType): NewspaperFilter =
    NewspaperFilter(filterType = _type, name = _title, sort = _sort)
