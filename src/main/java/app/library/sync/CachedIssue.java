package app.library.sync;

import java.io.File;

/** An issue opened straight from a folder of downloaded files rather than from My Library. */
public class CachedIssue extends MyLibraryItem {
    public boolean enabled;
    public String label;

    public CachedIssue(String folder, long mid) {
        this.storageDir = new File(folder);
        this.rowId = mid;
        this.isOfflineCopy = true;
    }
}
