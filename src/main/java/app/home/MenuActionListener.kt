/*
 * Handles taps on the two library popup menu items, picking the behaviour by the integer type
 * given at construction. Type 0 enters edit mode through the controller's view model. Type 1 opens
 * a cleanup-days chooser dialog. Both reach the model, activity and popup through the
 * MenuButtonClickListener that built them.
 */
package app.home

import android.view.View
import androidx.appcompat.app.AlertDialog
import app.di.ServiceLocator
import app.feed.menu.MenuItem2
import app.reader.ui.PressPopupWindow
import app.settings.GeneralSettingsFragment
import com.evsanor.stlouis.android.hc.R

class MenuActionListener(val type: Int, val parent: MenuButtonClickListener, val popup: PressPopupWindow) : MenuItem2.ActionListener
{
    override fun onAction(v: View, item: MenuItem2, position: Int)
    {
        // Type 0 is the Edit item. Emitting true on loadingState reaches the EditModeConsumer that
        // MyLibraryController subscribed, which shows the toolbar actions.
        if (type == 0) {
            popup.dismiss()
            parent.controller.model.refreshPending = true
            parent.controller.model.loadingState.onNext(true)
            if (!parent.controller.model.refreshPending)
            {
                parent.controller.model.selectedItems.clear()
            }
        } else if (type == 1) {
            popup.dismiss()
            // The popup is already dismissed at this point, so a detached controller just drops
            // the tap.
            val activity = parent.controller.activity ?: return
            val builder: AlertDialog.Builder = AlertDialog.Builder(activity, R.style.Theme_Pressreader_Dark_Dialog_Alert)
            builder.setTitle(R.string.pref_cleanup)
            val cleanupOptions: GeneralSettingsFragment.CleanupOptions = GeneralSettingsFragment.CleanupOptions()
            // The item for the currently saved cleanup days is preselected. Choices go to
            // SettingChoiceDialogListener along with the same options object, so indexes match
            // labels.
            builder.setSingleChoiceItems(cleanupOptions.labels, cleanupOptions.indexOfDays(ServiceLocator.getInstance().userSettings.getCleanupDays()), SettingChoiceDialogListener(cleanupOptions))
            builder.setNegativeButton(R.string.btn_cancel, DismissDialogListener())
            builder.show()
        }
    }
}
