package app.catalog.thumbnail

import androidx.recyclerview.widget.LinearLayoutManager
import com.evsanor.pressreader.android.oem.publications.view.DownloadedView.ItemsObserver

/**
 * A runnable that reports the number of items currently visible in the recycler
 * to the view model.
 */
class VisiblePageReporter(private val host: ItemsObserver) : Runnable {
    override fun run() {
        val layoutManager = host.recycler
            .layoutManager as LinearLayoutManager
        // The range is inclusive, so one is added: positions 3 through 7 give 7 + 1 - 3 = 5 items.
        val count = layoutManager.findLastVisibleItemPosition() + 1 - layoutManager.findFirstVisibleItemPosition()
        host.viewModel.columnCountState.onNext(count)
    }
}
