/*
 * On click, lists possible storage locations in a dialog. The candidates are the default storage
 * directory, each external files directory with free space, and the user's stored storagePath if
 * there is one. Duplicate entries are removed. Each entry shows free and total space, the current
 * location is marked activated, and non-default entries are enabled only if they have enough room
 * and can be read and written. StorageListAdapter draws the rows, and StorageChangeListener
 * handles the choice.
 */
package app.settings;

import android.os.StatFs;

import androidx.preference.Preference;

import com.evsanor.stlouis.android.hc.R;

import java.io.File;
import java.util.ArrayList;

import app.core.dialogs.BuildFlags;
import app.di.ServiceLocator;
import app.feed.menu.MenuItem2;
import app.util.io.FileUtils;

public final class StoragePathListener implements Preference.OnPreferenceClickListener {
    public final androidx.fragment.app.FragmentActivity activity;

    public StoragePathListener(androidx.fragment.app.FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(final Preference preference) {
        final androidx.fragment.app.FragmentActivity context = this.activity;
        int i = UiFlags.flag;
        androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(context, R.style.Theme_Pressreader_Info_Dialog_Alert);
        dialog.setTitle(R.string.data_storage_path);
        final ArrayList<MenuItem2> items = new ArrayList<>();
        ArrayList<GeneralSettingsFragment.StorageLocation> locations = new ArrayList<>();
        File defaultPath = BuildFlags.getStorageDir(true);
        locations.add(new GeneralSettingsFragment.StorageLocation(defaultPath, defaultPath, ServiceLocator.getInstance().context.getString(R.string.default_storage)));
        // Only the first entry is flagged as default. Its enabled flag is not set below, so it
        // keeps MenuItem2's starting value.
        locations.get(0).isDefault = true;
        // currentPath starts as the default directory and is replaced by the stored path below
        // when one exists.
        File currentPath = defaultPath;
        File[] files = ServiceLocator.getInstance().context.getExternalFilesDirs(null);
        // getExternalFilesDirs may contain null entries for volumes that are not available. Those
        // are skipped, along with volumes that report no free space.
        if (files != null && files.length > 0) {
            for (File file : files) {
                if (file != null && BuildFlags.getFreeSpace(file) > 0) {
                    // The entry points at STORAGE_SUBDIR inside the volume. The volume directory
                    // itself is kept as secondaryPath, which is used for the space and access
                    // checks.
                    File path = new File(file, BuildFlags.STORAGE_SUBDIR);
                    locations.add(new GeneralSettingsFragment.StorageLocation(path, file, file.getAbsolutePath()));
                }
            }
        }
        File dataStorage = ServiceLocator.getInstance().userSettings().storagePath;
        if (dataStorage != null) {
            // The stored path is both the primary and the secondary path, so its checks run on
            // that directory itself.
            locations.add(new GeneralSettingsFragment.StorageLocation(dataStorage, dataStorage, dataStorage.getAbsolutePath()));
            currentPath = dataStorage;
        }
        // Drop entries equal to an earlier one; the index only advances when nothing was removed
        int index = 1;
        // Example: for [A,B,A,C] the second A is removed and index stays at 2, then C is checked,
        // giving [A,B,C]. The first copy always survives.
        while (index < locations.size()) {
            GeneralSettingsFragment.StorageLocation currentElement = locations.get(index);
            boolean removed = false;
            int j = index - 1;
            while (true) {
                if (j >= 0) {
                    // StorageLocation.equals decides whether two entries are duplicates, comparing
                    // against each earlier entry back to index 0.
                    if (!currentElement.equals(locations.get(j))) {
                        j--;
                    } else {
                        locations.remove(index);
                        removed = true;
                        break;
                    }
                } else {
                    break;
                }
            }
            if (!removed) {
                index++;
            }
        }
        // This new location is built from currentPath and compared with each entry through equals
        // to find the activated one.
        GeneralSettingsFragment.StorageLocation currentLocatin = new GeneralSettingsFragment.StorageLocation(currentPath, currentPath, currentPath.getAbsolutePath());
        for (int position = 0; position < locations.size(); position++) {
            final GeneralSettingsFragment.StorageLocation location = locations.get(position);
            // Free space is measured on the volume directory (secondaryPath), not on the storage
            // subfolder.
            long freeSpace = BuildFlags.getFreeSpace(location.secondaryPath);
            long totalSpace = 0;
            File volumeRoot = location.secondaryPath;
            if (volumeRoot.exists()) {
                // Total space is block size times block count. For example, 4096-byte blocks times
                // 1,000,000 blocks gives 4,096,000,000 bytes. A directory that does not exist
                // leaves total at 0.
                StatFs stats = new StatFs(volumeRoot.getPath());
                long blocks = stats.getBlockCountLong();
                totalSpace = stats.getBlockSizeLong() * blocks;
            }
            MenuItem2 menuItem = new MenuItem2();
            items.add(menuItem);
            menuItem.payload = location;
            menuItem.activated = currentLocatin.equals(location);
            // The "free of total" text appears only when both sizes are positive; otherwise count
            // is left unset.
            if (freeSpace > 0 && totalSpace > 0) {
                menuItem.count = ServiceLocator.getInstance().context.getString(R.string.free_of_total, new Object[]{FileUtils.formatSize(freeSpace), FileUtils.formatSize(totalSpace)});
            }
            menuItem.title = location.label;
            if (!location.isDefault) {
                // The entry is enabled only with at least 104857600 bytes (100 MiB) free and a
                // directory that exists and can be read and written.
                menuItem.enabled = freeSpace >= 104857600 && location.secondaryPath.exists() && location.secondaryPath.canRead() && location.secondaryPath.canWrite();
            }
        }
        StorageListAdapter adapter = new StorageListAdapter(items, context);
        // The listener gets the same items list as the adapter, along with the preference, so a
        // choice can be matched to its entry.
        StorageChangeListener listener = new StorageChangeListener(adapter, context, preference, items);
        dialog.setAdapter(adapter, listener);
        // Cancel closes the dialog through a new DismissDialogListener.
        dialog.setNegativeButton(R.string.btn_cancel, new DismissDialogListener());
        dialog.show();
        return true;
    }
}
