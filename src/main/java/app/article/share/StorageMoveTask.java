/*
 * Moves a library item's files into a given storage folder as an RxJava Completable source, then
 * saves the item's new storage directory to the database. subscribe acts only when the folder
 * still matches the user's storage setting and the destination has room. It then copies each
 * regular file at the top level of the base directory, deletes the old cache and base directories,
 * and updates storageDir. An item that is downloading is marked downloaded during the move and
 * marked not downloaded on every exit. Errors are caught and logged, and the emitter always
 * completes, so subscribers never see an error.
 */
package app.article.share;

import java.io.File;

import app.core.dialogs.BuildFlags;
import app.di.ServiceLocator;
import app.util.io.FileUtils;
import app.library.sync.MyLibraryItem;
import app.logging.AppLog;
import app.mylibrary.db.MyLibraryItemDbAdapter;

public final class StorageMoveTask implements io.reactivex.CompletableOnSubscribe {
    /**
     * This is the destination folder, and it may be null. It is compared with the current storage
     * setting before anything moves.
     */
    public final File folder;
    /**
     * This item's storageDir is updated in place and saved only after its files have been copied.
     */
    public final MyLibraryItem newspaper;

    public StorageMoveTask(File file, MyLibraryItem myLibraryItem) {
        this.folder = file;
        this.newspaper = myLibraryItem;
    }

    @Override
    public final void subscribe(io.reactivex.CompletableEmitter emitter) throws Exception {
        try {
            // The setting is read at run time, so if it changed after the task was created, the
            // task does nothing.
            File storageFolder = ServiceLocator.getInstance().getUserSettings().storagePath;
            // Move only while the target folder is still the configured storage folder
            if ((storageFolder != null && this.folder != null) ? storageFolder.equals(this.folder) : storageFolder == null && this.folder == null) {
                // A missing base directory is only logged, and the move still goes on.
                if (!this.newspaper.getBaseDirectory(true).exists()) {
                    AppLog.instance.warning("FileCleaner", "Newspaper is not available. Ignored. " + this.newspaper.getBaseDirectory(true).getAbsolutePath(), new Object[0]);
                }
                // Works on a clone with storageDir cleared, so the destination paths can be
                // computed without changing the real item until the copy succeeds.
                MyLibraryItem relocated = (MyLibraryItem) this.newspaper.clone();
                relocated.storageDir = null;
                if (this.folder != null) {
                    // resolveCacheDir runs even for an unusable folder. The clone's storageDir
                    // stays null unless the folder exists and is readable and writable.
                    File resolveCacheDir = relocated.resolveCacheDir(this.folder, true);
                    if (this.folder.exists() && this.folder.canRead() && this.folder.canWrite()) {
                        relocated.storageDir = resolveCacheDir;
                    }
                }
                // When the old and new base directories are equal, nothing is copied or deleted
                // and the database is not touched.
                if (!this.newspaper.getBaseDirectory(false).equals(relocated.getBaseDirectory(false))) {
                    // Captured once, so the same value decides both the temporary mark and the
                    // reset on every exit path.
                    boolean isDownloading = this.newspaper.isDownloading();
                    try {
                        if (isDownloading) {
                            this.newspaper.markDownloaded();
                        }
                        // A null listing skips copying but still deletes the old directories and
                        // saves the new storageDir.
                        File[] listFiles = this.newspaper.getBaseDirectory(false).listFiles();
                        if (listFiles != null) {
                            // Sums only regular files, the same set that the copy loop moves.
                            long totalSize = 0;
                            for (File file : listFiles) {
                                if (file.isFile()) {
                                    totalSize += file.length();
                                }
                            }
                            // The move needs a 100 MiB margin (104857600 bytes) after the item's
                            // size. For example, 150 MiB free minus a 60 MiB item leaves 90 MiB,
                            // so the move is canceled. The free space is measured on the destination
                            // directory.
                            if (BuildFlags.getFreeSpace(relocated.getBaseDirectory(true)) - totalSize < 104857600L) {
                                AppLog.instance.warning("FileCleaner", "Canceled. Destination storage is full", new Object[0]);
                                if (isDownloading) {
                                    this.newspaper.markNotDownloaded();
                                }
                                return;
                            }
                            for (File source : listFiles) {
                                if (source.isFile()) {
                                    File target = new File(relocated.getBaseDirectory(true), source.getName());
                                    AppLog.instance.info("FileCleaner", "Move " + source.getAbsolutePath() + " TO " + target.getAbsolutePath(), new Object[0]);
                                    // Any file with the same name at the destination is removed
                                    // before copying.
                                    target.delete();
                                    try {
                                        FileUtils.copyFile(source, target, true);
                                    } catch (Throwable copyError) {
                                        copyError.printStackTrace();
                                        AppLog.instance.warning("FileCleaner", "Failed Move " + source.getAbsolutePath() + " TO " + target.getAbsolutePath() + " " + copyError.toString(), new Object[0]);
                                        // Rethrown so the outer handler resets the download flag
                                        // and the old directories are kept.
                                        throw copyError;
                                    }
                                }
                            }
                        }
                        // Old directories are deleted only after every file has been copied, and
                        // only then is the new storageDir saved to the database; a failed copy
                        // ends the move and keeps them.
                        FileUtils.deleteDirectory(this.newspaper.getCacheDirectory());
                        FileUtils.deleteDirectory(this.newspaper.getBaseDirectory(false));
                        MyLibraryItem item = this.newspaper;
                        item.storageDir = relocated.storageDir;
                        MyLibraryItemDbAdapter.updateItem(item);
                    } catch (Throwable error) {
                        // Resets the flag before rethrowing, so the outermost catch logs the
                        // error.
                        if (isDownloading) {
                            this.newspaper.markNotDownloaded();
                        }
                        throw error;
                    }
                    // The success path resets the flag too, so an item that was downloading at the
                    // start always ends marked not downloaded.
                    if (isDownloading) {
                        this.newspaper.markNotDownloaded();
                    }
                }
            }
        } catch (Throwable failure) {
            // Every failure, including a failed copy, is only logged here and never reaches the
            // emitter.
            AppLog.instance.warning("FileCleaner", failure.toString(), new Object[0]);
        } finally {
            emitter.onComplete();
        }
    }
}
