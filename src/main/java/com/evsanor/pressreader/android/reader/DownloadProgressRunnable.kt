package com.evsanor.pressreader.android.reader

import com.evsanor.pressreader.android.documents.DocumentReaderActivity

/**
 * Posted to the UI thread when the open document's download moves on: shows the new progress
 * while the reader is still open.
 */
class DownloadProgressRunnable(val activity: DocumentReaderActivity) : Runnable {
    override fun run() {
        if (!activity.isFinishing) {
            activity.updateProgress()
        }
    }
}
