package app.settings;

import android.content.DialogInterface;

import androidx.preference.Preference;

import java.io.File;

import app.di.ServiceLocator;

/**
 * Stores the given storage path and refreshes the storage summary; the dialog closes by its own default.
 */
public final class RemoveFileListener implements DialogInterface.OnClickListener {
    public final File file;
    public final Preference preference;

    public RemoveFileListener(File file, Preference preference) {
        this.file = file;
        this.preference = preference;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        final File file = this.file;
        final Preference preference = this.preference;
        ServiceLocator.getInstance().getUserSettings().setStoragePath(file);
        GeneralSettingsFragment.setStoragePathSummary(preference);
    }
}
