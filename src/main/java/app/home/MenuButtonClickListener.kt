/*
 * Builds and shows the library's overflow popup when the menu button is tapped. A new popup with
 * Edit and Cleanup items is created on every click. Each item gets a MenuActionListener holding
 * this listener, which exposes the controller, and the popup, so the action can dismiss it.
 */
package app.home

import android.view.View
import app.di.ServiceLocator
import app.feed.menu.MenuItem2
import app.feed.menu.RadioMenuAdapter
import app.reader.ui.PressPopupWindow
import com.evsanor.stlouis.android.hc.R

class MenuButtonClickListener(val rootView: View, val controller: MyLibraryController) : View.OnClickListener
{
    override fun onClick(view: View)
    {
        val popup : PressPopupWindow = PressPopupWindow.create(rootView.context)
        val menuItems : ArrayList<MenuItem2> = ArrayList()
        // The 0 or 1 passed to MenuActionListener selects Edit or Cleanup behaviour there.
        val editItem = MenuItem2(0, R.drawable.i_edit_dark, rootView.context.getString(R.string.edit), null, MenuActionListener(0, this, popup))
        editItem.layoutRes = R.layout.menu_list_item_light
        menuItems.add(editItem)
        val cleanupItem = MenuItem2(0, R.drawable.am_removeissues, rootView.context.getString(R.string.pref_cleanup), null, false, MenuActionListener(1, this, popup))
        val cleanupDays = ServiceLocator.getInstance().userSettings.getCleanupDays()
        // The count text shows the current cleanup setting. A value of -1 shows the "never"
        // string, and any other value, for example 7, is formatted into keep_back_issues as the
        // number 7.
        cleanupItem.count = if (cleanupDays == -1) rootView.context.getString(R.string.cleanup_never) else rootView.context.getString(R.string.keep_back_issues, Integer.valueOf(cleanupDays))
        cleanupItem.layoutRes = R.layout.menu_list_item_light
        menuItems.add(cleanupItem)
        popup.setAdapter(RadioMenuAdapter(rootView.context, menuItems))
        // The popup is anchored to the menu view inside the root view, not to the clicked view
        // passed in.
        popup.anchorView = rootView.findViewById<View>(R.id.menu)
        popup.show()
    }
}
