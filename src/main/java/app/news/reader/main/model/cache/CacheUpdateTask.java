package app.news.reader.main.model.cache;

import app.events.EventBus;
import app.library.sync.MyLibraryItem;
import io.reactivex.Flowable;

/**
 * Posted on the event bus when part of a library item's download changes: the status bit that
 * finished (-1 after an activation) and what it carries, such as a finished PDF page range.
 */
public class CacheUpdateTask {
    public final MyLibraryItem item;
    public final int flags;
    public final Object payload;
    public boolean forceReload;

    public CacheUpdateTask(MyLibraryItem item, int flags, Object payload) {
        this.item = item;
        this.flags = flags;
        this.payload = payload;
    }

    /** The updates as they are posted on the event bus. */
    public static Flowable<CacheUpdateTask> observe() {
        return EventBus.listen(CacheUpdateTask.class);
    }
}
