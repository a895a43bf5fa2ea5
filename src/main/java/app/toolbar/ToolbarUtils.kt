package app.toolbar

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * View helpers for lists and toolbars: inflaters, and work that needs a view's measured size.
 */
object ToolbarUtils {

    @JvmStatic
    fun getLayoutInflater(parent: ViewGroup): LayoutInflater = LayoutInflater.from(parent.context)

    /** Runs action with the view once it is laid out: now if it already is, else after its next layout. */
    @JvmStatic
    fun afterMeasured(view: View, action: (View) -> Unit) {
        if (view.isLaidOut && !view.isLayoutRequested) {
            action(view)
            return
        }
        view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int,
                                        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                v.removeOnLayoutChangeListener(this)
                action(v)
            }
        })
    }

    @JvmStatic
    fun runWhenMeasured(view: View, action: (View) -> Unit) = afterMeasured(view, action)

    @JvmStatic
    fun bindListOffset(view: View, action: (View) -> Unit) = afterMeasured(view, action)
}
