package app.issues.callbacks

import android.app.Activity
import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import app.core.dialogs.ErrorInfo
import app.core.dialogs.ViewState
import app.catalog.sync.Publication
import app.core.dialogs.share.ShareInfo
import app.oem.onboarding.model.ListItem

interface PublicationsViewModel {
  val error: LiveData<ErrorInfo?>
  val events: LiveData<Event?>
  val mode: LiveData<ListMode>
  /**
   * Both lists are wrapped in ViewState, so observers receive loading and error states as well as
   * items.
   */
  val publicationList: LiveData<ViewState<List<ListItem<*>>?>>
  val searchResults: LiveData<ViewState<List<ListItem<*>>?>>
  val selectedItem: LiveData<Publication?>
  val state: LiveData<State>
  val query: String
  fun onBackPressed(): Boolean

  sealed class Event {
    /**
     * Carries where to go next and whether the step was skipped.
     */
    data class Finish(@JvmField val destination: String, @JvmField val isSkipped: Boolean) : Event()
  }

  sealed class State {
    class Idle : State()
    data class Active(val isEditMode: Boolean) : State()
    class Toggled(val enabled: Boolean) : State()
  }

  /**
   * Each mode carries a fixed Int value, 0 or 1.
   */
  enum class ListMode(val value: Int) {
    Publications(0), PublicationsSearch(1)
  }

  fun openSearch()
  fun refresh()
  fun search(query: String)
  fun setItemSelected(value: Boolean, publication: Publication)
  fun submit()
  fun isSelected(publication: Publication): Boolean

  /**
   * The bitmap is handed to the callback rather than returned.
   */
  fun loadBitmap(activity: Activity, shareInfo: ShareInfo, transform: (Bitmap) -> Unit)

  /** Runs the search for the current query again at once (the search button, a retry). */
  fun fetchSearchResults()

  /** Builds the list again from what the loads hold now (each load's callback calls it). */
  fun loadPublications()

  /**
   * A selection change that failed, kept for its retry: the view model and the change to repeat
   * (IssueOpenTask runs it).
   */
  class ItemSelectionTask(
    @JvmField val `this$0`: PublicationsViewModel,
    @JvmField val `$selected`: Boolean,
    @JvmField val `$publication`: Publication
  )
}
