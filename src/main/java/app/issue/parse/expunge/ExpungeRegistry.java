package app.issue.parse.expunge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.library.sync.MyLibraryItem;

/** The expunged (withdrawn) content ids of each library issue, as its activation response lists them. */
public final class ExpungeRegistry {
    public static final ExpungeRegistry INSTANCE = new ExpungeRegistry();

    private final Map<String, List<String>> expunges = new HashMap<>();

    private ExpungeRegistry() {
    }

    public synchronized void add(MyLibraryItem item, String id) {
        List<String> ids = expunges.get(item.getIssueId());
        if (ids == null) {
            ids = new ArrayList<>();
            expunges.put(item.getIssueId(), ids);
        }
        ids.add(id);
    }

    /** Drops the item's entries before a new activation lists them again. */
    public synchronized void clear(MyLibraryItem item) {
        expunges.remove(item.getIssueId());
    }

    /** Drops the entries of a deleted item. */
    public void remove(MyLibraryItem item) {
        clear(item);
    }
}
