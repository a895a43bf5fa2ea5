package app.mobile.news.core.features.reading.events;

import com.evsanor.pressreader.android.reading.seltanix.model.Collection;

/**
 * Posted on the event bus when the user acts on a collection (0 delete, 1 new, 3 more actions,
 * 4 open ...); collection is null where the action concerns none.
 */
public class CollectionEvent {
    public final int action;
    public final Collection collection;

    public CollectionEvent(int action) {
        this(action, null);
    }

    public CollectionEvent(int action, Collection collection) {
        this.action = action;
        this.collection = collection;
    }
}
