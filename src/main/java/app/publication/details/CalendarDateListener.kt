package app.publication.details

import java.util.Date

/** Opens the issue of the date picked in the details screen's calendar. */
class CalendarDateListener(private val fragment: PublicationDetailsFragment) : (Date) -> Unit {
    override fun invoke(date: Date) = fragment.openDate(date)
}
