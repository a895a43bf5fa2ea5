/*
 * Shows a dialog with three ways to clear app data when the preference is clicked. The Delete
 * button passes the dialog to a ClearDataListener built on the same activity, and Cancel uses the
 * shared DismissClickListener. The click is always reported as handled.
 */
package app.settings;

import androidx.preference.Preference;

import com.evsanor.stlouis.android.hc.R;

public final class ClearDataDialogListener implements Preference.OnPreferenceClickListener {
    public final androidx.fragment.app.FragmentActivity activity;

    public ClearDataDialogListener(androidx.fragment.app.FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        androidx.fragment.app.FragmentActivity context = this.activity;
        int i = UiFlags.flag;
        // The order here is the index order the dialog reports: cache only, then cache and
        // downloads, then full data.
        String[] items = {context.getString(R.string.pref_clear_data_cache), context.getString(R.string.pref_clear_data_cache_and_downloads), context.getString(R.string.pref_clear_data_full)};
        androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(context, R.style.Theme_Pressreader_Info_Dialog_Alert);
        // Sets the dialog cancelable; the other dialogs here leave it unset.
        dialog.setCancelable(true);
        dialog.setTitle(R.string.pref_application_data_management);
        // Passing -1 leaves no item checked at first, and the null listener means tapping an item
        // starts no action of its own.
        dialog.setSingleChoiceItems(items, -1, null);
        dialog.setPositiveButton(R.string.btn_delete, new ClearDataListener(context));
        dialog.setNegativeButton(R.string.btn_cancel, DismissClickListener.INSTANCE);
        dialog.show();
        return true;
    }
}
