package app.download;

import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import app.mylibrary.MyLibraryController;

/**
 * An issue screen's download state: its library controller, and the issues (cid followed by the
 * date in dateFormat) whose download was asked for and has not started yet.
 */
public final class DownloadDialogState {
    public MyLibraryController controller;
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
    public final Set<String> pendingKeys = new HashSet<>();
}
