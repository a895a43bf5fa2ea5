package app.core.dialogs;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.di.ServiceLocator;

/**
 * The app's storage folders and the download flags, with the listeners told when they change.
 */
public final class BuildFlags {

    /** Off: General offers the storage checkbox. */
    public static final boolean PRODUCTION = false;
    /** The app's folder on a storage volume picked by the user, under that volume's files folder for the app. */
    public static final String STORAGE_SUBDIR = "downloads";
    /** The folder older builds kept on the external storage. */
    public static final String externalDirName = ".hc";

    public static final List<Listener> listeners = new CopyOnWriteArrayList<>();
    public static boolean autoDownloadEnabled;
    public static boolean autoDownloadReady;

    /** Something told of storage or download flag changes. */
    public interface Listener {
    }

    public interface StorageListener extends Listener {
        void onStorageChanged(boolean isAvailable, boolean firstTime);
    }

    public interface FlagListener extends Listener {
        void onFlagsChanged(boolean autoDownloadEnabled, boolean autoDownloadReady);
    }

    private BuildFlags() {
    }

    public static File getStorageDir(boolean create) {
        File dir = ServiceLocator.getInstance().context.getFilesDir();
        if (create) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File getBaseDirectory() {
        return getStorageDir(false);
    }

    /** A folder under the base directory, made when missing. */
    public static File getDirectory(String name) {
        File dir = new File(getBaseDirectory(), name);
        prepareDirectory(dir);
        return dir;
    }

    public static File resolve(String path) {
        return getDirectory(path);
    }

    public static void prepareDirectory(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    public static long getFreeSpace(File path) {
        return path.getUsableSpace();
    }

    /** Deletes the app's cached files: its cache folder and the base directory's temporary files and store thumbnails. */
    public static void clearLocalData() {
        File[] folders = {ServiceLocator.getInstance().context.getCacheDir(), new File(getBaseDirectory(), "temp"),
                new File(getBaseDirectory(), "store_thumbnail")};
        for (File folder : folders) {
            File[] files = folder.listFiles();
            if (files != null) {
                for (File file : files) {
                    delete(file);
                }
            }
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /** Turns the download flags off and tells the flag listeners. */
    public static void reset() {
        autoDownloadEnabled = false;
        autoDownloadReady = false;
        for (Listener listener : listeners) {
            if (listener instanceof FlagListener) {
                ((FlagListener) listener).onFlagsChanged(autoDownloadEnabled, autoDownloadReady);
            }
        }
    }
}
