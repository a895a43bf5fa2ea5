package app.mylibrary.events;

/**
 * A long press on one of My Library's covers: the library's view model turns its edit mode on. Not the
 * catalogue's own refresh (MyLibraryCatalog.LibraryRefreshEvent, which restarts the downloads).
 */
public class LibraryRefreshEvent {
}
