package app.oem.onboarding.model

import app.catalog.sync.Publication

/**
 * One row of the onboarding grid: a publication cell, or an event row (a titled header) that takes
 * the whole width.
 */
sealed class ListItem<T>(val value: T) {

    class PublicationItem(val publication: Publication) : ListItem<Publication>(publication)

    class Event(val title: String, val subtitle: String, val style: Style) : ListItem<String>(title)

    /** Top opens the list, Big opens a section of its own (the subjects), Normal the others. */
    enum class Style {
        Top, Big, Normal
    }
}
