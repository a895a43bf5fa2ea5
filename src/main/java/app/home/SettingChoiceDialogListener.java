/*
 * Handles a pick in the cleanup-days choice dialog. It dismisses the dialog, maps the chosen index
 * to a day count, stores the count in the user settings and then asks the library for an
 * asynchronous item refresh.
 */
package app.home;

import android.content.DialogInterface;

import app.deviceid.UserSettings;
import app.di.ServiceLocator;
import app.settings.GeneralSettingsFragment.CleanupOptions;
import kotlin.jvm.internal.Intrinsics;

public final class SettingChoiceDialogListener implements DialogInterface.OnClickListener {
    public final CleanupOptions options;

    public SettingChoiceDialogListener(CleanupOptions cleanupOptions) {
        this.options = cleanupOptions;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Choices after the first are shifted down by one into daysOptions, so index 3 reads
        // daysOptions[2]; an index past the array's length throws.
        dialogInterface.dismiss();
        // the first choice (index 0) stands for no limit
        int days = i != 0 ? this.options.daysOptions[i - 1] : -1;
        ServiceLocator locator = ServiceLocator.instance;
        Intrinsics.checkNotNullExpressionValue(locator, "ServiceLocator.getInstance()");
        UserSettings userSettings = locator.getUserSettings();
        Intrinsics.checkNotNullExpressionValue(userSettings, "ServiceLocator.getInstance().userSettings");
        userSettings.setCleanupDays(days);
        ServiceLocator locator2 = ServiceLocator.instance;
        Intrinsics.checkNotNullExpressionValue(locator2, "ServiceLocator.getInstance()");
        locator2.getLibrary().refreshItemsAsync();
    }
}
