/*
 * Tap handler that opens the issue screen for one newspaper. It builds an issue bundle from the
 * title, the cid, the issue date formatted with NewspaperItem.DATE_FORMAT and the stored service
 * name, then pushes it on the activity's router.
 */
package com.evsanor.pressreader.android.v2.thumbnail.view

import android.view.View
import android.widget.ImageButton
import app.reader.common.core.activity.MainActivity
import app.core.dialogs.Newspaper
import app.di.ServiceLocator
import app.issue.dialog.NewspaperItem

class ListItemListenClickListener(
    private val activity: MainActivity,
    private val serviceName: String?,
    view: MyLibraryListItemView,
    private val newspaper: Newspaper,
    button: ImageButton
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The navigator is fetched from the service locator on each tap rather than held.
        val navigator = ServiceLocator.getInstance().navigator
        navigator.pushControllerForResult(activity.router,
                                          navigator.createIssueBundle(
                                              newspaper.title,
                                              newspaper.cid,
                                              NewspaperItem.DATE_FORMAT.format(newspaper.issueDate),
                                              serviceName,
                                              false), -1
        )
    }

}
