/*
 * Logs any Throwable under the LoadLayout tag; loadPagesAndLayout uses it as its error handler.
 */
package com.evsanor.pressreader.android.documents

import app.logging.AppLog
import io.reactivex.functions.Consumer

object ErrorLoggingConsumer : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        AppLog.error("LoadLayout", e)
    }
}
