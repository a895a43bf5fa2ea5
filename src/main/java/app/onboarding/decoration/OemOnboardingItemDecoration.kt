/*
 * Gives each onboarding list item a bottom offset of the inherited spacing, except the item just
 * before a big-style Event item and views of excluded classes.
 */
package app.onboarding.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.feed.decor.BottomSpacingDecoration
import app.onboarding.adapter.OemOnboardingAdapter
import app.oem.onboarding.model.ListItem

class OemOnboardingItemDecoration(
  horizontalSpacing: Int,
  verticalSpacing: Int
) : BottomSpacingDecoration(verticalSpacing) {

  override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
    val adapterPosition = parent.getChildAdapterPosition(view)
    // The cast fails unless the list's adapter is an OemOnboardingAdapter.
    val adapter = parent.adapter as OemOnboardingAdapter

    // The item after this one, or null when there is none
    val nextPosition = adapterPosition + 1
    // For the last of five items, nextPosition is 5, not below 5, so nextItem is null and the item
    // keeps its spacing.
    val nextItem = if (nextPosition >= 0 && nextPosition < adapter.itemCount) adapter.currentList[nextPosition] else null
    val isItemBeforeSubjectsSelection = nextItem is ListItem.Event &&
      nextItem.style == ListItem.Style.Big

    if (!isItemBeforeSubjectsSelection) {
      // Views of excluded classes get no bottom spacing
      if (!excludedClasses.contains(view.javaClass)) {
        outRect.bottom = bottomSpacing
      }

      parent.getChildLayoutPosition(view)
      parent.layoutManager
    }
  }
}
