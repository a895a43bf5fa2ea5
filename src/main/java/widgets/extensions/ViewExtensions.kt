package widgets.extensions

import android.view.View

/**
 * Shows the view, or removes it from the layout when not visible.
 */
fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}
