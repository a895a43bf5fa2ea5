/*
 * Handles a pick in the storage location dialog. It takes the chosen StorageLocation from the
 * MenuItem2 payload at the clicked index and turns a default location into a null path. If the
 * library has no items, it stores the path and refreshes the preference summary at once. Otherwise
 * it asks whether to move existing files, and each answer goes to its own listener.
 */
package app.settings;

import android.content.DialogInterface;
import android.widget.BaseAdapter;

import androidx.preference.Preference;

import com.evsanor.stlouis.android.hc.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.di.ServiceLocator;
import app.feed.menu.MenuItem2;

public final class StorageChangeListener implements DialogInterface.OnClickListener {
    
    public final BaseAdapter adapter;
    
    public final androidx.fragment.app.FragmentActivity activity;
    
    public final Preference preference;

    public StorageChangeListener(BaseAdapter baseAdapter, androidx.fragment.app.FragmentActivity activity, Preference preference, List list) {
        this.adapter = baseAdapter;
        this.activity = activity;
        this.preference = preference;
        this.items = list;
    }

    
    public final List items;

    public void onClick(DialogInterface dialogInterface, int i) {
        // With one option or none, a click does nothing.
        if (this.adapter.getCount() > 1) {
            androidx.fragment.app.FragmentActivity activity = this.activity;
            Preference preference = this.preference;
            // Assumes the element at the clicked index is a MenuItem2 whose payload is a
            // StorageLocation.
            GeneralSettingsFragment.StorageLocation storageLocation = (GeneralSettingsFragment.StorageLocation) ((MenuItem2) this.items.get(i)).payload;
            int defaultIndex = GeneralSettingsFragment.DEFAULT_INDEX;
            // Null tells the user settings to use the default location.
            File path = storageLocation.isDefault ? null : storageLocation.primaryPath;
            // An empty library means there is nothing to move, so the path is applied without
            // asking.
            if (((ArrayList) ServiceLocator.getInstance().getLibrary().getItems()).isEmpty()) {
                ServiceLocator.getInstance().getUserSettings().setStoragePath(path);
                GeneralSettingsFragment.setStoragePathSummary(preference);
            } else {
                // Existing files: ask whether they should be moved to the new location
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity, R.style.Theme_Pressreader_Info_Dialog_Alert);
                builder.setTitle(R.string.data_storage_path);
                builder.setMessage(ServiceLocator.getInstance().context.getString(R.string.do_you_want_move_files) + "\n" + storageLocation.label);
                // Yes, No and Cancel go to separate listeners. Only Yes receives the activity.
                builder.setPositiveButton(R.string.btn_yes, new ClearCacheListener(path, preference, activity));
                builder.setNegativeButton(R.string.btn_no, new RemoveFileListener(path, preference));
                builder.setNeutralButton(R.string.btn_cancel, new NoOpDialogListener());
                builder.create().show();
            }
        }
    }
}
