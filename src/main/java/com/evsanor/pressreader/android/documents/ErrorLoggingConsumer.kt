package com.evsanor.pressreader.android.documents

import com.evsanor.pressreader.android.core.logging.AppLog
import io.reactivex.functions.Consumer

/**
 * Shared error handler for the page-loading stream. Failures are logged under LoadLayout and never
 * rethrown.
 */
object ErrorLoggingConsumer : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        AppLog.INSTANCE.error("LoadLayout", e)
    }
}
