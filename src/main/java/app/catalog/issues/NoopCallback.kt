/*
 * Supplies one shared callback that ignores each state it gets; loadMoreLatestIssues gives it to
 * the loads it starts.
 */
package app.catalog.issues

import app.core.dialogs.ViewState
import app.catalog.sync.Publication
class NoopCallback private constructor() : (ViewState<List<Publication>>) -> Unit {
    override fun invoke(state: ViewState<List<Publication>>) {}
    companion object {
        private val INSTANCE = NoopCallback()
        @JvmStatic
        fun get(): (ViewState<List<Publication>>) -> Unit = INSTANCE
    }
}
