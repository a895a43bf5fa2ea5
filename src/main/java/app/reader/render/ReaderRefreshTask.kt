/*
 * Refreshes the document reader after an update from the cache task, but only while the activity
 * is not finishing and has a `renderView` and a `regionIndex`. A `PdfRange` payload that lies near
 * the current page either updates progress on the visible render view or restores the whole render
 * state. The restore happens only when loading is complete and a reload is forced. For other
 * payloads, the render state is restored when `flags` equals 128 or when a page next to the
 * current one is not available. With that flag value, the page slider is also given the document
 * again.
 */
package app.reader.render

import app.news.reader.main.model.cache.CacheUpdateTask
import com.evsanor.pressreader.android.documents.DocumentReaderActivity
import com.evsanor.pressreader.android.newspaperview.NewspaperRenderView
import ep.odyssey.PdfRange
import kotlin.math.max
import kotlin.math.min

class ReaderRefreshTask(val activity: DocumentReaderActivity, val item: CacheUpdateTask) : Runnable {
    override fun run() {
        if (this.activity.isFinishing) {
            return
        }
        if (this.activity.renderView != null && DocumentReaderActivity.getItem(this.activity).regionIndex != null) {
            val payload = this.item.payload
            if (payload is PdfRange) {
                val item = payload
                val currentPage = DocumentReaderActivity.getItem(this.activity).currentPage
                // The range is widened by one page on each side, so pages 4–6 match current pages
                // 3 through 7.
                if (currentPage >= item.startPage - 1 && currentPage <= item.endPage + 1) {
                    // Only a range at 100% progress with `forceReload` set triggers a full
                    // restore. Every other case just redraws progress on the current render view.
                    if (item.progress < 100 || !this.item.forceReload) {
                        (this.activity.viewSwitcher?.currentView as NewspaperRenderView).updateProgress()
                    } else {
                        DocumentReaderActivity.restoreRenderState(this.activity)
                    }
                }
            } else {
                // Only a `flags` value of exactly 128 counts here, not other values that include
                // that bit.
                var isExternalChange = this.item.flags == 128
                if (!isExternalChange && this.activity.pdfController != null) {
                    // Restore when any page around the current one is not loaded
                    var from = max(1, DocumentReaderActivity.getItem(this.activity).currentPage - 1)
                    while (from <= min(DocumentReaderActivity.getItem(this.activity).currentPage + 1, DocumentReaderActivity.getItem(this.activity).pageCountTotal)) {
                        val pdfController = this.activity.pdfController
                        if (pdfController == null || !pdfController.isPageAvailable(from)) {
                            isExternalChange = true
                            break
                        }
                        from++
                    }
                }
                if (isExternalChange) {
                    DocumentReaderActivity.restoreRenderState(this.activity)
                }
                // Depends on the flag value alone, not on an unavailable page found above.
                if (this.item.flags == 128 && DocumentReaderActivity.getItem(this.activity).regionIndex != null) {
                    this.activity.pageSlider?.setDocument(DocumentReaderActivity.getItem(this.activity))
                }
            }
        }
    }
}
