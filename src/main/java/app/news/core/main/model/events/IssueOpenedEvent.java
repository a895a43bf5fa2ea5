package app.news.core.main.model.events;

import app.library.sync.MyLibraryItem;

/**
 * A library item's state changed in the reader, such as its being opened.
 */
public class IssueOpenedEvent {

    public enum Type {
        IS_OPENED
    }

    public final MyLibraryItem item;
    public final Type type;

    public IssueOpenedEvent(MyLibraryItem item, Type type) {
        this.item = item;
        this.type = type;
    }
}
