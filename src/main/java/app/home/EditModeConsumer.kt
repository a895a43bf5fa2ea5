/*
 * Shows or hides the library's ToolbarActionsView each time the observed Boolean stream emits:
 * true makes it visible and false removes it from layout.
 */
package app.home

import android.view.View
import com.evsanor.pressreader.android.oem.publications.view.ToolbarActionsView
import com.evsanor.stlouis.android.hc.R
import io.reactivex.functions.Consumer

class EditModeConsumer internal constructor(private val rootView: View?) : Consumer<Boolean>
{
    override fun accept(isEditMode: Boolean)
    {
        // The root view must be non-null and contain a ToolbarActionsView with id toolbar, or the
        // !! or the cast throws.
        val toolbar : ToolbarActionsView = rootView!!.findViewById<View>(R.id.toolbar) as ToolbarActionsView
        toolbar.setVisibility(if (isEditMode) View.VISIBLE else View.GONE)
    }
}
