package app.settings;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.DialogInterface;

import app.core.dialogs.BuildFlags;
import app.core.dialogs.TaskQueue;
import app.library.sync.ItemsUpdateTask;
import app.library.sync.MyLibraryCatalog;
import app.di.ServiceLocator;

/**
 * Acts on the confirm click of a clear-data dialog by reading which list row is checked. Row 0
 * clears local data, row 1 also submits a library update task on the shared executor, and row 2
 * asks the system to wipe all the app's user data. Any other position only dismisses the dialog.
 */
public final class ClearDataListener implements DialogInterface.OnClickListener {
    public final androidx.fragment.app.FragmentActivity activity;

    public ClearDataListener(androidx.fragment.app.FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        final Activity a = this.activity;
        final int n2 = GeneralSettingsFragment.DEFAULT_INDEX;
        // The button index i is ignored and the checked row decides the action. The cast requires
        // the dialog to be an androidx AlertDialog.
        switch (((androidx.appcompat.app.AlertDialog) dialog).getListView().getCheckedItemPosition()) {
            case 2:
                ((ActivityManager)a.getSystemService("activity")).clearApplicationUserData();
                break;
            case 1:
                BuildFlags.clearLocalData();
                MyLibraryCatalog catalog = ServiceLocator.getInstance().getLibrary();
                TaskQueue.commonExecutor.submit(new ItemsUpdateTask(catalog, "MyLibraryCatalog deleteAll"));
                break;
            case 0:
                BuildFlags.clearLocalData();
                break;
        }
        dialog.dismiss();
    }
}
