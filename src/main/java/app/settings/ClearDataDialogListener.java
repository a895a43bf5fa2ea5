package app.settings;

import androidx.appcompat.app.AlertController;
import androidx.preference.Preference;

import com.evsanor.stlouis.android.hc.R;

/**
 * Shows the data-management dialog with three clear options: cache only, cache and downloads, and
 * everything.
 */
public final class ClearDataDialogListener implements Preference.OnPreferenceClickListener {
    public final androidx.fragment.app.FragmentActivity activity;

    public ClearDataDialogListener(androidx.fragment.app.FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        androidx.fragment.app.FragmentActivity context = this.activity;
        int i = UiFlags.flag;
        String[] items = {context.getString(R.string.pref_clear_data_cache), context.getString(R.string.pref_clear_data_cache_and_downloads), context.getString(R.string.pref_clear_data_full)};
        androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(context, R.style.Theme_Pressreader_Info_Dialog_Alert);
        // Sets field m on the dialog parameters; the other dialogs here leave it unset.
        dialog.a.m = true;
        dialog.i(R.string.pref_application_data_management);
        AlertController.b bVar = dialog.a;
        bVar.q = items;
        bVar.s = null;
        // -1 means no row starts checked, and no row handler is set; the choice is presumably read
        // by DeleteDataListener when Delete is pressed.
        bVar.y = -1;
        bVar.x = true;
        dialog.f(R.string.btn_delete, new DeleteDataListener(context));
        dialog.c(R.string.btn_cancel, DismissClickListener.INSTANCE);
        dialog.k();
        return true;
    }
}
