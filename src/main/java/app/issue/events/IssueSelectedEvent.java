package app.issue.events;

import app.library.sync.MyLibraryItem;

/** Posted on the event bus when an issue of the library is chosen to be opened. */
public class IssueSelectedEvent {
    public final MyLibraryItem item;

    public IssueSelectedEvent(MyLibraryItem item) {
        this.item = item;
    }
}
