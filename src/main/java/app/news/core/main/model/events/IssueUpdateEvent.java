package app.news.core.main.model.events;

import app.events.EventBus;
import app.library.sync.MyLibraryItem;
import io.reactivex.Flowable;

/**
 * Something of a library issue changed on disk; flags tell what (4 and 2048 pages' pictures, 8 its
 * layout, 16 and 128 its pages' files).
 */
public class IssueUpdateEvent {
    public final MyLibraryItem item;
    public final int flags;

    public IssueUpdateEvent(MyLibraryItem item, int flags) {
        this.item = item;
        this.flags = flags;
    }

    public static Flowable<IssueUpdateEvent> observe() {
        return EventBus.listen(IssueUpdateEvent.class);
    }
}
