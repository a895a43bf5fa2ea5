/*
 * Shows `stickyView` once the grid's first visible position is at least 2 and the view at position
 * 2 has scrolled up by at least the toolbar's height; otherwise it is hidden with `INVISIBLE`.
 */
package app.ui.stickyheader

import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class StickyHeaderScrollListener(private val toolbar: Toolbar, private val stickyView: View) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val layoutManager = recyclerView.layoutManager as GridLayoutManager
        val firstVisItemPos = layoutManager.findFirstVisibleItemPosition()
        val secondView = layoutManager.findViewByPosition(2)
        // When position 2 has no view, for example because it has been recycled off-screen, it
        // counts as being at the top.
        val isSecondItemAtTop = if (secondView == null) true else secondView.top <= -toolbar.height
        val showStickyHeader = firstVisItemPos >= 2 && isSecondItemAtTop
        stickyView.visibility = if (showStickyHeader) View.VISIBLE else View.INVISIBLE
    }
}
